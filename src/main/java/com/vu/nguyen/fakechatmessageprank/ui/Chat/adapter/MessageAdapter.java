/*
 * Each Message in the shared list is bound into one item_message layout, and child views are shown
 * or hidden instead of using several view types. A TIME row shows only its time label. Any other
 * row is laid out from three things: whether the sender is ME, whether the conversation is a
 * group, and the send type, which picks a text bubble or a picture view. Taps and long presses
 * report the holder's current adapter position back through MessageInterface, and the owner of the
 * list applies the change. The adapter reads messageList directly, so whoever changes that list
 * must notify the adapter.
 */
package com.vu.nguyen.fakechatmessageprank.ui.Chat.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.vu.nguyen.fakechatmessageprank.Interface.MessageInterface;
import com.vu.nguyen.fakechatmessageprank.Models.Conversation;
import com.vu.nguyen.fakechatmessageprank.Models.Message;
import com.vu.nguyen.fakechatmessageprank.R;
import com.vu.nguyen.fakechatmessageprank.utils.Constant;
import com.vu.nguyen.fakechatmessageprank.utils.DateTime;
import com.vu.nguyen.fakechatmessageprank.utils.EmojiUtil;
import com.vu.nguyen.fakechatmessageprank.utils.ImageUtil;
import com.vu.nguyen.fakechatmessageprank.utils.ThemeUtil;

import java.util.List;

