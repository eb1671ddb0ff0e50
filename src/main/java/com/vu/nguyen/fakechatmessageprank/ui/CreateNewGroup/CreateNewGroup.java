/*
 * Lets the user set up or edit a group chat: a name, a square-cropped avatar, a theme colour, a
 * mute switch and a list of members, each with a name and an avatar image. onCreated reads the
 * conversation from the "conversation" intent extra as JSON, splits its stored members into
 * memberList, fills the views and wires the click handlers. Picked images arrive in
 * onActivityResult: the group avatar is saved to a temporary file and handed to UCrop, whose
 * output becomes newAvttPath, while a member avatar is saved at once as strMemAvt until addMem
 * uses it. SaveData writes everything back into the conversation, stores it through SqlManage,
 * deletes replaced image files, then shows an interstitial before intentHandle returns to the
 * screen named by the "activity" extra; backListenner returns there without saving, undoing a
 * cropped avatar.
 */
package com.vu.nguyen.fakechatmessageprank.ui.CreateNewGroup;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.angads25.toggle.widget.LabeledSwitch;
import com.google.gson.Gson;
import com.vu.nguyen.fakechatmessageprank.Ads.InterstitialUtils;
import com.vu.nguyen.fakechatmessageprank.Ads.RewardUtils;
import com.vu.nguyen.fakechatmessageprank.Interface.AdRewardCloseListenner;
import com.vu.nguyen.fakechatmessageprank.Interface.ColorPickerIf;
import com.vu.nguyen.fakechatmessageprank.Models.Conversation;
import com.vu.nguyen.fakechatmessageprank.Models.Member;
import com.vu.nguyen.fakechatmessageprank.R;
import com.vu.nguyen.fakechatmessageprank.Widgets.DialogColorPicker;
import com.vu.nguyen.fakechatmessageprank.base.BaseActivity;
import com.vu.nguyen.fakechatmessageprank.ui.Chat.ChatActivity;
import com.vu.nguyen.fakechatmessageprank.ui.ListConversation.ListChatActivity;
import com.vu.nguyen.fakechatmessageprank.ui.gold.FakeChatGold;
import com.vu.nguyen.fakechatmessageprank.utils.DateTime;
import com.vu.nguyen.fakechatmessageprank.utils.ImageUtil;
import com.vu.nguyen.fakechatmessageprank.utils.MyJSON;
import com.vu.nguyen.fakechatmessageprank.utils.PrefManager;
import com.vu.nguyen.fakechatmessageprank.utils.SqlManage;
import com.vu.nguyen.fakechatmessageprank.utils.StatusBarUtil;
import com.vu.nguyen.fakechatmessageprank.utils.StringUtil;
import com.vu.nguyen.fakechatmessageprank.utils.ThemeUtil;
import com.vu.nguyen.fakechatmessageprank.utils.Utils;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements ColorPickerIf so the DialogColorPicker opened from the theme row can report its
 * choice to colorPicked.
 */
public class CreateNewGroup extends BaseActivity implements ColorPickerIf {
    ImageView ivAvatar, ivBack, ivCamera, ivSave, ivMemAvatar, ivMyAvatar;
    TextView tvChangeColor, tvGroupName, errAddMem, errMemAvt, tvCreateGroup, tvMember, tvTheme, tvMute, tvMyName;

    LinearLayout lnColorReview, lnBlank, lnBack, lnSave, lnCamera;
    LabeledSwitch lsMute;
    EditText edtName, edtMemberName;
    ConstraintLayout consAddMem;
    RecyclerView reListMember;
    MemberAdapter membersAdapter;
    LinearLayoutManager layoutManager;
    RelativeLayout reParent;
    Animation flick, flick2, caseViewTopIn, flick3, caseViewIn, caseViewTopRightIn;
    CardView carCamera, carEdtName, carMute, carMem;
    /**
     * oldAvtPath is the avatar stored when the screen opened and newAvttPath the one SaveData will
     * store (empty means none). fullTempPath is the last crop output path, deleted when another
     * group image is picked. cropAvataPath is the crop result that backListenner deletes when
     * leaving without saving.
     */
    private String oldAvtPath = "", fullTempPath = "", newAvttPath = "", cropAvataPath = "";
    /**
     * Two request codes let onActivityResult tell a group avatar pick from a member avatar pick;
     * the crop step comes back with UCrop's own REQUEST_CROP.
     */
    private static final int RESULT_LOAD_IMG = 1;
    private static final int RESULT_LOAD_IMG_MEM = 5;

