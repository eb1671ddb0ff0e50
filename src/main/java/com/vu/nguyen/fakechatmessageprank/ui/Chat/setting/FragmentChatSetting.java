/*
 * Settings panel for one conversation. It shows the conversation's avatar, name, verified badge,
 * mute icon, emoji and theme preview, and passes user actions outward. Theme and emoji are picked
 * in dialogs that call back into this fragment through ColorPickerIf. The fragment then updates
 * its preview, closes the dialog and forwards the choice to the outer colorPickerIf. Call, video,
 * profile and the hint switch go straight to MessageInterface. onCreateView needs the conversation
 * from the full constructor: it maps the views, applies the theme, wires the events and then fills
 * in the details.
 */
package com.vu.nguyen.fakechatmessageprank.ui.Chat.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.github.angads25.toggle.interfaces.OnToggledListener;
import com.github.angads25.toggle.model.ToggleableView;
import com.github.angads25.toggle.widget.LabeledSwitch;
import com.vu.nguyen.fakechatmessageprank.Interface.ColorPickerIf;
import com.vu.nguyen.fakechatmessageprank.Interface.MessageInterface;
import com.vu.nguyen.fakechatmessageprank.Models.Conversation;
import com.vu.nguyen.fakechatmessageprank.R;
import com.vu.nguyen.fakechatmessageprank.Widgets.DialogColorPicker;
import com.vu.nguyen.fakechatmessageprank.Widgets.DialogEmojiPicker;
import com.vu.nguyen.fakechatmessageprank.utils.EmojiUtil;
import com.vu.nguyen.fakechatmessageprank.utils.ImageUtil;
import com.vu.nguyen.fakechatmessageprank.utils.PrefManager;
import com.vu.nguyen.fakechatmessageprank.utils.ThemeUtil;

public class FragmentChatSetting extends Fragment implements ColorPickerIf {
    ImageView imgBack, imgBigAvt, imgVetified, imgEmoji, imgAudioCall, imgVideoCall, imgProfile, imgMute;
    LinearLayout lnBack, lnAudio, lnVideo, lnProfile, lnMute;
    ConstraintLayout lnColor, lnEmoji, conParrent;
    LinearLayout lnColorReview;
    MessageInterface anInterface;
    TextView txtFullName, txtCall, txtVideo, txtMute, txtThem, txtEmoji, txtProfile, txtReceive;
    Conversation conversation;
    Context mContext;
    ColorPickerIf colorPickerIf;
    /**
     * isHint is shown inverted on the switch: the switch is on when the hint is off.
     */
    boolean isGroup, isHint;
    LabeledSwitch aSwitch;
    private boolean darkTheme;
    DialogColorPicker colorPickerDialog;
    DialogEmojiPicker emojiPickerDialog;

    /**
     * The only way to supply the conversation and callbacks; all later steps read these fields.
     */
    public FragmentChatSetting(Context mContext, Conversation conversation, ColorPickerIf colorPickerIf, MessageInterface anInterface, boolean isGroup, boolean isHint) {
        this.anInterface = anInterface;
        this.colorPickerIf = colorPickerIf;
        this.conversation = conversation;
        this.mContext = mContext;
        this.isGroup = isGroup;
        this.isHint = isHint;
    }

    /**
     * Leaves the conversation null, which makes onCreateView close the panel at once.
     */
    public FragmentChatSetting() {
        // Required empty public constructor
    }

