/*
 * Previews an image before it goes into a chat and offers back, send and receive actions. Send and
 * one-to-one receive call previewImage.sendImage with true or false, always passing isStick
 * through, and run inside the callback given to the interstitial ad helper. In a group, receive
 * opens a dialog listing the members through MemberShortAdapter instead, and anInterface handles
 * the pick. The bitmap, context and callbacks come only from the full constructor, and onStop
 * closes any open member dialog.
 */
package com.vu.nguyen.fakechatmessageprank.ui.Chat.previewImage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vu.nguyen.fakechatmessageprank.Adapters.MemberShortAdapter;
import com.vu.nguyen.fakechatmessageprank.Ads.InterstitialUtils;
import com.vu.nguyen.fakechatmessageprank.Interface.PreviewImage;
import com.vu.nguyen.fakechatmessageprank.Interface.receiveMessageInterface;
import com.vu.nguyen.fakechatmessageprank.Models.Member;
import com.vu.nguyen.fakechatmessageprank.R;
import com.vu.nguyen.fakechatmessageprank.utils.Constant;
import com.vu.nguyen.fakechatmessageprank.utils.PrefManager;

import java.util.List;

public class FragmentPreviewImage extends Fragment {
    ImageView imgBack, imgPreview;
    LinearLayout btnBack, btnSend, btnReceive;
    Bitmap bitmap;
    ConstraintLayout conParrent;
    Context context;
    private boolean darkTheme;
    AlertDialog dialogReceive;
    PreviewImage previewImage;
    boolean isGroup;
    LinearLayoutManager layoutManager;
    List<Member> memberList;
    receiveMessageInterface anInterface;
    /**
     * Passed unchanged to sendImage and to MemberShortAdapter, never read here otherwise.
     */
    boolean isStick;

    public FragmentPreviewImage(Bitmap bitmap, Context context, PreviewImage previewImage, boolean isGroup, List<Member> memberList, receiveMessageInterface anInterface, boolean isStick) {
        this.bitmap = bitmap;
        this.context = context;
        this.previewImage = previewImage;
        this.isGroup = isGroup;
        this.memberList = memberList;
        this.anInterface = anInterface;
        this.isStick = isStick;
    }

    /**
     * With this constructor the bitmap, context and callbacks all stay null.
     */
    public FragmentPreviewImage() {
        // Required empty public constructor
    }

    private void Mapping(View view) {
        imgBack = view.findViewById(R.id.ivBack);
        imgPreview = view.findViewById(R.id.img_preview);
        btnBack = view.findViewById(R.id.lnBack);
        btnReceive = view.findViewById(R.id.ln_receive);
        btnSend = view.findViewById(R.id.ln_send);
        conParrent = view.findViewById(R.id.consParent);
        // Without a bitmap the preview keeps whatever the layout shows.
        if (bitmap != null) {
            imgPreview.setImageBitmap(bitmap);
        }
    }


    public static FragmentPreviewImage newInstance() {
        FragmentPreviewImage fragment = new FragmentPreviewImage();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_preview_image, container, false);
        Mapping(view);
        // Only a stored value of 1 selects dark; any other value selects light.
        darkTheme = PrefManager.getInstance().get("DarkMode", Integer.class) == 1;
        if (darkTheme) {
            setDarkTheme();
        } else {
            seLightTheme();
        }
        setEvent();
        return view;
    }

    private void seLightTheme() {
        // An exception while tinting is swallowed and the views keep their layout colours.
        try {
            imgBack.setColorFilter(ContextCompat.getColor(context, R.color.black));
            conParrent.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        } catch (Exception e) {
        }
    }

    private void setDarkTheme() {
        imgBack.setColorFilter(ContextCompat.getColor(context, R.color.white));
        conParrent.setBackgroundColor(ContextCompat.getColor(context, R.color.black));
    }

    private void setEvent() {
        btnBack.setOnClickListener(view -> getActivity().onBackPressed());
        // The send happens in the callback handed to the ad helper, so it runs only when that
        // helper calls it. context must be an Activity for the cast.
        btnSend.setOnClickListener(view -> InterstitialUtils.getInstance().showInterstitialAd(() -> previewImage.sendImage(true, isStick), (Activity) context));
        btnReceive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isGroup) {
                    // In a group the receiving member is chosen from a dialog. IMAGECODE is passed
                    // to MemberShortAdapter unchanged.
                    showSentByDialog(view, Constant.IMAGECODE);
                } else {
                    InterstitialUtils.getInstance().showInterstitialAd(() -> previewImage.sendImage(false, isStick), (Activity) context);
                }
            }
        });
    }

    private void showSentByDialog(View v, int code) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The activity's content view is used only as the parent for layout params; attachToRoot
        // is false, so nothing is added to it.
        ViewGroup viewGroup = ((Activity) context).findViewById(androidx.appcompat.R.id.content);
        View dialogView = LayoutInflater.from(v.getContext()).inflate(R.layout.dialog_pick_mem, viewGroup, false);
        builder.setView(dialogView);
        // show() creates the dialog's content, which the findViewById on the next line needs. The
        // dialog is stored so onStop can dismiss it.
        dialogReceive = builder.show();
        RecyclerView re = dialogReceive.findViewById(R.id.re_sent_by);
        MemberShortAdapter memberShortAdapter = new MemberShortAdapter(memberList, context, anInterface, code, isStick, 0);
        layoutManager = new LinearLayoutManager(context);
        // With reverse layout on a vertical list, item 0 sits at the bottom and later members
        // stack above it.
        layoutManager.setReverseLayout(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        re.setLayoutManager(layoutManager);
        re.setAdapter(memberShortAdapter);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes the member dialog when the fragment stops, so it does not stay on screen after
        // the preview is gone.
        if (dialogReceive != null) {
            dialogReceive.dismiss();
        }
    }
}
