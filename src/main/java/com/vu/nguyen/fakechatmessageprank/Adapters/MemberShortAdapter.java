/*
 * Each row shows one member's name and avatar from the list. The tap handler reads the fixed code
 * chosen at construction and calls the matching receiveMessageInterface method with the member's
 * name, so the receiver has to look the member up by name. A code that matches none of the four
 * constants makes the tap do nothing.
 */
package com.vu.nguyen.fakechatmessageprank.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vu.nguyen.fakechatmessageprank.Interface.receiveMessageInterface;
import com.vu.nguyen.fakechatmessageprank.Models.Member;
import com.vu.nguyen.fakechatmessageprank.R;
import com.vu.nguyen.fakechatmessageprank.utils.Constant;
import com.vu.nguyen.fakechatmessageprank.utils.ImageUtil;

import java.util.List;

/**
 * The group's members (avatar, name) to pick who sends a message. A tap hands the member's name
 * to the interface method that code chooses: TEXTCODE, IMAGECODE, EMOJICODE or VOICE_CODE (with
 * durr, the voice's length).
 */
public class MemberShortAdapter extends RecyclerView.Adapter<MemberShortAdapter.MemHolder> {
    List<Member> memberList;
    Context context;
    receiveMessageInterface anInterface;
    /**
     * code picks the callback for every row; durr is read only on the VOICE_CODE branch.
     */
    int code, durr;
    /**
     * Read only on the IMAGECODE branch, where it is passed on unchanged to sendGroupImage.
     */
    boolean isStick;

    public MemberShortAdapter(List<Member> memberList, Context context, receiveMessageInterface anInterface, int code, boolean isStick, int durr) {
        this.memberList = memberList;
        this.context = context;
        this.anInterface = anInterface;
        this.code = code;
        this.isStick = isStick;
        this.durr = durr;
    }

    @NonNull
    @Override
    public MemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MemHolder(LayoutInflater.from(context).inflate(R.layout.item_member_short, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MemHolder holder, int position) {
        Member member = memberList.get(position);
        holder.txtName.setText(member.getName());
        ImageUtil.showImage(context, member.getAvt(), holder.imgAvt);
        // The listener is replaced on each bind, so a recycled row always reports the member now
        // at its position.
        holder.itemView.setOnClickListener(v -> {
            // Example: ChatActivity opens this list with TEXTCODE on a long press of send, so a
            // tap lands in its receiveGroup, which dismisses the dialog and sends the typed text
            // as that member.
            if (code == Constant.TEXTCODE) {
                anInterface.receiveGroup(member.getName());
            } else if (code == Constant.IMAGECODE) {
                anInterface.sendGroupImage(member.getName(), isStick);
            } else if (code == Constant.EMOJICODE) {
                anInterface.sendGroupEmoji(member.getName());
            } else if (code == Constant.VOICE_CODE) {
                anInterface.senVoiceGroup(member.getName(), durr);
            }
        });
    }

    @Override
    public int getItemCount() {
        return memberList.size();
    }

    static class MemHolder extends RecyclerView.ViewHolder {
        ImageView imgAvt;
        TextView txtName;

        MemHolder(@NonNull View itemView) {
            super(itemView);
            imgAvt = itemView.findViewById(R.id.img_avt);
            txtName = itemView.findViewById(R.id.txt_name);
        }
    }
}
