/*
 * onCreated loads the conversation row by its id, builds the group member list from it, reads the
 * message list from the MyJSON file and hands that same list to MessageAdapter. Every edit here is
 * therefore an in-place change to the list, followed by a notify and saveData. A click sends as me
 * and a long press as the friend; in a group the long press opens a member list whose tap calls
 * back receiveGroup or sendGroupEmoji. Photos and stickers go through FragmentPreviewImage, which
 * calls back sendImage or sendGroupImage. The settings, auto-reply and picker screens report back
 * through the other interface methods.
 */
package com.vu.nguyen.fakechatmessageprank.ui.Chat;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vu.nguyen.fakechatmessageprank.Adapters.MemberShortAdapter;
import com.vu.nguyen.fakechatmessageprank.Interface.AutoRepplyInterface;
import com.vu.nguyen.fakechatmessageprank.Interface.ColorPickerIf;
import com.vu.nguyen.fakechatmessageprank.Interface.MessageInterface;
import com.vu.nguyen.fakechatmessageprank.Interface.PreviewImage;
import com.vu.nguyen.fakechatmessageprank.Interface.StrickIf;
import com.vu.nguyen.fakechatmessageprank.Interface.receiveMessageInterface;
import com.vu.nguyen.fakechatmessageprank.Models.Conversation;
import com.vu.nguyen.fakechatmessageprank.Models.Member;
import com.vu.nguyen.fakechatmessageprank.Models.Message;
import com.vu.nguyen.fakechatmessageprank.Models.SimpleMessage;
import com.vu.nguyen.fakechatmessageprank.R;
import com.vu.nguyen.fakechatmessageprank.Widgets.DialogPickSticker;
import com.vu.nguyen.fakechatmessageprank.base.BaseActivity;
import com.vu.nguyen.fakechatmessageprank.ui.Chat.adapter.MessageAdapter;
import com.vu.nguyen.fakechatmessageprank.ui.Chat.autoReply.FragmentAutoReply;
import com.vu.nguyen.fakechatmessageprank.ui.Chat.previewImage.FragmentPreviewImage;
import com.vu.nguyen.fakechatmessageprank.ui.Chat.setting.FragmentChatSetting;
import com.vu.nguyen.fakechatmessageprank.ui.CreateNewGroup.CreateNewGroup;
import com.vu.nguyen.fakechatmessageprank.ui.CustomCall.CustomCall;
import com.vu.nguyen.fakechatmessageprank.ui.customVideo.CustomVideoCall;
import com.vu.nguyen.fakechatmessageprank.ui.videoGroupCall.AddVideoGroupCall;
import com.vu.nguyen.fakechatmessageprank.utils.Constant;
import com.vu.nguyen.fakechatmessageprank.utils.DateTime;
import com.vu.nguyen.fakechatmessageprank.utils.EmojiUtil;
import com.vu.nguyen.fakechatmessageprank.utils.ImageUtil;
import com.vu.nguyen.fakechatmessageprank.utils.MyJSON;
import com.vu.nguyen.fakechatmessageprank.utils.PrefManager;
import com.vu.nguyen.fakechatmessageprank.utils.SqlManage;
import com.vu.nguyen.fakechatmessageprank.utils.StatusBarUtil;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * One conversation (extra "id"): its messages from the MyJSON file, newest first at index 0 shown
 * at the bottom. Messages are added as mine or received (from the friend, or in a group from a
 * picked member): text, image, sticker, emoji, and auto replies. Every change is written back to
 * the file and to the conversation's last message and time.
 */
public class ChatActivity extends BaseActivity implements MessageInterface, ColorPickerIf, PreviewImage, StrickIf, receiveMessageInterface, AutoRepplyInterface {
    FrameLayout frameParent;
    LinearLayout lnBack, lnSetting, lnAutoRep, lnImage, lnSticker, lnSend, lnEmoji;
    ImageView imgAvt, imgEmoji;
    TextView txtName;
    EditText edtMessage;
    RecyclerView reMessage;
    MessageAdapter messageAdapter;
    List<Message> messageList;
    List<Member> memberList = new ArrayList<>();
    Conversation conversation;
    String idConversation, stickPath;
    /**
     * The sender is decided by identity with this one object (by == me), not by name, so only this
     * instance counts as mine; friend wraps the conversation's own name and avatar.
     */
    Member me = new Member(Constant.ME, ""), friend;
    /**
     * isHint starts true, so the input first shows the receive hint; the settings screen gets the
     * current value when it opens.
     */
    boolean isGroup, isHint = true;
    /**
     * Holds the picked photo between onActivityResult and sendPicture.
     */
    Bitmap bitmapPick;
    AlertDialog dialogPickMem;
    DialogPickSticker dialogPickSticker;
    DateTime dateTime;
    Gson gson = new Gson();