/**
 * The chat's rows: TIME rows (a tap re-dates them), text bubbles (mine in the theme's colours, the
 * friend's grey with the avatar, and in a group the member's name and avatar), image, sticker
 * and emoji messages (a tap on an image shows it). A long press edits or deletes the message.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessHolder> {
    /**
     * Held by reference, not copied: row count and content always reflect the caller's list as it
     * is now.
     */
    List<Message> messageList;
    Context context;
    MessageInterface anInterface;
    Conversation conversation;
    boolean isDark;
    DateTime dateTime;

    public MessageAdapter(List<Message> messageList, Context context, MessageInterface anInterface, Conversation conversation, boolean isDark) {
        this.messageList = messageList;
        this.context = context;
        this.anInterface = anInterface;
        this.conversation = conversation;
        this.isDark = isDark;
        dateTime = new DateTime(context);
    }

    /**
     * True only for the four single-image types: sent or received, in a chat or a group. Emoji
     * types return false here, so onBindViewHolder tests them on their own.
     */
    public static boolean isImage(int type) {
        return type == Constant.SEND_IMG_SINGLE || type == Constant.RECEIVE_IMG_SINGLE || type == Constant.SEND_IMG_SINGLE_GROUP || type == Constant.RECEIVE_IMG_SINGLE_GROUP;
    }

    @NonNull
    @Override
    public MessHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row inflates the same layout whatever the viewType; binding hides the parts a
        // message doesn't use.
        return new MessHolder(LayoutInflater.from(context).inflate(R.layout.item_message, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MessHolder holder, int position) {
        Message message = messageList.get(position);
        int type = message.getSendType();
        // Exactly one of the time label and the message row is visible, so a recycled holder never
        // shows both.
        holder.txtTime.setVisibility(type == Constant.TIME ? View.VISIBLE : View.GONE);
        holder.lnRow.setVisibility(type == Constant.TIME ? View.GONE : View.VISIBLE);
        if (type == Constant.TIME) {
            holder.txtTime.setText(dateTime.getTimeOrDateMessageShow(message.getTime()));
            holder.txtTime.setOnClickListener(v -> {
                // day, month, year, hour, minute
                List<Integer> d = dateTime.getDateNumber(message.getTime());
                // getDateNumber returns day, month, year, hour, minute, so indexes 2, 1, 0 pass
                // year, month, day in that order. The position is read when the tap happens, so it
                // stays right after rows move.
                anInterface.showPickDateTimeDialog(d.get(2), d.get(1), d.get(0), d.get(3), d.get(4), message.getTime(), false, holder.getAdapterPosition());
            });
            // Returning here skips all bubble, avatar and listener setup for time rows.
            return;
        }
        boolean mine = message.getSentBy().equals(Constant.ME);
        boolean isEmoji = type == Constant.EMOJI || type == Constant.EMOJI_FRIEND;
        boolean isPicture = isImage(type) || isEmoji;
        holder.lnRow.setGravity((mine ? Gravity.END : Gravity.START) | Gravity.BOTTOM);
        holder.lnContent.setGravity(mine ? Gravity.END : Gravity.START);
        holder.imgAvt.setVisibility(mine ? View.GONE : View.VISIBLE);
        // The placeholder is set first so a recycled row doesn't keep the last avatar while the
        // new one loads. In a group the avatar comes from the message's getProMot, otherwise from
        // the conversation. For my own messages the view is hidden anyway.
        holder.imgAvt.setImageResource(R.drawable.chat_avt);
        ImageUtil.showImage(context, mine ? "" : conversation.isGroup() ? message.getProMot() : conversation.getAvatar(), holder.imgAvt);
        holder.txtBy.setVisibility(!mine && conversation.isGroup() ? View.VISIBLE : View.GONE);
        holder.txtBy.setText(message.getFriendName());
        // Pictures and emojis replace the bubble: one of the two views shows.
        holder.lnBubble.setVisibility(isPicture ? View.GONE : View.VISIBLE);
        holder.imgMessage.setVisibility(isPicture ? View.VISIBLE : View.GONE);
        holder.txtMessage.setText(message.getContentMassage());
        if (mine) {
            // My bubble takes the conversation's theme. The friend's bubble uses a fixed drawable
            // picked by dark mode.
            ThemeUtil.setTheme(context, conversation.getTheme(), holder.lnBubble);
        } else {
            holder.lnBubble.setBackgroundResource(isDark ? R.drawable.chat_bubble_friend_dark : R.drawable.chat_bubble_friend);
        }
        // Text is white on my themed bubble or in dark mode, and black only for a friend's bubble
        // in light mode.
        holder.txtMessage.setTextColor(ContextCompat.getColor(context, mine || isDark ? R.color.white : R.color.black));
        // Cleared on every bind so a recycled row drops the previous picture before any new one
        // loads.
        holder.imgMessage.setImageDrawable(null);
        if (isEmoji) {
            // For emojis the content is a number string naming the reaction; content that isn't a
            // number makes parseInt throw NumberFormatException.
            EmojiUtil.setMessageReact(Integer.parseInt(message.getContentMassage()), holder.imgMessage);
        } else if (isPicture) {
            ImageUtil.showImage(context, message.getContentMassage(), holder.imgMessage);
        }
        // Only real images open the viewer. Passing null removes a tap listener left over from a
        // recycled image row.
        holder.imgMessage.setOnClickListener(isImage(type) ? v -> anInterface.viewImage(message.getContentMassage()) : null);
        View.OnLongClickListener edit = v -> {
            // The same listener goes on both the bubble and the picture, so a long press on either
            // edits. !mine marks the message as the friend's.
            anInterface.editMessage(holder.getAdapterPosition(), !mine, type);
            return true;
        };
        holder.lnBubble.setOnLongClickListener(edit);
        holder.imgMessage.setOnLongClickListener(edit);
    }

    @Override
    public int getItemCount() {
        return messageList.size();
    }

    static class MessHolder extends RecyclerView.ViewHolder {
        TextView txtTime, txtBy, txtMessage;
        LinearLayout lnRow, lnContent, lnBubble;
        ImageView imgAvt, imgMessage;

        MessHolder(@NonNull View itemView) {
            super(itemView);
            txtTime = itemView.findViewById(R.id.txt_time);
            txtBy = itemView.findViewById(R.id.txt_by);
            txtMessage = itemView.findViewById(R.id.txt_message);
            lnRow = itemView.findViewById(R.id.ln_row);
            lnContent = itemView.findViewById(R.id.ln_content);
            lnBubble = itemView.findViewById(R.id.ln_bubble);
            imgAvt = itemView.findViewById(R.id.img_avt);
            imgMessage = itemView.findViewById(R.id.img_message);
        }
    }
}