    DialogColorPicker colorPickerDialog;
    /**
     * strMemAvt is the saved image file of the member being added in the dialog; it is empty until
     * a pick and is reset after Add or Close.
     */
    String tempPath = "", strMemName = "", strMemAvt = "", strTempMemAvt = "";

    AlertDialog dialogAddMem;
    List<Member> memberList;
    /**
     * Avatar files of members removed from the list, kept until SaveData deletes them.
     */
    List<String> removedAvts = new ArrayList<>();
    Conversation conversation;
    String idConversation;

    String currentTheme;

    AlertDialog dialogViewAds, alertDialogAddMem;
    private String oldBitmapUri;
    String strContext;

    /**
     * Base file name shared by the crop source and destination, so the REQUEST_CROP branch can
     * rebuild and delete the source path.
     */
    private String nameOfTempPicture;

    @Override
    protected int layoutRes() {
        return R.layout.activity_create_new_group;
    }

    @Override
    protected void onCreated() {
        initView();
        // The caller must pass the conversation as JSON; every later step reads and writes this
        // one object.
        String jsonObject = getIntent().getStringExtra("conversation");
        conversation = new Gson().fromJson(jsonObject, Conversation.class);

        memberList = new ArrayList<>();

        // members are stored as "~"-joined names (school) and avatars (work)
        if(conversation.getSchool().isEmpty() == false){
            String[] memAtr = conversation.getSchool().split("~");
            String[] avtLib = conversation.getWork().split("~");
            for(int i=0; i < memAtr.length; i++){
                memberList.add(new Member(memAtr[i],avtLib[i]));
            }
        }

        // Decides where intentHandle goes after saving or going back.
        strContext = getIntent().getStringExtra("activity");
        setOldDataToView();
        actionView();
    }

    /**
     * Shows a "+1" toast; called after a reward ad grants an extra member.
     */
    void Toask(){
        Toast.makeText(this, "+1", Toast.LENGTH_LONG).show();
    }

    /**
     * Binds the screen's views; the add-member dialog's views are looked up separately in
     * addMemDialog because they live in the dialog layout.
     */
    @Override
    protected void mapping() {
        ivAvatar = findViewById(R.id.ivAvatar);
        ivMyAvatar = findViewById(R.id.ivMyAvatar);
        ivCamera = findViewById(R.id.ivCamera);
        ivBack = findViewById(R.id.ivBack);
        ivSave = findViewById(R.id.ivSave);

        tvChangeColor = findViewById(R.id.tvChangeColor);
        tvGroupName = findViewById(R.id.tvName);
        errAddMem = findViewById(R.id.errAddMem);
        tvCreateGroup = findViewById(R.id.tvCreateGroup);
        tvMember = findViewById(R.id.tvMember);
        tvTheme = findViewById(R.id.tvTheme);
        tvMute = findViewById(R.id.tvMute);
        tvMyName = findViewById(R.id.tvMyName);

        lnColorReview = findViewById(R.id.lnThemeView);
        lnBlank = findViewById(R.id.lnBlank);
        lnBack = findViewById(R.id.lnBack);
        lnSave = findViewById(R.id.lnSave);
        lnCamera = findViewById(R.id.lnCamera);

        lsMute = findViewById(R.id.swMute);

        edtName = findViewById(R.id.edtName);

        consAddMem = findViewById(R.id.consAddMem);

        reListMember = findViewById(R.id.reListMember);
        reParent = findViewById(R.id.reParent);

        carCamera = findViewById(R.id.carCamera);
        carEdtName = findViewById(R.id.carName);
        carMute = findViewById(R.id.carMute);
        carMem = findViewById(R.id.carMem);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Opens the system picker for any image; the request code routes the result to the group
     * avatar branch.
     */
    private void requesOpenGallery() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.setType("image/*");
        startActivityForResult(i, RESULT_LOAD_IMG);
    }

