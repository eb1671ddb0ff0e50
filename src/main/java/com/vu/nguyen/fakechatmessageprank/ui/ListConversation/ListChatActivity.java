/*
 * A BaseActivity screen that supplies the layout, view mapping, setup and the two theme hooks.
 * onResume reloads every conversation from SqlManage and installs a new inner adapter, which reads
 * the activity's conversationList and textColor. Tapping a row starts ChatActivity with only the
 * conversation id. The new-group button starts CreateNewGroup with an empty Conversation as JSON
 * and then finishes this screen.
 */
package com.vu.nguyen.fakechatmessageprank.ui.ListConversation;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.vu.nguyen.fakechatmessageprank.Models.Conversation;
import com.vu.nguyen.fakechatmessageprank.R;
import com.vu.nguyen.fakechatmessageprank.base.BaseActivity;
import com.vu.nguyen.fakechatmessageprank.ui.Chat.ChatActivity;
import com.vu.nguyen.fakechatmessageprank.ui.CreateNewGroup.CreateNewGroup;
import com.vu.nguyen.fakechatmessageprank.utils.DateTime;
import com.vu.nguyen.fakechatmessageprank.utils.ImageUtil;
import com.vu.nguyen.fakechatmessageprank.utils.SqlManage;
import com.vu.nguyen.fakechatmessageprank.utils.StatusBarUtil;

import java.util.List;

/**
 * The stored conversations (avatar, name, last message and its time). A tap opens the chat; the
 * new-group button opens CreateNewGroup, which comes back to a new list.
 */
public class ListChatActivity extends BaseActivity {
    LinearLayout lnParent, lnBack, lnNewGroup;
    TextView txtTitle, txtBack;
    RecyclerView reConversation;
    /**
     * Replaced on every onResume; the inner adapter reads this field, not a copy of it.
     */
    List<Conversation> conversationList;
    /**
     * Set by darkTheme or lightTheme and applied to the title, the back label and every row's
     * name.
     */
    int textColor;

    @Override
    protected int layoutRes() {
        return R.layout.activity_list_chat;
    }

    @Override
    protected void mapping() {
        lnParent = findViewById(R.id.ln_parent);
        lnBack = findViewById(R.id.lnBack);
        lnNewGroup = findViewById(R.id.ln_new_group);
        txtTitle = findViewById(R.id.tvTitle);
        txtBack = findViewById(R.id.tvBack);
        reConversation = findViewById(R.id.re_conversation);
    }

    @Override
    protected void onCreated() {
        reConversation.setLayoutManager(new LinearLayoutManager(this));
        lnBack.setOnClickListener(v -> finish());
        lnNewGroup.setOnClickListener(v -> {
            Intent intent = new Intent(this, CreateNewGroup.class);
            // An empty Conversation is sent as Gson JSON under "conversation", with the label
            // "ListChats" under "activity".
            intent.putExtra("conversation", new Gson().toJson(new Conversation()));
            intent.putExtra("activity", "ListChats");
            startActivity(intent);
            // finish() removes this screen, so it is not left behind CreateNewGroup in the back
            // stack.
            finish();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on every return, so a chat's new last message shows.
        conversationList = new SqlManage().getAllValues();
        // A fresh adapter replaces the old one, so the reloaded list shows without any notify
        // call.
        reConversation.setAdapter(new ConversationAdapter());
    }

    @Override
    protected void darkTheme() {
        lnParent.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
        textColor = ContextCompat.getColor(this, R.color.white);
        txtTitle.setTextColor(textColor);
        txtBack.setTextColor(textColor);
    }

    @Override
    protected void lightTheme() {
        // Only the light theme changes the status bar, setting it to white.
        StatusBarUtil.setWhiteStatusBar(getWindow());
        lnParent.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        textColor = ContextCompat.getColor(this, R.color.black);
        txtTitle.setTextColor(textColor);
        txtBack.setTextColor(textColor);
    }

    class ConversationAdapter extends RecyclerView.Adapter<ConversationAdapter.Holder> {
        /**
         * One DateTime is created per adapter and reused to format every row's time.
         */
        DateTime dateTime = new DateTime(ListChatActivity.this);

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(ListChatActivity.this).inflate(R.layout.item_conversation, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            Conversation conversation = conversationList.get(position);
            // The placeholder is set first so a recycled row doesn't keep another chat's avatar
            // while this one loads.
            holder.imgAvt.setImageResource(R.drawable.chat_avt);
            ImageUtil.showImage(ListChatActivity.this, conversation.getAvatar(), holder.imgAvt);
            holder.txtName.setText(conversation.getName());
            holder.txtName.setTextColor(textColor);
            holder.txtLast.setText(conversation.getLastMessage());
            // The last message's time is formatted by getTimeOrDate.
            holder.txtTime.setText(dateTime.getTimeOrDate(conversation.getLastMessageTime()));
            holder.itemView.setOnClickListener(v -> {
                Intent intent = new Intent(ListChatActivity.this, ChatActivity.class);
                // Only the id is passed under "id".
                intent.putExtra("id", conversation.getId());
                startActivity(intent);
            });
        }

        @Override
        public int getItemCount() {
            // The count is the size of the list loaded in the most recent onResume.
            return conversationList.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            ImageView imgAvt;
            TextView txtName, txtLast, txtTime;

            Holder(@NonNull View itemView) {
                super(itemView);
                imgAvt = itemView.findViewById(R.id.img_avt);
                txtName = itemView.findViewById(R.id.txt_name);
                txtLast = itemView.findViewById(R.id.txt_last_message);
                txtTime = itemView.findViewById(R.id.txt_time);
            }
        }
    }
}
