/*
 * Robolectric tests of the group screen CreateNewGroup, used both to create and to edit a group.
 * start() passes the conversation as Gson JSON together with an "activity" extra naming the caller
 * ("ListChats" or "Chats"), and that extra decides which screen save and back open. Members are
 * added through a dialog that needs both a name and an avatar, the avatar being returned through
 * an activity result. Member names and avatar paths are stored as "~"-joined lists in the
 * conversation's school and work fields. Image files the screen copies or crops must be deleted
 * when they are discarded or replaced, and the tests check the disk for that.
 */
package com.vu.nguyen.fakechatmessageprank.group;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.vu.nguyen.fakechatmessageprank.Models.Conversation;
import com.vu.nguyen.fakechatmessageprank.Models.Message;
import com.vu.nguyen.fakechatmessageprank.R;
import com.vu.nguyen.fakechatmessageprank.ui.Chat.ChatActivity;
import com.vu.nguyen.fakechatmessageprank.ui.CreateNewGroup.CreateNewGroup;
import com.vu.nguyen.fakechatmessageprank.ui.ListConversation.ListChatActivity;
import com.vu.nguyen.fakechatmessageprank.utils.MyJSON;
import com.vu.nguyen.fakechatmessageprank.utils.SqlManage;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CreateNewGroupTest {
    Application app;
    SqlManage sql;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        sql = new SqlManage();
        sql.createTable();
    }

    /** An image file of the given size, as the gallery hands it back. */
    File image(String name, int w, int h) throws IOException {
        // Written to the cache directory, apart from the files directory where the screen keeps
        // its own copies.
        File f = new File(app.getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A blank ARGB bitmap of the requested size encoded as PNG; PNG ignores the quality
            // value of 100.
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    static Conversation group(String id, String avatar, String names, String avatars) {
        // An existing group named "Old name" with last message "hello", a fixed last-message time
        // and theme "ocean"; member names and avatars are passed as "~"-joined lists.
        return new Conversation(id, "Old name", avatar, false, "hello", "09:30 01/02/2024", false, "", false, false, true, false, "", false, false, 1, names, avatars, "ocean", 0);
    }

    CreateNewGroup start(Conversation c, String from) {
        Intent i = new Intent(app, CreateNewGroup.class).putExtra("conversation", new Gson().toJson(c)).putExtra("activity", from);
        CreateNewGroup a = Robolectric.buildActivity(CreateNewGroup.class, i).setup().get();
        // Runs the work the screen posts during startup before the test inspects it.
        shadowOf(getMainLooper()).idle();
        return a;
    }

    /** Answers the request the screen has just started with the picked file (or crop result). */
    static ShadowActivity.IntentForResult answer(Activity a, Intent result) {
        // The reply reuses the request's own intent, so the screen receives it under the request
        // code it asked with. Idling then runs anything the result handler posts.
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, result);
        shadowOf(getMainLooper()).idle();
        return request;
    }

    AlertDialog openAddMember(CreateNewGroup a, String name) {
        // consAddMem opens the add-member dialog, which is then found as the latest dialog.
        a.findViewById(R.id.consAddMem).performClick();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edtName)).setText(name);
        return d;
    }

    void addMember(CreateNewGroup a, String name) throws IOException {
        AlertDialog d = openAddMember(a, name);
        // lnCamera starts the image request, and it is answered with a 30×30 image named after the
        // member.
        d.findViewById(R.id.lnCamera).performClick();
        answer(a, new Intent().setData(Uri.fromFile(image(name, 30, 30))));
        // ln_add checks the name and the avatar, then adds the member to the list.
        d.findViewById(R.id.ln_add).performClick();
        shadowOf(getMainLooper()).idle();
    }

    static int rows(Activity a) {
        // The member count is the item count of the member list's adapter.
        return ((RecyclerView) a.findViewById(R.id.reListMember)).getAdapter().getItemCount();
    }

    @Test
    public void newGroupIsSavedWithMembersThemeAndDefaultNameThenListed() throws IOException {
        CreateNewGroup a = start(new Conversation(), "ListChats");
        addMember(a, "An Nguyen");
        addMember(a, "Binh Tran");
        // The name contains the "~" separator; it is saved as "Chi-Le", which keeps the joined
        // list splittable.
        addMember(a, "Chi~Le");
        assertEquals(3, rows(a));
        a.findViewById(R.id.lnThemeView).performClick();
        shadowOf(getMainLooper()).idle();
        // The theme picker is a DialogFragment tagged "dialog". Its list is measured and laid out
        // by hand so that its rows exist and can be clicked; row 2 selects "ocean".
        RecyclerView colors = ((androidx.fragment.app.DialogFragment) a.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog().findViewById(R.id.list_color);
        colors.measure(1000, 1000);
        colors.layout(0, 0, 1000, 1000);
        colors.getChildAt(2).performClick();
        a.findViewById(R.id.swMute).performClick();
        a.findViewById(R.id.lnSave).performClick();

        List<Conversation> all = sql.getAllValues();
        assertEquals(1, all.size());
        Conversation g = all.get(0);
        // The default name takes the last word of each of the first two member names and then "+N"
        // for the rest: "An Nguyen", "Binh Tran" and a third member give "Nguyen, Tran, +1".
        assertEquals("Nguyen, Tran, +1", g.getName());
        assertTrue(g.isGroup() && g.isMute());
        assertEquals("ocean", g.getTheme());
        assertEquals("An Nguyen~Binh Tran~Chi-Le", g.getSchool());
        // Each "~"-separated avatar path names a file that exists, one for each of the three
        // members.
        for (String avt : g.getWork().split("~")) assertTrue(new File(avt).exists());
        assertEquals(3, g.getWork().split("~").length);
        // A new group gets a starter last message and an empty message file, "[]".
        assertEquals(app.getString(R.string.YouCanNowMessageAndCallEach), g.getLastMessage());
        assertEquals("[]", MyJSON.getData(app, g.getId()));
        // The caller "ListChats" sends save to the conversation list, and the screen finishes.
        assertEquals(ListChatActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void editingKeepsTheIdAndMessagesTimeAndReturnsToTheChat() throws IOException {
        String avts = image("m1", 10, 10).getPath() + "~" + image("m2", 10, 10).getPath();
        sql.Add(group("g1", "", "An~Binh", avts));
        String messages = new Gson().toJson(Arrays.asList(
                new Message(1, "two", "me", 0, "09:30 01/02/2024", "me", false, 100, "", "", "", "", 1, false),
                new Message(1, "one", "me", 0, "09:29 01/02/2024", "me", false, 100, "", "", "", "", 1, false)));
        // The message file lists the newer message first.
        MyJSON.createFile(app, messages, "g1");
        // The caller "Chats" makes save reopen that chat with the group's id.
        CreateNewGroup a = start(group("g1", "", "An~Binh", avts), "Chats");
        assertEquals(2, rows(a));
        ((EditText) a.findViewById(R.id.edtName)).setText("Friends");
        a.findViewById(R.id.lnSave).performClick();

        List<Conversation> all = sql.getAllValues();
        assertEquals(1, all.size());
        assertEquals("g1", all.get(0).getId());
        assertEquals("Friends", all.get(0).getName());
        // Editing only the name keeps the stored last message, its time and the avatar list.
        assertEquals("hello", all.get(0).getLastMessage());
        assertEquals("09:30 01/02/2024", all.get(0).getLastMessageTime());
        assertEquals(avts, all.get(0).getWork());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("g1", next.getStringExtra("id"));
        // The message file is left byte for byte as it was.
        assertEquals(messages, MyJSON.getData(app, "g1"));
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, next).setup().get();
        shadowOf(getMainLooper()).idle();
        RecyclerView list = chat.findViewById(R.id.re_message);
        assertEquals(2, list.getAdapter().getItemCount());
        // The chat shows the messages in their stored order.
        assertEquals("two", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txt_message)).getText().toString());
        assertEquals("one", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.txt_message)).getText().toString());
    }

    @Test
    public void addMemberNeedsNameAndAvatarAndCloseDeletesThePickedAvatar() throws IOException {
        CreateNewGroup a = start(new Conversation(), "ListChats");
        AlertDialog d = openAddMember(a, "");
        // An empty name sets an error on the name field and adds nobody.
        d.findViewById(R.id.ln_add).performClick();
        assertEquals(app.getString(R.string.PleaseEnterYourFriendName), ((EditText) d.findViewById(R.id.edtName)).getError().toString());
        ((EditText) d.findViewById(R.id.edtName)).setText("An");
        d.findViewById(R.id.ln_add).performClick();
        TextView errAvt = d.findViewById(R.id.err_mem_avt);
        // A name without an avatar sets the error on the err_mem_avt text, and the dialog stays
        // open.
        assertEquals(app.getString(R.string.PleaseAddYourFriendAvatar), errAvt.getError().toString());
        assertTrue(d.isShowing());

        d.findViewById(R.id.lnCamera).performClick();
        answer(a, new Intent().setData(Uri.fromFile(image("an", 20, 20))));
        // Picking an avatar clears that error and copies the image, as the only file, into
        // files/Images.
        assertNull(errAvt.getError());
        File[] saved = new File(app.getFilesDir(), "Images").listFiles();
        assertEquals(1, saved.length);
        // Closing the dialog deletes the copied avatar and adds no member.
        d.findViewById(R.id.ln_close).performClick();
        assertFalse(d.isShowing());
        assertFalse(saved[0].exists());
        assertEquals(0, rows(a));
        // A reopened dialog doesn't keep the earlier pick, so adding still asks for an avatar.
        AlertDialog again = openAddMember(a, "Bo");
        again.findViewById(R.id.ln_add).performClick();
        assertEquals(app.getString(R.string.PleaseAddYourFriendAvatar), ((TextView) again.findViewById(R.id.err_mem_avt)).getError().toString());
        assertEquals(0, rows(a));
    }

    static void removeFirst(CreateNewGroup a) {
        ((RecyclerView) a.findViewById(R.id.reListMember)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ln_remove).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void aRemovedMembersAvatarIsDeletedOnSaveAndFewerThanTwoAreRefused() throws IOException {
        File an = image("an", 10, 10), binh = image("binh", 10, 10);
        String avts = an.getPath() + "~" + binh.getPath();
        sql.Add(group("g3", "", "An~Binh", avts));
        CreateNewGroup back = start(group("g3", "", "An~Binh", avts), "ListChats");
        // Removing a member and then pressing back saves nothing: the removed avatar file and the
        // stored avatar list both stay.
        removeFirst(back);
        assertEquals(1, rows(back));
        RecyclerView list = back.findViewById(R.id.reListMember);
        assertEquals("Binh", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txt_name)).getText().toString());
        back.findViewById(R.id.lnBack).performClick();
        assertEquals(ListChatActivity.class.getName(), shadowOf(back).getNextStartedActivity().getComponent().getClassName());
        assertTrue(an.exists());
        assertEquals(avts, sql.getValuesById("g3").getWork());

        CreateNewGroup a = start(group("g3", "", "An~Binh", avts), "ListChats");
        removeFirst(a);
        // Saving with fewer than two members shows errAddMem, leaves the store unchanged and opens
        // nothing.
        a.findViewById(R.id.lnSave).performClick();
        assertEquals(app.getString(R.string.PleaseAddTwoFriend), ((TextView) a.findViewById(R.id.errAddMem)).getError().toString());
        assertEquals(avts, sql.getValuesById("g3").getWork());
        assertNull(shadowOf(a).getNextStartedActivity());
        addMember(a, "Chi");
        a.findViewById(R.id.lnSave).performClick();
        // The save that succeeds stores the new member list, deletes only the removed member's
        // avatar and keeps the remaining one.
        assertEquals("Binh~Chi", sql.getValuesById("g3").getSchool());
        assertFalse(an.exists());
        assertTrue(binh.exists());
    }

    /** Picks an image for the group avatar and lets the crop screen square it. */
    String cropAvatar(CreateNewGroup a) throws IOException {
        // tvChangeColor starts the image request for the group avatar.
        a.findViewById(R.id.tvChangeColor).performClick();
        // A 40×20 image is wide, not square, and the pick is followed by a crop request.
        answer(a, new Intent().setData(Uri.fromFile(image("wide", 40, 20))));
        ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        // UCropActivity is only created, and its result intent is handed back to the screen as a
        // successful crop.
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).create().get();
        shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        String path = UCrop.getOutput(shadowOf(cropper).getResultIntent()).getPath();
        assertTrue(new File(path).exists());
        // The crop output directory holds just this one file.
        assertEquals(1, new File(path).getParentFile().listFiles().length);
        // carCamera is visible once the group has an avatar.
        assertEquals(View.VISIBLE, a.findViewById(R.id.carCamera).getVisibility());
        return path;
    }

    @Test
    public void croppedImageBecomesTheAvatarAndBackRestoresTheOldOne() throws IOException {
        String old = image("old", 10, 10).getPath(), avts = image("m1", 10, 10).getPath() + "~" + image("m2", 10, 10).getPath();
        sql.Add(group("g2", old, "An~Binh", avts));

        CreateNewGroup back = start(group("g2", old, "An~Binh", avts), "Chats");
        // A crop followed by back deletes the cropped file and keeps the old avatar.
        String discarded = cropAvatar(back);
        back.findViewById(R.id.lnBack).performClick();
        assertFalse(new File(discarded).exists());
        assertEquals(old, sql.getValuesById("g2").getAvatar());

        CreateNewGroup save = start(group("g2", old, "An~Binh", avts), "Chats");
        // Saving stores the cropped path and deletes the old avatar file.
        String cropped = cropAvatar(save);
        save.findViewById(R.id.lnSave).performClick();
        assertEquals(cropped, sql.getValuesById("g2").getAvatar());
        assertTrue(new File(cropped).exists());
        assertFalse(new File(old).exists());

        CreateNewGroup keep = start(sql.getValuesById("g2"), "Chats");
        // lnCamera removes the avatar on screen and hides carCamera, but back discards that
        // change, so the file and the stored path remain.
        keep.findViewById(R.id.lnCamera).performClick();
        assertEquals(View.GONE, keep.findViewById(R.id.carCamera).getVisibility());
        keep.findViewById(R.id.lnBack).performClick();
        assertTrue(new File(cropped).exists());
        assertEquals(cropped, sql.getValuesById("g2").getAvatar());

        CreateNewGroup remove = start(sql.getValuesById("g2"), "Chats");
        // The same removal followed by save deletes the file and stores an empty avatar.
        remove.findViewById(R.id.lnCamera).performClick();
        remove.findViewById(R.id.lnSave).performClick();
        assertFalse(new File(cropped).exists());
        assertEquals("", sql.getValuesById("g2").getAvatar());
    }
}