    /**
     * Same picker, but the request code routes the result to the member avatar branch.
     */
    private void requesOpenGalleryMem() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.setType("image/*");
        startActivityForResult(i, RESULT_LOAD_IMG_MEM);
    }

    /**
     * Wires the screen's buttons: pick avatar, save, theme picker, back, add member and remove
     * avatar.
     */
    private void actionView() {
        tvChangeColor.setOnClickListener(v -> requesOpenGallery());
        lnSave.setOnClickListener(v -> SaveData());
        lnColorReview.setOnClickListener(v -> openColorPickerDialog());
        lnBack.setOnClickListener(v -> backListenner());
        consAddMem.setOnClickListener(v -> addMemDialog(v));

        // Removes the group avatar: clears the path so saving stores no avatar, shows the default
        // image and hides this button. A new, unsaved pick is deleted now; the stored avatar only
        // when the group is saved without it (SaveData), so going back keeps it.
        lnCamera.setOnClickListener(v -> {
            if (!newAvttPath.equals(oldAvtPath))
                ImageUtil.deleteImage(newAvttPath);
            newAvttPath = "";
            ivAvatar.setImageResource(R.drawable.default_avt);
            showCamera(false);

        });
    }

    /**
     * Fills the views from the loaded conversation and sets up the member list.
     */
    private void setOldDataToView() {
        edtName.setText(conversation.getName() + "");
        if (!conversation.getAvatar().isEmpty()) {
            ImageUtil.showImage(this, conversation.getAvatar(), ivAvatar);
        }
        lsMute.setOn(conversation.isMute());
        ThemeUtil.setTheme(this, conversation.getTheme(), lnColorReview);
        currentTheme = conversation.getTheme();

        membersAdapter = new MemberAdapter(memberList, this, this, getDarkTheme());
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        reListMember.setLayoutManager(layoutManager);

        // Both paths start equal, so SaveData deletes no avatar file unless the user picks or
        // removes one.
        oldAvtPath = conversation.getAvatar();
        newAvttPath = conversation.getAvatar();
        reListMember.setAdapter(membersAdapter);

        // The user's own avatar row uses a stored preference; an empty value keeps the layout's
        // image.
        oldBitmapUri = PrefManager.getInstance().get("OLD_BITMAP_URI",String.class);
        if (!oldBitmapUri.equals("")) {
            ImageUtil.showImage(this, oldBitmapUri, ivMyAvatar);
        }

        // The remove-avatar card is visible only while a group avatar is set.
        showCamera(!newAvttPath.isEmpty());
    }

    private void openColorPickerDialog() {
        // The current theme is passed in so the dialog can start from it.
        colorPickerDialog = new DialogColorPicker(this, this, currentTheme);
        colorPickerDialog.show(getSupportFragmentManager(), "dialog");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Closes the ads dialog if one was shown, so it does not stay open when the activity
        // returns to the foreground.
        if(dialogViewAds!=null){
            dialogViewAds.dismiss();
        }
    }

    @Override
    public void colorPicked(String s) {
        // The choice is only held in currentTheme and previewed; SaveData is what stores it.
        // dismissAllowingStateLoss lets the dialog close even after the activity's state has been
        // saved.
        currentTheme = s;
        ThemeUtil.setTheme(this, s, lnColorReview);
        colorPickerDialog.dismissAllowingStateLoss();
    }

    @Override
    public void emojiPicked(int pos) {
    }

    /**
     * Light colours; darkTheme sets the same views in dark colours, so a view added to one method
     * needs the other too. Only this method changes the status bar.
     */
    @Override
    protected void lightTheme() {
        StatusBarUtil.setWhiteStatusBar(getWindow());
        reParent.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        lnBlank.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        ivBack.setColorFilter(ContextCompat.getColor(this, R.color.black));
        ivSave.setColorFilter(ContextCompat.getColor(this, R.color.black));
        tvCreateGroup.setTextColor(ContextCompat.getColor(this, R.color.black));
        tvGroupName.setTextColor(ContextCompat.getColor(this, R.color.black));
        tvMember.setTextColor(ContextCompat.getColor(this, R.color.black));
        tvMute.setTextColor(ContextCompat.getColor(this, R.color.black));
        tvMyName.setTextColor(ContextCompat.getColor(this, R.color.black));
        tvTheme.setTextColor(ContextCompat.getColor(this, R.color.black));
        edtName.setHintTextColor(ContextCompat.getColor(this, R.color.edtHint));
        edtName.setTextColor(ContextCompat.getColor(this, R.color.black));
        carEdtName.setCardBackgroundColor(ContextCompat.getColor(this, R.color.graymain));
        carMute.setCardBackgroundColor(ContextCompat.getColor(this, R.color.graymain));
        carMem.setCardBackgroundColor(ContextCompat.getColor(this, R.color.white));
    }

    @Override
    protected void darkTheme() {
        reParent.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
        lnBlank.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
        ivBack.setColorFilter(ContextCompat.getColor(this, R.color.white));
        ivSave.setColorFilter(ContextCompat.getColor(this, R.color.white));
        tvCreateGroup.setTextColor(ContextCompat.getColor(this, R.color.white));
        tvGroupName.setTextColor(ContextCompat.getColor(this, R.color.white));
        tvMember.setTextColor(ContextCompat.getColor(this, R.color.white));
        tvMute.setTextColor(ContextCompat.getColor(this, R.color.white));
        tvMyName.setTextColor(ContextCompat.getColor(this, R.color.white));
        tvTheme.setTextColor(ContextCompat.getColor(this, R.color.white));
        edtName.setHintTextColor(ContextCompat.getColor(this, R.color.edtHintDark));
        edtName.setTextColor(ContextCompat.getColor(this, R.color.white));
        carEdtName.setCardBackgroundColor(ContextCompat.getColor(this, R.color.graymain_dark));
        carMute.setCardBackgroundColor(ContextCompat.getColor(this, R.color.graymain_dark));
        carMem.setCardBackgroundColor(ContextCompat.getColor(this, R.color.graymain_dark));

    }

    /**
     * "ListChats" goes to the chat list, "Chats" reopens this conversation's chat by id, and any
     * other value falls back to the list. finish() keeps this screen off the back stack.
     */
    private void intentHandle() {
        Intent intent;
        if (strContext.equals("ListChats")) {
            intent = new Intent(this, ListChatActivity.class);
        } else if (strContext.equals("Chats")) {
            intent = new Intent(this, ChatActivity.class);
            intent.putExtra("id", conversation.getId());
        } else intent = new Intent(this, ListChatActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Validates, fills the conversation from the views, persists it and then cleans up image
     * files. Nothing is saved when fewer than two members exist.
     */
    private void SaveData() {
        if (memberList.size() < 2) {
            errAddMem.setError(getResources().getString(R.string.PleaseAddTwoFriend));
            errAddMem.requestFocus();
            return;
        }
        String nameGroup = edtName.getText().toString();

        // A conversation with an empty id is new and gets a random one; an edited one keeps its
        // id, which also names its message file.
        if (conversation.getId().isEmpty()) {
            idConversation = StringUtil.getRandomString();
        } else idConversation = conversation.getId();
        conversation.setId(idConversation);

        // default group name: last word of the first two members' names, plus the count of the rest
        if (nameGroup.length() == 0) {
            // Example: members "Ann Lee", "Bo Tran" and "Cy" give "Lee, " then "Lee, Tran", and
            // the third member adds ", +1", so the name is "Lee, Tran, +1".
            String lastName1 = memberList.get(0).getName();
            String[] lastNAme1 = lastName1.split(" ");
            nameGroup += lastNAme1[lastNAme1.length - 1] + ", ";

            String lastName2 = memberList.get(1).getName();
            String[] lastNAme2 = lastName2.split(" ");
            nameGroup += lastNAme2[lastNAme2.length - 1];

            if (memberList.size() > 2) {
                nameGroup += ", +" + (memberList.size() - 2);
            }

            nameGroup = nameGroup.trim();
        }
        conversation.setName(nameGroup);
        conversation.setAvatar(newAvttPath);

        if (conversation.getLastMessage().isEmpty()) {
            conversation.setLastMessage(getResources().getString(R.string.YouCanNowMessageAndCallEach));
        }

        DateTime dateTime = new DateTime(this);

        // A new group gets the current time; one that already carries a time keeps it (setting it
        // first would overwrite the time the check below keeps).
        if (conversation.getLastMessageTime().isEmpty()) {
            conversation.setLastMessageTime(dateTime.getFullTime());
        }

        if (!conversation.getLastMessageTime().isEmpty()) {
            conversation.setLastMessageTime(conversation.getLastMessageTime());
        }

        conversation.setMute(lsMute.isOn());
        if (conversation.getSeenType() != 10) {
            conversation.setSeenType(conversation.getSeenType());
        } else conversation.setSeenType(3);

        // Each name and avatar is followed by "~"; the substrings below drop the trailing one.
        // Example: (Ann, /a.jpg) and (Bo, /b.jpg) become "Ann~Bo" and "/a.jpg~/b.jpg", which
        // onCreated splits back by index. The list holds at least two members here, so the strings
        // are never empty.
        StringBuilder sbName = new StringBuilder();
        StringBuilder sbAvt = new StringBuilder();

        for (int i = 0; i < memberList.size(); i++) {
            sbName.append(memberList.get(i).getName()).append("~");
            sbAvt.append(memberList.get(i).getAvt()).append("~");
        }
        sbName = new StringBuilder(sbName.substring(0, sbName.length() - 1));
        sbAvt = new StringBuilder(sbAvt.substring(0, sbAvt.length() - 1));

        conversation.setSchool(sbName.toString());
        conversation.setWork(sbAvt.toString());
        conversation.setTheme(currentTheme);
        conversation.setGroup(true);

        conversation.setEmoji(conversation.getEmoji());

        SqlManage sqlManage = new SqlManage();

        // The same call is used for a new group and for an edited one.
        sqlManage.Add(conversation);

        List<Object> messages = new ArrayList<>();
        Gson gson = new Gson();
        String jSonFile = gson.toJson(messages);
        // A new group, which has no message file yet, gets an empty JSON array ("[]") as the message
        // file named after the conversation id; an edited group keeps its messages.
        if (MyJSON.getData(this, conversation.getId()).isEmpty()) {
            MyJSON.createFile(this, jSonFile, conversation.getId());
        }

        // The stored avatar file is deleted only when it was replaced or removed; when unchanged
        // it is still in use.
        if (!oldAvtPath.isEmpty()) {
            if (!newAvttPath.equals(oldAvtPath)) {
                ImageUtil.deleteImage(oldAvtPath);
            }
        }
        // Removed members' avatars are deleted only now that the saved lists no longer refer to
        // them.
        for (String avt : removedAvts) {
            ImageUtil.deleteImage(avt);
        }
        // intentHandle is passed as the callback, so the screen is left through the ad helper
        // rather than directly.
        InterstitialUtils.getInstance().showInterstitialAd(this::intentHandle,this);
    }

    /**
     * Leaves without saving. For an existing conversation with a fresh crop, the stored record is
     * set back to the original avatar, and the cropped file is deleted so it is not left on disk.
     */
    public void backListenner() {
        if (!conversation.getId().equals("")) {
            if (!cropAvataPath.isEmpty()) {
                conversation.setAvatar(oldAvtPath);
                SqlManage sqlManage = new SqlManage();
                sqlManage.update(conversation);
            }
        }

        if (!cropAvataPath.isEmpty()) {
            ImageUtil.deleteImage(cropAvataPath);
        }

        intentHandle();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Loads the animations and tints the camera icon; it needs ivCamera to be bound before
     * onCreated calls it.
     */
    private void initView() {

        caseViewIn = AnimationUtils.loadAnimation(this, R.anim.caseview_in);
        caseViewTopIn = AnimationUtils.loadAnimation(this, R.anim.caseview_top_in);
        caseViewTopRightIn = AnimationUtils.loadAnimation(this, R.anim.caseview_top_right_in);
        fadeOut = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        flick = AnimationUtils.loadAnimation(this, R.anim.flickflick);
        flick2 = AnimationUtils.loadAnimation(this, R.anim.flickflick2);
        flick3 = AnimationUtils.loadAnimation(this, R.anim.flickflick_top_right);

        ivCamera.setColorFilter(ContextCompat.getColor(this, R.color.rocket_center));
    }

    private void addMemDialog(View v) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        // Not cancelable, so only Add or Close dismiss it; both clear strMemAvt, and Close also
        // deletes the unused image.
        dialogBuilder.setCancelable(false);

        ViewGroup viewGroup = findViewById(com.google.android.material.R.id.content);
        View dialogView = LayoutInflater.from(v.getContext()).inflate(R.layout.dialog_add_mem, viewGroup, false);
        dialogView.startAnimation(fadeIn);
        dialogBuilder.setView(dialogView);

        dialogAddMem = dialogBuilder.show();

        // ivMemAvatar and errMemAvt are kept as fields so onActivityResult can show the picked
        // image and clear the error once the gallery returns.
        ivMemAvatar = dialogAddMem.findViewById(R.id.ivAvatar);
        // This local lnCamera is the dialog's picture button, not the field of the same name.
        LinearLayout lnCamera = dialogAddMem.findViewById(R.id.lnCamera);
        edtMemberName = dialogAddMem.findViewById(R.id.edtName);
        errMemAvt = dialogAddMem.findViewById(R.id.err_mem_avt);
        LinearLayout lnAdd = dialogAddMem.findViewById(R.id.ln_add);
        LinearLayout lnClose = dialogAddMem.findViewById(R.id.ln_close);

        lnCamera.setOnClickListener(view -> {
            requesOpenGalleryMem();
        });

        lnAdd.setOnClickListener(view -> addMem());

        lnClose.setOnClickListener(view -> {
            // Close deletes the avatar picked in this dialog so no unused image file is left
            // behind, and clears its path so the next dialog needs a new pick.
            if (!strMemAvt.isEmpty()) {
                ImageUtil.deleteImage(strMemAvt);
                strMemAvt = "";
            }
            dialogAddMem.dismiss();
        });
    }

    /**
     * Adds the member typed in the dialog, checking the name first and then the avatar.
     */
    private void addMem() {
        // "~" joins the stored names (SaveData), so a name can't hold it.
        strMemName = edtMemberName.getText().toString().replace("~", "-");
        // The check runs after the replacement, so a name of "~" alone becomes "-" and passes.
        if (strMemName.isEmpty()) {
            edtMemberName.requestFocus();
            edtMemberName.setError(getResources().getString(R.string.PleaseEnterYourFriendName));
            return;
        }
        if (strMemAvt.isEmpty()) {
            errMemAvt.setError(getResources().getString(R.string.PleaseAddYourFriendAvatar));
            errMemAvt.requestFocus();
            return;
        }
        Member member = new Member(strMemName, strMemAvt);
        memberList.add(member);
        // Only the new last row is announced to the adapter, as the earlier rows are unchanged.
        membersAdapter.notifyItemInserted(memberList.size() - 1);

        dialogAddMem.dismiss();
        // With two or more members the save error from SaveData no longer applies, so it is
        // cleared.
        if (memberList.size() > 1) {
            errAddMem.setError(null);
        }
        // The image file now belongs to the member, so the path is cleared and Close in a later
        // dialog won't delete it.
        strMemAvt = "";
    }

    /**
     * Callers pass whether a group avatar is set, since this card holds the control that removes
     * it.
     */
    public void showCamera(boolean isShow) {
        carCamera.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or crop changes nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == RESULT_LOAD_IMG) {
                final Uri imageUri;
                // A missing result intent gives an empty Uri instead of a null one.
                imageUri = data != null ? data.getData() : Uri.parse("");
                try {
                    final Bitmap imageStream = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                    // These defaults keep the size check passing if reading a dimension throws.
                    int imgHeight = 1000;
                    int imgWidth = 1000;
                    try {
                        imgHeight = imageStream.getHeight();
                    } catch (Exception e) {
                    }

                    try {
                        imgWidth = imageStream.getWidth();
                    } catch (Exception e) {
                    }
                    // Either side above 4899 pixels is refused: 5000x3000 is rejected, while
                    // 4899x4899 goes on.
                    if (imgHeight > 4899 || imgWidth > 4899) {
                        Toast.makeText(this, getResources().getString(R.string.FileIsTooLarge), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The bitmap is rotated according to the file found at the image's real path
                    // before it is saved.
                    final Bitmap selectedImage = ChatActivity.modifyOrientation(imageStream, ImageUtil.getRealImagePath(imageUri));
                    ImageUtil.deleteTempFile();

                    // The crop output from an earlier pick in this session is deleted before a new
                    // one replaces it.
                    if (!fullTempPath.equals("")) {
                        ImageUtil.deleteImage(fullTempPath);
                    }
                    // The paths below treat tempPath as the folder holding <name>.jpg, with the
                    // name taken from selectedImage.toString().
                    tempPath = ImageUtil.saveImage(selectedImage);
                    nameOfTempPicture = selectedImage.toString();

                    // The crop writes next to its source with an "x" suffix; fullTempPath
                    // remembers that output path.
                    Uri source = Uri.fromFile(new File(tempPath, nameOfTempPicture + ".jpg"));
                    Uri destination = Uri.fromFile(new File(tempPath, nameOfTempPicture + "x.jpg"));

                    fullTempPath = tempPath + "/" + nameOfTempPicture + "x.jpg";

                    // Forces a square crop; the result comes back to this method with
                    // UCrop.REQUEST_CROP.
                    UCrop.of(source, destination)
                            .withAspectRatio(1, 1)
                            .withOptions(Utils.defaultCropOption())
                            .start(this);

                } catch (IOException e) {
                    Toast.makeText(this, getResources().getString(R.string.group_image_unreadable), Toast.LENGTH_SHORT).show();
                }

            } else if (requestCode == RESULT_LOAD_IMG_MEM) {
                // Member avatars are not cropped; the saved image is used directly.
                final Uri imageUri = data.getData();
                try {
                    final Bitmap imageStream = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                    int imgHeight = 1000;
                    int imgWidth = 1000;
                    try {
                        imgHeight = imageStream.getHeight();
                    } catch (Exception e) {
                    }

                    try {
                        imgWidth = imageStream.getWidth();
                    } catch (Exception e) {
                    }
                    if (imgHeight > 4899 || imgWidth > 4899) {
                        Toast.makeText(this, getResources().getString(R.string.FileIsTooLarge), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    final Bitmap selectedImage = ChatActivity.modifyOrientation(imageStream, ImageUtil.getRealImagePath(imageUri));

                    ImageUtil.deleteTempFile();
                    if (ivMemAvatar != null) {
                        if (selectedImage != null) {
                            ivMemAvatar.setImageBitmap(selectedImage);
                        }
                    }

                    // Picking again in the same dialog deletes the earlier pick, so only one file
                    // per dialog remains.
                    if (!strMemAvt.equals("")) {
                        ImageUtil.deleteImage(strMemAvt);
                    }
                    // Unlike the group branch, this stores the full file path, the folder plus
                    // "/<name>.jpg".
                    strMemAvt = ImageUtil.saveImage(selectedImage) + "/" + selectedImage.toString() + ".jpg";

                    if (errMemAvt != null) {
                        errMemAvt.setError(null);
                    }

                } catch (IOException e) {
                    Toast.makeText(this, getResources().getString(R.string.group_image_unreadable), Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == UCrop.REQUEST_CROP) {
                // The uncropped source is deleted, leaving only the cropped copy.
                ImageUtil.deleteImage(tempPath + "/" + nameOfTempPicture + ".jpg");
                final Uri resultUri = UCrop.getOutput(data);
                String avtDir = resultUri.getPath();
                ImageUtil.showImage(CreateNewGroup.this, avtDir, ivAvatar);
                // newAvttPath is what SaveData stores; cropAvataPath is what backListenner deletes
                // if the user leaves without saving.
                newAvttPath = avtDir;
                cropAvataPath = avtDir;

                showCamera(!newAvttPath.isEmpty());
            }
        }
    }

    /**
     * Dialog about the member limit: Add plays a reward ad and, once it is earned, opens the
     * add-member dialog and shows "+1"; Gold opens FakeChatGold; Close only dismisses.
     */
    private void viewAdsVideoDialog(View v) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setCancelable(true);

        ViewGroup viewGroup = findViewById(com.google.android.material.R.id.content);
        View dialogView = LayoutInflater.from(v.getContext()).inflate(R.layout.dialog_view_ads_video, viewGroup, false);

        dialogView.startAnimation(fadeIn);
        dialogBuilder.setView(dialogView);

        dialogViewAds = dialogBuilder.show();
        dialogViewAds.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LinearLayout lnAdd = dialogViewAds.findViewById(R.id.ln_add);
        LinearLayout lnClose = dialogViewAds.findViewById(R.id.ln_close);
        TextView txtTheMax = dialogViewAds.findViewById(R.id.txt_the_max);
        LinearLayout lnGold = dialogViewAds.findViewById(R.id.ln_gold);
        txtTheMax.setText(getResources().getString(R.string.TheMaximumNumberOfMembers));


        lnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogViewAds.dismiss();
            }
        });

        lnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RewardUtils.getInstance().showRewardAd(new AdRewardCloseListenner() {
                    @Override
                    public void onDimmis() {
                    }

                    @Override
                    public void onReward() {
                        addMemDialog(v);
                        dialogViewAds.dismiss();
                        Toask();
                    }
                }, CreateNewGroup.this);
            }
        });

        lnGold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogViewAds.dismiss();
                Intent goldIntent = new Intent(CreateNewGroup.this, FakeChatGold.class);
                startActivity(goldIntent);
            }
        });
    }

    /**
     * Toggles the soft keyboard with SHOW_FORCED.
     */
    public void showKeyboard() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    @Override
    public void backupData() {
    }

    /**
     * The system back key runs the same exit path as the back button, including the avatar
     * rollback.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        backListenner();
    }

    /**
     * Removes the member from the list; its avatar file is deleted when the group is saved
     * (SaveData), so going back without saving keeps it. An empty path skips the delete.
     */
    @Override
    public void removeMem(int pos) {

        // Members with an empty avatar path are not queued for deletion.
        if (!memberList.get(pos).getAvt().isEmpty()) {
            removedAvts.add(memberList.get(pos).getAvt());
        }
        memberList.remove(pos);

        // The whole list is redrawn because every row after pos shifts up by one.
        membersAdapter.notifyDataSetChanged();
    }


}
