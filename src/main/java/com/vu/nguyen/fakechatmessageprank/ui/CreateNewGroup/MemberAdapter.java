/*
 * Each Member is bound into an item_member row showing its avatar and a name coloured for dark
 * mode. The remove button passes the row's position to ColorPickerIf.removeMem, whose owner
 * changes the shared list. The adapter is a raw RecyclerView.Adapter, so onBindViewHolder casts to
 * MemberHolder; the cast holds because onCreateViewHolder only ever creates MemberHolder.
 */
package com.vu.nguyen.fakechatmessageprank.ui.CreateNewGroup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.vu.nguyen.fakechatmessageprank.Interface.ColorPickerIf;
import com.vu.nguyen.fakechatmessageprank.Models.Member;
import com.vu.nguyen.fakechatmessageprank.R;
import com.vu.nguyen.fakechatmessageprank.utils.ImageUtil;

import java.util.List;

/**
 * The group's member rows: avatar, name and a remove button that hands the row's position to
 * removeMem.
 */
public class MemberAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference; getItemCount and binding always read the caller's current list.
     */
    List<Member> memberList;
    Context context;
    ColorPickerIf colorPickerIf;
    boolean isDark;

    public MemberAdapter(List<Member> memberList, Context context, ColorPickerIf colorPickerIf, boolean isDark) {
        this.memberList = memberList;
        this.context = context;
        this.colorPickerIf = colorPickerIf;
        this.isDark = isDark;
    }

    @Override
    public int getItemCount() {
        return memberList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MemberHolder memberHolder = (MemberHolder) holder;
        Member member = memberList.get(position);
        memberHolder.txtName.setText(member.getName());
        memberHolder.txtName.setTextColor(ContextCompat.getColor(context, isDark ? R.color.white : R.color.black));
        // The default avatar is set first so a recycled row never shows the previous member while
        // member.getAvt() loads.
        memberHolder.imgAvt.setImageResource(R.drawable.default_avt);
        ImageUtil.showImage(context, member.getAvt(), memberHolder.imgAvt);
        // The position is fixed at bind time, so after a removal the owner must rebind the later
        // rows (for example with notifyDataSetChanged) for their buttons to point at the right
        // members.
        memberHolder.lnRemove.setOnClickListener(v -> colorPickerIf.removeMem(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_member, parent, false);
        return new MemberHolder(view);
    }

    static class MemberHolder extends RecyclerView.ViewHolder {
        ImageView imgAvt;
        TextView txtName;
        LinearLayout lnRemove;

        public MemberHolder(@NonNull View itemView) {
            super(itemView);
            imgAvt = itemView.findViewById(R.id.img_avt);
            txtName = itemView.findViewById(R.id.txt_name);
            lnRemove = itemView.findViewById(R.id.ln_remove);
        }
    }
}
