/*
 * Each bind draws one emoji id from the list through EmojiUtil.setMessageReact and compares it
 * with the single id given at construction to decide the highlight. The click handler on every row
 * first reports that id to the ColorPickerIf caller and then calls closeDialog, so the caller sees
 * the choice before the picker goes away.
 */
package com.vu.nguyen.fakechatmessageprank.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.vu.nguyen.fakechatmessageprank.Interface.CloseDialog;
import com.vu.nguyen.fakechatmessageprank.Interface.ColorPickerIf;
import com.vu.nguyen.fakechatmessageprank.R;
import com.vu.nguyen.fakechatmessageprank.utils.EmojiUtil;

import java.util.List;

/**
 * Grid of emoji images; the current one is marked. A tap reports the emoji id through emojiPicked
 * and closes the picker.
 */
public class EmojiPickerAdapter extends RecyclerView.Adapter<EmojiPickerAdapter.EmojiHolder> {
    List<Integer> emojiList;
    ColorPickerIf pickerIf;
    Context context;
    /**
     * The id to highlight; it is unboxed for the comparison in onBindViewHolder, so ids match by
     * value.
     */
    Integer currentEmoji;
    CloseDialog closeDialog;

    public EmojiPickerAdapter(List<Integer> emojiList, ColorPickerIf pickerIf, Context context, Integer currentEmoji, CloseDialog closeDialog) {
        this.emojiList = emojiList;
        this.pickerIf = pickerIf;
        this.context = context;
        this.currentEmoji = currentEmoji;
        this.closeDialog = closeDialog;
    }

    @NonNull
    @Override
    public EmojiHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent but not attached, since RecyclerView attaches rows itself.
        return new EmojiHolder(LayoutInflater.from(context).inflate(R.layout.item_emoji, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull EmojiHolder holder, int position) {
        int emoji = emojiList.get(position);
        EmojiUtil.setMessageReact(emoji, holder.imgEmoji);
        // The null branch matters because rows are recycled: a view that once showed the current
        // emoji would otherwise keep the grey ripple when it shows another emoji.
        holder.itemView.setBackground(emoji == currentEmoji ? ContextCompat.getDrawable(context, R.drawable.ripplegray) : null);
        holder.itemView.setOnClickListener(v -> {
            pickerIf.emojiPicked(emoji);
            closeDialog.closeDialog();
        });
    }

    @Override
    public int getItemCount() {
        return emojiList.size();
    }

    static class EmojiHolder extends RecyclerView.ViewHolder {
        ImageView imgEmoji;

        EmojiHolder(@NonNull View itemView) {
            super(itemView);
            imgEmoji = itemView.findViewById(R.id.img_emoji);
        }
    }
}