    /** CreateNewGroup turns picked images with this. */
    public static Bitmap modifyOrientation(Bitmap bitmap, String path) {
        return ImageUtil.modifyOrientation(bitmap, path);
    }

    @Override
    protected int layoutRes() {
        return R.layout.activity_chat;
    }

    @Override
    protected void mapping() {
        frameParent = findViewById(R.id.frame_parent);
        lnBack = findViewById(R.id.lnBack);
        lnSetting = findViewById(R.id.ln_setting);
        lnAutoRep = findViewById(R.id.ln_auto_rep);
        lnImage = findViewById(R.id.ln_image);
        lnSticker = findViewById(R.id.ln_sticker);
        lnSend = findViewById(R.id.ln_send);
        lnEmoji = findViewById(R.id.ln_emoji);
        imgAvt = findViewById(R.id.img_avt);
        imgEmoji = findViewById(R.id.img_emoji);
        txtName = findViewById(R.id.txt_name);
        edtMessage = findViewById(R.id.edt_message);
        reMessage = findViewById(R.id.re_message);
    }

    @Override
    protected void onCreated() {
        idConversation = getIntent().getStringExtra("id");
        conversation = new SqlManage().getValuesById(idConversation);
        isGroup = conversation.isGroup();
        friend = new Member(conversation.getName(), conversation.getAvatar());
        if (isGroup) {
            // In a group, school and work are split on "~" and paired by index into memberList, so
            // work needs at least as many parts as school.
            String[] names = conversation.getSchool().split("~");
            String[] avatars = conversation.getWork().split("~");
            for (int i = 0; i < names.length; i++) {
                memberList.add(new Member(names[i], avatars[i]));
            }
        }
        dateTime = new DateTime(this);
        String json = MyJSON.getData(this, idConversation);
        // An empty file string means no messages yet; otherwise Gson rebuilds the list from the
        // saved JSON.
        messageList = json.isEmpty() ? new ArrayList<>() : gson.fromJson(json, new TypeToken<List<Message>>() {
        }.getType());
        messageAdapter = new MessageAdapter(messageList, this, this, conversation, getDarkTheme());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Reverse layout puts index 0, the newest message, at the bottom.
        layoutManager.setReverseLayout(true);
        reMessage.setLayoutManager(layoutManager);
        reMessage.setAdapter(messageAdapter);
        txtName.setText(conversation.getName());
        ImageUtil.showImage(this, conversation.getAvatar(), imgAvt);
        EmojiUtil.setMessageReact(conversation.getEmoji(), imgEmoji);
        setHintReceive(isHint);
        setEvent();
    }

