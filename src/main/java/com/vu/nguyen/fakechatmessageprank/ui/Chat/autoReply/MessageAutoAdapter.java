/*
 * Shows the auto-reply messages as a list, one row per message, with the message text, a delete
 * button and, in group chats, a spinner for the member who sends it. Rows take dark or light
 * colours from the isDark flag fixed at construction. The adapter never changes messageList
 * itself: a delete or a sender change goes to the AutoMessDelete callback with the row position,
 * and the owner of the list must apply it and refresh the adapter. A shared touch flag makes sure
 * sender changes are reported only after the user has touched a spinner, not when binding sets the
 * selection.
 */
package com.vu.nguyen.fakechatmessageprank.ui.Chat.autoReply;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.vu.nguyen.fakechatmessageprank.Interface.AutoMessDelete;
import com.vu.nguyen.fakechatmessageprank.Models.Member;
import com.vu.nguyen.fakechatmessageprank.Models.SimpleMessage;
import com.vu.nguyen.fakechatmessageprank.R;

import java.util.ArrayList;
import java.util.List;

public class MessageAutoAdapter extends RecyclerView.Adapter {
    Context context;
    List<SimpleMessage> messageList;
    boolean isGroup, isDark;
    List<Member> memberList;
    AutoMessDelete messDelete;
    /**
     * One flag shared by every row. Each bind clears it, a touch on any row's spinner sets it, and
     * while it is false selection events are ignored.
     */
    boolean isSpinnerTouched;
    public MessageAutoAdapter(List<SimpleMessage> messageList, List<Member> memberList, Context context, boolean isGroup, boolean isDark, AutoMessDelete messDelete) {
        this.messageList = messageList;
        this.context = context;
        this.isGroup = isGroup;
        this.isDark = isDark;
        this.memberList = memberList;
        this.messDelete = messDelete;
    }

    @Override
    public int getItemCount() {
        return messageList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SimpleMessage message = messageList.get(position);
        AutoHolder autoHolder = (AutoHolder) holder;
        // Cleared before setSelection below, so that any onItemSelected fired by that call or by
        // the first layout does not report an edit.
        isSpinnerTouched = false;
        if (isDark) {
            autoHolder.conParrent.setBackgroundColor(ContextCompat.getColor(context, R.color.graymain_dark));
            autoHolder.txtMessage.setTextColor(ContextCompat.getColor(context, R.color.white));
            autoHolder.imgDelete.setColorFilter(ContextCompat.getColor(context, R.color.graymain));
            autoHolder.txtBy.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else {
            autoHolder.conParrent.setBackgroundColor(ContextCompat.getColor(context, R.color.graymain));
            autoHolder.txtMessage.setTextColor(ContextCompat.getColor(context, R.color.black));
            autoHolder.imgDelete.setColorFilter(ContextCompat.getColor(context, R.color.berry_start));
            autoHolder.txtBy.setTextColor(ContextCompat.getColor(context, R.color.black));
        }
        if (isGroup) {
            autoHolder.lnGroup.setVisibility(View.VISIBLE);
            // select starts at 0, so if no member name equals message.getBy() the first member is
            // shown. On duplicate names the last match wins: for members A, B, A and by = A,
            // select ends as 2.
            int i = 0, select = 0;
            List<String> list = new ArrayList<>();
            for (Member member : memberList) {
                list.add(member.getName());
                if (member.getName().equals(message.getBy())) {
                    select = i;
                }
                i++;
            }
            // A new ArrayAdapter of member names is built on every bind, so the spinner always
            // reflects the current memberList.
            ArrayAdapter arrayAdapter = new ArrayAdapter<>(context, R.layout.simple_spinner_item, list);
            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            autoHolder.spinMem.setAdapter(arrayAdapter);
            autoHolder.spinMem.setSelection(select);
        } else {
            // INVISIBLE, unlike GONE, keeps the group row's space, so row height is the same in
            // both modes.
            autoHolder.lnGroup.setVisibility(View.INVISIBLE);
        }
        // String concatenation makes a null message show as the text "null" instead of throwing.
        autoHolder.txtMessage.setText("" + message.getMessage());
        autoHolder.lnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured when this row was bound, so it is what the
                // callback receives.
                messDelete.delete(position);
            }
        });
        autoHolder.spinMem.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch to the Spinner, so it still opens its dropdown
                // normally.
                isSpinnerTouched = true;
                return false;
            }
        });
        autoHolder.spinMem.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (!isSpinnerTouched) {
                    return;
                }
                // Reports the selected member name, which is the label text in the spinner's
                // adapter, together with the bound position.
                messDelete.edit(position, autoHolder.spinMem.getSelectedItem().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_auto_rep_message, parent, false);
        return new AutoHolder(view);
    }

    static class AutoHolder extends RecyclerView.ViewHolder {
        ConstraintLayout conParrent;
        TextView txtMessage, txtBy;
        Spinner spinMem;
        LinearLayout lnDelete, lnGroup;
        ImageView imgDelete;

        public AutoHolder(@NonNull View itemView) {
            super(itemView);
            conParrent = itemView.findViewById(R.id.consParent);
            txtMessage = itemView.findViewById(R.id.txt_message);
            spinMem = itemView.findViewById(R.id.spin_mem);
            // Re-applies the spinner's current position with animation turned off, before any
            // adapter is attached.
            int i = spinMem.getSelectedItemPosition();
            spinMem.setSelection(i,false);
            lnDelete = itemView.findViewById(R.id.ln_delete);
            imgDelete = itemView.findViewById(R.id.ivDelete);
            lnGroup = itemView.findViewById(R.id.ln_group);
            txtBy = itemView.findViewById(R.id.txt_by);
        }
    }
}
