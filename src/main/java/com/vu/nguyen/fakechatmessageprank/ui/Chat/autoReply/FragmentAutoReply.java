/*
 * Auto-reply messages are collected in this fragment's own list and shown through
 * MessageAutoAdapter, which calls back into edit and delete through AutoMessDelete. Add appends
 * the typed text with a default sender: the first member in a group, otherwise the friend's name.
 * Start passes the list, two delays parsed from the fields and 1 or 0 for the checkbox to
 * startAutoRep, then leaves with a back press. Everything the panel uses comes through the
 * argument constructor; the no-argument constructor sets none of it.
 */
package com.vu.nguyen.fakechatmessageprank.ui.Chat.autoReply;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vu.nguyen.fakechatmessageprank.Interface.AutoMessDelete;
import com.vu.nguyen.fakechatmessageprank.Interface.AutoRepplyInterface;
import com.vu.nguyen.fakechatmessageprank.Models.Member;
import com.vu.nguyen.fakechatmessageprank.Models.SimpleMessage;
import com.vu.nguyen.fakechatmessageprank.R;
import com.vu.nguyen.fakechatmessageprank.utils.PrefManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Panel of the chat that sets up auto replies: messages typed here are listed (in a group each
 * with the member who sends it, else the friend), then start hands them with the delays (seconds)
 * and the open-app choice to AutoRepplyInterface.startAutoRep and closes the panel.
 */
public class FragmentAutoReply extends Fragment implements AutoMessDelete {
    LinearLayout lnParent, lnBack, lnAdd, lnStart;
    EditText edtMessage, edtBegin, edtSpace;
    CheckBox cbOpenApp;
    RecyclerView reAuto;
    MessageAutoAdapter autoAdapter;
    /**
     * This list is shared with the adapter and passed to startAutoRep, so every edit and delete
     * works on the same instance.
     */
    List<SimpleMessage> messageList = new ArrayList<>();
    Context context;
    AutoRepplyInterface anInterface;
    boolean isGroup;
    List<Member> memberList;
    String friendName;

    public FragmentAutoReply(Context context, AutoRepplyInterface anInterface, boolean isGroup, List<Member> memberList, String friendName) {
        this.context = context;
        this.anInterface = anInterface;
        this.isGroup = isGroup;
        this.memberList = memberList;
        this.friendName = friendName;
    }

    public FragmentAutoReply() {
    }

    private void Mapping(View view) {
        lnParent = view.findViewById(R.id.ln_parent);
        lnBack = view.findViewById(R.id.lnBack);
        lnAdd = view.findViewById(R.id.ln_add);
        lnStart = view.findViewById(R.id.ln_start);
        edtMessage = view.findViewById(R.id.edt_auto);
        edtBegin = view.findViewById(R.id.edt_begin);
        edtSpace = view.findViewById(R.id.edt_space);
        cbOpenApp = view.findViewById(R.id.cb_open_app);
        reAuto = view.findViewById(R.id.re_auto);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_auto_reply, container, false);
        Mapping(view);
        // Dark mode is the int under "DarkMode" in PrefManager, with 1 meaning dark. The same flag
        // goes to the adapter so its rows match the panel.
        boolean darkTheme = PrefManager.getInstance().get("DarkMode", Integer.class) == 1;
        if (darkTheme) {
            lnParent.setBackgroundColor(ContextCompat.getColor(context, R.color.black));
            int white = ContextCompat.getColor(context, R.color.white);
            // EditText and CheckBox are both TextView subclasses, so one array lets a single loop
            // recolour the fields, the checkbox and the three labels.
            for (TextView t : new TextView[]{edtMessage, edtBegin, edtSpace, cbOpenApp, view.findViewById(R.id.txt_title), view.findViewById(R.id.txt_begin), view.findViewById(R.id.txt_space)}) {
                t.setTextColor(white);
            }
        }
        autoAdapter = new MessageAutoAdapter(messageList, memberList, context, isGroup, darkTheme, this);
        reAuto.setLayoutManager(new LinearLayoutManager(context));
        reAuto.setAdapter(autoAdapter);
        setEvent();
        return view;
    }

    private void setEvent() {
        lnBack.setOnClickListener(v -> getActivity().onBackPressed());
        lnAdd.setOnClickListener(v -> {
            String text = edtMessage.getText().toString();
            // Blank or whitespace-only input is ignored; accepted text is stored untrimmed.
            if (text.trim().isEmpty()) return;
            // In a group this uses the first member, so memberList must hold at least one member.
            // The sender can be changed later through edit.
            messageList.add(new SimpleMessage(text, isGroup ? memberList.get(0).getName() : friendName));
            // Only the new last row is inserted, so the rows already shown are not rebound.
            autoAdapter.notifyItemInserted(messageList.size() - 1);
            edtMessage.setText("");
        });
        lnStart.setOnClickListener(v -> {
            // Delays are whole seconds read at the moment of the tap, e.g. begin "3" and space "2"
            // pass 3 and 2.
            anInterface.startAutoRep(messageList, seconds(edtBegin), seconds(edtSpace), cbOpenApp.isChecked() ? 1 : 0);
            getActivity().onBackPressed();
        });
    }

    /**
     * An empty field counts as 0 and "10" gives 10; any other non-numeric text makes parseInt
     * throw NumberFormatException.
     */
    private int seconds(EditText editText) {
        String s = editText.getText().toString();
        return s.isEmpty() ? 0 : Integer.parseInt(s);
    }

    @Override
    public void edit(int position, String text) {
        // Only the sender (setBy) of the message at that position is replaced; its text stays as
        // typed, and the adapter is not notified here.
        messageList.get(position).setBy(text);
    }

    @Override
    public void delete(int position) {
        messageList.remove(position);
        // A full refresh after removal rebinds every later row, so their positions match the list
        // again.
        autoAdapter.notifyDataSetChanged();
    }
}