    private void setEvent() {
        lnBack.setOnClickListener(v -> onBackPressed());
        // The fragment receives isHint as it is at the moment of the click.
        lnSetting.setOnClickListener(v -> showFragment(new FragmentChatSetting(this, conversation, this, this, isGroup, isHint)));
        lnAutoRep.setOnClickListener(v -> showFragment(new FragmentAutoReply(this, this, isGroup, memberList, conversation.getName())));
        lnSend.setOnClickListener(v -> sendText(me));
        lnSend.setOnLongClickListener(v -> {
            if (isGroup) {
                // In a group, blank text opens no picker; in a single chat sendText makes the same
                // check.
                if (!edtMessage.getText().toString().trim().isEmpty()) showPickMemDialog(Constant.TEXTCODE);
            } else sendText(friend);
            // Returning true consumes the long press, so the click that would send as me does not
            // follow.
            return true;
        });
        // An emoji message stores the conversation's emoji id as its text.
        lnEmoji.setOnClickListener(v -> addMessage(String.valueOf(conversation.getEmoji()), me, Constant.EMOJI, false));
        lnEmoji.setOnLongClickListener(v -> {
            if (isGroup) showPickMemDialog(Constant.EMOJICODE);
            else addMessage(String.valueOf(conversation.getEmoji()), friend, Constant.EMOJI_FRIEND, false);
            return true;
        });
        lnImage.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            // The result comes back in onActivityResult under LOAD_IMAGE.
            startActivityForResult(intent, Constant.LOAD_IMAGE);
        });
        lnSticker.setOnClickListener(v -> {
            dialogPickSticker = new DialogPickSticker(this, this);
            dialogPickSticker.show(getSupportFragmentManager(), "sticker");
        });
    }

    private void showFragment(Fragment fragment) {
        // The screen is added over frame_container and put on the back stack, so back or
        // popBackStack removes it.
        getSupportFragmentManager().beginTransaction().add(R.id.frame_container, fragment).addToBackStack(null).commit();
    }

    private void showPickMemDialog(int code) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_pick_mem, null);
        RecyclerView re = view.findViewById(R.id.re_sent_by);
        re.setLayoutManager(new LinearLayoutManager(this));
        // Only TEXTCODE and EMOJICODE reach here, so the adapter's isStick and durr arguments go
        // unused.
        re.setAdapter(new MemberShortAdapter(memberList, this, this, code, false, 0));
        dialogPickMem = new AlertDialog.Builder(this).setView(view).show();
    }

    private Member findMember(String name) {
        for (Member member : memberList) if (member.getName().equals(name)) return member;
        // A name not in the group still gets a member, with no avatar, so callers never receive
        // null.
        return new Member(name, "");
    }

    private int type(Member by, int send, int receive, int sendGroup, int receiveGroup) {
        // Example: in a group, a member found by name is not me, so receiveGroup is returned.
        if (isGroup) return by == me ? sendGroup : receiveGroup;
        return by == me ? send : receive;
    }

    private void sendText(Member by) {
        String text = edtMessage.getText().toString();
        // Whitespace-only input is ignored and leaves the field as it is; accepted text is kept
        // untrimmed.
        if (text.trim().isEmpty()) return;
        edtMessage.setText("");
        addMessage(text, by, type(by, Constant.SEND_SINGLE, Constant.RECEIVE_SINGLE, Constant.SEND_SINGLE_GROUP, Constant.RECEIVE_SINGLE_GROUP), false);
    }

    private void sendPicture(Member by, boolean isStick) {
        // A sticker keeps its own path. A photo is saved through ImageUtil.saveImage and
        // referenced as the folder that call returns, plus the bitmap's toString and ".jpg".
        String path = isStick ? stickPath : ImageUtil.saveImage(bitmapPick) + "/" + bitmapPick.toString() + ".jpg";
        // Closes the preview screen added by showFragment before the message is added.
        getSupportFragmentManager().popBackStack();
        addMessage(path, by, type(by, Constant.SEND_IMG_SINGLE, Constant.RECEIVE_IMG_SINGLE, Constant.SEND_IMG_SINGLE_GROUP, Constant.RECEIVE_IMG_SINGLE_GROUP), isStick);
    }

    /** Adds a message at index 0, after a new TIME row when the last one is over 5 minutes old. */
    private void addMessage(String content, Member by, int type, boolean isStick) {
        String now = dateTime.getFullTime();
        Message lastTime = null;
        // Scanning from index 0 finds the newest TIME row.
        for (Message message : messageList) {
            if (message.getSendType() == Constant.TIME) {
                lastTime = message;
                break;
            }
        }
        // Example: an empty list has no TIME row, so the first message gives [message, TIME]; a
        // later message within distanceTime of that row is added with no new one.
        if (lastTime == null || !dateTime.distanceTime(lastTime.getTime())) {
            messageList.add(0, new Message(1, "", Constant.ME, Constant.TIME, now, Constant.ME, false, 100, "", "", "", "", 1, false));
        }
        // The sender is ME or FRIEND by identity with me, and the member's name and avatar are
        // copied onto the message.
        messageList.add(0, new Message(1, content, by == me ? Constant.ME : Constant.FRIEND, type, now, by.getName(), false, 100, "", by.getAvt(), "", "", 1, isStick));
        // A full refresh, because one or two rows may have been inserted at 0.
        messageAdapter.notifyDataSetChanged();
        // Scrolling to 0 brings the new message into view at the bottom.
        reMessage.scrollToPosition(0);
        saveData();
    }

    private void saveData() {
        // The whole list is rewritten on every change.
        MyJSON.createFile(this, gson.toJson(messageList), idConversation);
        conversation.setLastMessage("");
        // The newest non-TIME message sets the preview; if none is left, lastMessage stays "".
        for (Message message : messageList) {
            int type = message.getSendType();
            if (type == Constant.TIME) continue;
            // Emoji messages show the ChatEmoji label, and image types show the sticker or photo
            // label as isProNam decides; other types show their text.
            conversation.setLastMessage(type == Constant.EMOJI || type == Constant.EMOJI_FRIEND ? getString(R.string.ChatEmoji)
                    : MessageAdapter.isImage(type) ? getString(message.isProNam() ? R.string.ChatSticker : R.string.ChatPhoto) : message.getContentMassage());
            break;
        }
        // The time saved is now, even after an edit or delete of an older message.
        conversation.setLastMessageTime(dateTime.getFullTime());
        new SqlManage().update(conversation);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or a missing result is ignored.
        if (requestCode != Constant.LOAD_IMAGE || resultCode != RESULT_OK || data == null) return;
        try {
            Uri uri = data.getData();
            // Before the preview opens, the bitmap is turned according to the file's orientation,
            // read from the real path of the picked uri.
            bitmapPick = modifyOrientation(MediaStore.Images.Media.getBitmap(getContentResolver(), uri), ImageUtil.getRealImagePath(uri));
            ImageUtil.deleteTempFile();
            showFragment(new FragmentPreviewImage(bitmapPick, this, this, isGroup, memberList, this, false));
        } catch (IOException e) {
        }
    }

    @Override
    public void getStickPath(String path) {
        // Closes the dialog and keeps the path for sendPicture before the preview opens with the
        // decoded sticker.
        dialogPickSticker.dismissAllowingStateLoss();
        stickPath = path;
        showFragment(new FragmentPreviewImage(BitmapFactory.decodeFile(path), this, this, isGroup, memberList, this, true));
    }

    @Override
    public void sendImage(boolean leftHand, boolean first) {
        // leftHand picks me, otherwise the friend; the second flag is passed on to sendPicture as
        // the sticker flag.
        sendPicture(leftHand ? me : friend, first);
    }

    @Override
    public void sendGroupImage(String path, boolean fst) {
        sendPicture(findMember(path), fst);
    }

    @Override
    public void receiveGroup(String path) {
        // Closes the member picker before sending the typed text as the chosen member.
        dialogPickMem.dismiss();
        sendText(findMember(path));
    }

    @Override
    public void sendGroupEmoji(String name) {
        dialogPickMem.dismiss();
        addMessage(String.valueOf(conversation.getEmoji()), findMember(name), Constant.EMOJI_FRIEND, false);
    }

    @Override
    public void senVoiceGroup(String fPath, int durr) {
    }

    @Override
    public void startAutoRep(List<SimpleMessage> mess, int timeBegin, int timeSpace, int openApp) {
        // Every message is posted at once on the main looper, each at timeBegin + i × timeSpace
        // seconds. Example: with timeBegin 3 and timeSpace 2, three messages arrive at 3, 5 and 7
        // seconds. The long cast keeps the product from overflowing int.
        Handler handler = new Handler(Looper.getMainLooper());
        for (int i = 0; i < mess.size(); i++) {
            SimpleMessage message = mess.get(i);
            boolean first = i == 0;
            handler.postDelayed(() -> {
                // In a group, each reply comes from the member named in it; otherwise it comes
                // from the friend.
                Member by = isGroup ? findMember(message.getBy()) : friend;
                addMessage(message.getMessage(), by, isGroup ? Constant.RECEIVE_SINGLE_GROUP : Constant.RECEIVE_SINGLE, false);
                // With openApp 1, the first reply also brings this conversation back to the front,
                // reusing the running activity through REORDER_TO_FRONT.
                if (first && openApp == 1) {
                    Intent intent = new Intent(this, ChatActivity.class);
                    intent.putExtra("id", idConversation);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);
                }
            }, (timeBegin + (long) i * timeSpace) * 1000L);
        }
    }

    @Override
    public void setHintReceive(boolean soLong) {
        isHint = soLong;
        // soLong true shows the receive hint; false shows the plain one.
        edtMessage.setHint(soLong ? R.string.ChatHintReceive : R.string.ChatHint);
    }

    @Override
    public void showPickDateTimeDialog(int year, int month, int day, int h, int m, String time, boolean notifi, int type) {
        // A date picker opens a 12-hour time picker, and the chosen moment replaces the time of
        // the message at index type.
        new DatePickerDialog(this, (dateView, y, mo, d) -> new TimePickerDialog(this, (timeView, hour, minute) -> {
            Calendar calendar = Calendar.getInstance();
            calendar.set(y, mo, d, hour, minute);
            // the pattern of DateTime.getFullTime
            boolean vi = PrefManager.getInstance().get("language", String.class).equals("vi");
            // The Vietnamese setting uses the device locale with its own pattern; any other
            // language setting uses the English pattern and locale.
            messageList.get(type).setTime(new SimpleDateFormat(vi ? "EEE, d MMM, yyyy 'l\u00fac' HH:mm" : "EEE, MMM d, yyyy 'at' hh:mm aaa",
                    vi ? Locale.getDefault() : Locale.ENGLISH).format(calendar.getTime()));
            messageAdapter.notifyItemChanged(type);
            saveData();
        }, h, m, false).show(), year, month, day).show();
    }

    @Override
    public void editMessage(int position, boolean leftHand, int sentype) {
        // position comes from the adapter and indexes messageList directly.
        Message message = messageList.get(position);
        EditText edt = new EditText(this);
        edt.setText(message.getContentMassage());
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setNegativeButton(R.string.ChatDelete, (d, w) -> {
            // Removing a row shifts the later rows, hence a full refresh instead of a single
            // changed item.
            messageList.remove(position);
            messageAdapter.notifyDataSetChanged();
            saveData();
        });
        // Only the four text types get the edit box and Save; every other type gets a dialog with
        // Delete only.
        if (sentype == Constant.SEND_SINGLE || sentype == Constant.RECEIVE_SINGLE || sentype == Constant.SEND_SINGLE_GROUP || sentype == Constant.RECEIVE_SINGLE_GROUP) {
            builder.setView(edt).setPositiveButton(R.string.ChatSave, (d, w) -> {
                message.setContentMassage(edt.getText().toString());
                messageAdapter.notifyItemChanged(position);
                saveData();
            });
        }
        builder.show();
    }

    @Override
    public void viewImage(String path) {
        // Shows the image full screen on black; a tap anywhere on it closes the dialog.
        Dialog dialog = new Dialog(this, R.style.full_screen_dialog);
        ImageView imageView = new ImageView(this);
        imageView.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
        ImageUtil.showImage(this, path, imageView);
        imageView.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(imageView);
        dialog.show();
    }

    /** The call screens delete the avatar file they are given: they get a copy. */
    private Intent callIntent(Class<?> screen, String type) {
        String avatar = "";
        // A path that decodes to nothing, such as a missing file, leaves the avatar extra as "".
        Bitmap bitmap = BitmapFactory.decodeFile(conversation.getAvatar());
        if (bitmap != null) avatar = ImageUtil.saveImage(bitmap) + "/" + bitmap.toString() + ".jpg";
        Intent intent = new Intent(this, screen);
        intent.putExtra("name", conversation.getName());
        intent.putExtra("pathAvt", avatar);
        intent.putExtra("type", type);
        intent.putExtra("from", "chat");
        return intent;
    }

    @Override
    public void intentToCall(String name) {
        // The argument is passed on as the type extra; the name shown comes from the conversation.
        startActivity(callIntent(CustomCall.class, name));
    }

    @Override
    public void intentToVideoCall(String name) {
        startActivity(callIntent(CustomVideoCall.class, name));
    }

    @Override
    public void intentToGroupCall(String names) {
        // Group voice calls open the same CustomCall screen as a single call.
        intentToCall(names);
    }

    @Override
    public void intentToGroupVideoCall(String names) {
        Intent intent = new Intent(this, AddVideoGroupCall.class);
        // The group video call setup gets the whole conversation as JSON, and this screen closes.
        intent.putExtra("conversation", gson.toJson(conversation));
        intent.putExtra("type", names);
        startActivity(intent);
        finish();
    }

    @Override
    public void toEditProfile() {
        // Only groups open the profile editor; single chats ignore the request.
        if (!isGroup) return;
        Intent intent = new Intent(this, CreateNewGroup.class);
        intent.putExtra("conversation", gson.toJson(conversation));
        intent.putExtra("activity", "Chats");
        startActivity(intent);
        finish();
    }

    @Override
    public void colorPicked(String color) {
        conversation.setTheme(color);
        new SqlManage().update(conversation);
        // The adapter holds this same conversation object, so a full rebind lets every row read
        // the new theme value.
        messageAdapter.notifyDataSetChanged();
    }

    @Override
    public void emojiPicked(int emojiCode) {
        // Saved at once and shown on the emoji button; earlier emoji messages keep the id they
        // were sent with.
        conversation.setEmoji(emojiCode);
        new SqlManage().update(conversation);
        EmojiUtil.setMessageReact(emojiCode, imgEmoji);
    }

    @Override
    public void removeMem(int position) {
    }

    @Override
    public void backupData() {
    }

    @Override
    protected void darkTheme() {
        frameParent.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
        txtName.setTextColor(ContextCompat.getColor(this, R.color.white));
        edtMessage.setTextColor(ContextCompat.getColor(this, R.color.white));
        edtMessage.setHintTextColor(ContextCompat.getColor(this, R.color.edtHintDark));
    }

    @Override
    protected void lightTheme() {
        // Only the light theme sets the status bar, through StatusBarUtil.
        StatusBarUtil.setWhiteStatusBar(getWindow());
        frameParent.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        txtName.setTextColor(ContextCompat.getColor(this, R.color.black));
        edtMessage.setTextColor(ContextCompat.getColor(this, R.color.black));
    }
}