    private void Mapping(View view) {
        lnBack = view.findViewById(R.id.btn_back_frm);
        imgBack = view.findViewById(R.id.ivBack);
        imgAudioCall = view.findViewById(R.id.img_audio_call);
        imgVideoCall = view.findViewById(R.id.ivVideoCall);
        imgProfile = view.findViewById(R.id.ivProfile);
        imgMute = view.findViewById(R.id.img_mute);
        imgBigAvt = view.findViewById(R.id.ivBigAvatar);
        txtFullName = view.findViewById(R.id.tvFullName);
        imgVetified = view.findViewById(R.id.ivVerified);
        imgEmoji = view.findViewById(R.id.ivEmoji);
        lnColorReview = view.findViewById(R.id.lnThemeView);
        lnColor = view.findViewById(R.id.ln_themme);
        lnEmoji = view.findViewById(R.id.ln_emoji);
        lnAudio = view.findViewById(R.id.ln_audio_call);
        lnVideo = view.findViewById(R.id.ln_video_call);
        lnProfile = view.findViewById(R.id.ln_profile);
        lnMute = view.findViewById(R.id.ln_mute);
        txtCall = view.findViewById(R.id.txt_audio);
        txtVideo = view.findViewById(R.id.txt_video);
        txtProfile = view.findViewById(R.id.txt_profile);
        txtMute = view.findViewById(R.id.tvMute);
        txtThem = view.findViewById(R.id.txt_them);
        txtEmoji = view.findViewById(R.id.txt_emoji);
        conParrent = view.findViewById(R.id.consParent);
        txtReceive = view.findViewById(R.id.txt_receive);
        aSwitch = view.findViewById(R.id.switch_dark);
        // Sets the switch state before any listener is attached, so this does not call
        // setHintReceive.
        aSwitch.setOn(!isHint);
    }


    public static FragmentChatSetting newInstance() {
        FragmentChatSetting fragment = new FragmentChatSetting();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Re-created by the system through the empty constructor, the panel has lost its
        // conversation and callbacks, so it closes.
        if (conversation == null) {
            getParentFragmentManager().popBackStack();
            return null;
        }
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_chat_setting, container, false);
        Mapping(view);
        // Only a stored value of 1 selects dark; any other value selects light.
        darkTheme = PrefManager.getInstance().get("DarkMode", Integer.class) == 1;
        if (darkTheme) {
            setDarkTheme();
        } else {
            seLightTheme();
        }
        setEvent();
        setDetail();
        return view;
    }

    private void openColorPickerDialog() {
        // The dialog reports back to this fragment and opens with the conversation's current
        // theme.
        colorPickerDialog = new DialogColorPicker(FragmentChatSetting.this, mContext, conversation.getTheme());
        // mContext must be a FragmentActivity, because the dialog is shown on its fragment
        // manager.
        colorPickerDialog.show(((FragmentActivity) mContext).getSupportFragmentManager(), "dialog");
    }

    private void openEmojiPickerDialog() {
        emojiPickerDialog = new DialogEmojiPicker(FragmentChatSetting.this, mContext, conversation.getEmoji());
        emojiPickerDialog.show(((FragmentActivity) mContext).getSupportFragmentManager(), "dialogEm");
    }

    /**
     * Needs openColorPickerDialog to have run first, because it dismisses the dialog stored there.
     */
    @Override
    public void colorPicked(String color) {
        // The preview updates here first; the conversation itself changes only through the
        // forwarded colorPicked call.
        ThemeUtil.setTheme(getContext(), color, lnColorReview);
        // dismissAllowingStateLoss avoids the exception a plain dismiss would throw if the
        // activity state is already saved.
        colorPickerDialog.dismissAllowingStateLoss();
        colorPickerIf.colorPicked(color);
    }

    /**
     * Same order as colorPicked: update the emoji preview, close the stored emoji dialog, then
     * forward.
     */
    @Override
    public void emojiPicked(int emoji) {
        EmojiUtil.setMessageReact(emoji, imgEmoji);
        emojiPickerDialog.dismissAllowingStateLoss();
        colorPickerIf.emojiPicked(emoji);
    }

    /**
     * Part of ColorPickerIf; it has no effect in this panel.
     */
    @Override
    public void backupData() {
    }

    /**
     * Part of ColorPickerIf; it has no effect in this panel.
     */
    @Override
    public void removeMem(int pos) {

    }

    private void seLightTheme() {
        // If any call throws, the remaining views in this block keep their layout colours and the
        // error is swallowed.
        try {
            conParrent.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            imgBack.setColorFilter(ContextCompat.getColor(mContext, R.color.black));
            imgAudioCall.setColorFilter(ContextCompat.getColor(mContext, R.color.black));
            imgVideoCall.setColorFilter(ContextCompat.getColor(mContext, R.color.black));
            imgProfile.setColorFilter(ContextCompat.getColor(mContext, R.color.black));
            imgMute.setColorFilter(ContextCompat.getColor(mContext, R.color.black));
            lnAudio.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ripplegray));
            lnVideo.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ripplegray));
            lnProfile.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ripplegray));
            lnMute.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ripplegray));
            txtFullName.setTextColor(ContextCompat.getColor(mContext, R.color.black));
            txtCall.setTextColor(ContextCompat.getColor(mContext, R.color.black));
            txtVideo.setTextColor(ContextCompat.getColor(mContext, R.color.black));
            txtProfile.setTextColor(ContextCompat.getColor(mContext, R.color.black));
            txtMute.setTextColor(ContextCompat.getColor(mContext, R.color.black));
            txtThem.setTextColor(ContextCompat.getColor(mContext, R.color.black));
            txtEmoji.setTextColor(ContextCompat.getColor(mContext, R.color.black));
            txtReceive.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        } catch (Exception e) {
        }
    }

    private void setDarkTheme() {
        // Same views as the light theme, with white foregrounds, black background and dark
        // ripples; an exception stops the rest in the same way.
        try {
            conParrent.setBackgroundColor(ContextCompat.getColor(mContext, R.color.black));
            imgBack.setColorFilter(ContextCompat.getColor(mContext, R.color.white));
            imgAudioCall.setColorFilter(ContextCompat.getColor(mContext, R.color.white));
            imgVideoCall.setColorFilter(ContextCompat.getColor(mContext, R.color.white));
            imgProfile.setColorFilter(ContextCompat.getColor(mContext, R.color.white));
            imgMute.setColorFilter(ContextCompat.getColor(mContext, R.color.white));
            lnAudio.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ripplegray_dark));
            lnVideo.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ripplegray_dark));
            lnProfile.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ripplegray_dark));
            lnMute.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ripplegray_dark));
            txtFullName.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            txtCall.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            txtVideo.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            txtProfile.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            txtMute.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            txtThem.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            txtEmoji.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            txtReceive.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        } catch (Exception e) {
        }
    }

    private void setDetail() {
        // An empty avatar string keeps the layout's default image and skips loading.
        if (!conversation.getAvatar().equals("")) {
            ImageUtil.showImage(getContext(), conversation.getAvatar(), imgBigAvt);
        }
        // Concatenation makes a null name show as "null" instead of throwing.
        txtFullName.setText("" + conversation.getName());
        // GONE removes the badge from layout, so the name is not padded when the conversation is
        // not social.
        imgVetified.setVisibility(conversation.isSocial() ? View.VISIBLE : View.GONE);
        // The icon reflects the stored mute state only; this panel sets no click listener on
        // lnMute.
        imgMute.setImageResource(conversation.isMute() ? R.drawable.ic_baseline_notifications_off_24_black : R.drawable.ic_baseline_notifications_24_black);
        EmojiUtil.setMessageReact(conversation.getEmoji(), imgEmoji);
        ThemeUtil.setTheme(getContext(), conversation.getTheme(), lnColorReview);
    }

    private void setEvent() {
        // Back goes through the activity's back handling, which also pops this panel.
        lnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        lnColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openColorPickerDialog();
            }
        });
        lnEmoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEmojiPickerDialog();
            }
        });
        lnAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Group and one-to-one chats use different call entry points, and both are passed
                // the literal "me".
                if (isGroup) {
                    anInterface.intentToGroupCall("me");
                } else
                    anInterface.intentToCall("me");
            }
        });
        lnVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same group or one-to-one choice as the audio button, for video calls.
                if (isGroup) {
                    anInterface.intentToGroupVideoCall("me");
                } else
                    anInterface.intentToVideoCall("me");
            }
        });
        lnProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anInterface.toEditProfile();
            }
        });
        // The switch value is inverted back before it is forwarded, which matches how isHint was
        // shown in Mapping.
        aSwitch.setOnToggledListener(new OnToggledListener() {
            @Override
            public void onSwitched(ToggleableView toggleableView, boolean isOn) {
                anInterface.setHintReceive(!isOn);
            }
        });
    }
}
