/*
 * Exercises the chat list and ChatActivity end to end: opening a conversation, sending and
 * receiving text, images, stickers and emoji, picking group senders, redating a time row, and
 * editing or deleting a message. A tap on send posts as the user and a long press posts as the
 * friend, a split the tests rely on throughout. Checks read the message file, where index 0 is the
 * newest message, the stored conversation, started intents or on-screen rows, and dialogs are
 * reached through ShadowDialog or fragment tags.
 */
package com.vu.nguyen.fakechatmessageprank.chat;

import static com.vu.nguyen.fakechatmessageprank.chat.ChatTestUtil.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.vu.nguyen.fakechatmessageprank.Models.Conversation;
import com.vu.nguyen.fakechatmessageprank.Models.Message;
import com.vu.nguyen.fakechatmessageprank.R;
import com.vu.nguyen.fakechatmessageprank.Widgets.DialogPickSticker;
import com.vu.nguyen.fakechatmessageprank.ui.Chat.ChatActivity;
import com.vu.nguyen.fakechatmessageprank.ui.CreateNewGroup.CreateNewGroup;
import com.vu.nguyen.fakechatmessageprank.ui.ListConversation.ListChatActivity;
import com.vu.nguyen.fakechatmessageprank.utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Idling after the click lets any dialog or fragment the button opens appear before the next
     * lookup.
     */
    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    @Test
    public void listShowsTheConversationsOpensOneAndStartsAGroup() throws Exception {
        // The list must be built after the default chat is stored, so its first row is that
        // conversation.
        String id = defaultChat();
        ListChatActivity list = Robolectric.buildActivity(ListChatActivity.class).setup().get();
        View item = row(list.findViewById(R.id.re_conversation), 0);
        assertEquals("Leo Ronaldo", text(item, R.id.txt_name));
        // Written as a surrogate pair to match the default chat's stored last message.
        assertEquals("Hi bro \uD83D\uDC4B", text(item, R.id.txt_last_message));
        item.performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(id, open.getStringExtra("id"));

        // New group goes to CreateNewGroup with a conversation whose id is empty and the ListChats
        // origin, and the list finishes itself.
        list.findViewById(R.id.ln_new_group).performClick();
        Intent group = shadowOf(list).getNextStartedActivity();
        assertEquals(CreateNewGroup.class.getName(), group.getComponent().getClassName());
        assertEquals("ListChats", group.getStringExtra("activity"));
        assertEquals("", new Gson().fromJson(group.getStringExtra("conversation"), Conversation.class).getId());
        assertTrue(list.isFinishing());
    }

    @Test
    public void textsSentAndReceivedLandNewestFirstAndEmptyTextSendsNothing() throws Exception {
        String id = defaultChat();
        ChatActivity chat = chat(id);
        EditText edt = chat.findViewById(R.id.edt_message);
        // With the field empty neither a tap nor a long press adds anything: the default chat's
        // three rows stay.
        chat.findViewById(R.id.ln_send).performClick();
        chat.findViewById(R.id.ln_send).performLongClick();
        assertEquals(3, messages(id).size());

        // A tap sends hello from ME, then a long press adds yo as received from the friend; yo is
        // newest, so it sits at index 0, the stored last message follows it, and the field is
        // cleared.
        edt.setText("hello");
        chat.findViewById(R.id.ln_send).performClick();
        edt.setText("yo");
        chat.findViewById(R.id.ln_send).performLongClick();
        List<Message> m = messages(id);
        assertEquals("yo", m.get(0).getContentMassage());
        assertEquals(Constant.RECEIVE_SINGLE, m.get(0).getSendType());
        assertEquals("Leo Ronaldo", m.get(0).getFriendName());
        assertEquals("hello", m.get(1).getContentMassage());
        assertEquals(Constant.SEND_SINGLE, m.get(1).getSendType());
        assertEquals(Constant.ME, m.get(1).getSentBy());
        assertEquals("yo", stored(id).getLastMessage());
        assertEquals("", edt.getText().toString());
        assertEquals("yo", text(row(chat.findViewById(R.id.re_message), 0), R.id.txt_message));
    }

    @Test
    public void imageAndStickerGoThroughThePreview() throws Exception {
        String id = defaultChat();
        // The test expects the first sticker's content to be this path in the files dir.
        String sticker = png("e_1.png");
        ChatActivity chat = chat(id);
        View frame = chat.findViewById(R.id.frame_container);
        // The image button asks the system for content with a result; answering with a file URI
        // opens a preview in frame_container, whose send button posts the image.
        chat.findViewById(R.id.ln_image).performClick();
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(png("photo.png")))));
        idle();
        frame.findViewById(R.id.ln_send).performClick();
        idle();
        Message image = messages(id).get(0);
        assertEquals(Constant.SEND_IMG_SINGLE, image.getSendType());
        // The message keeps a path to an image file that exists, and the preview is removed
        // afterwards.
        assertTrue(new File(image.getContentMassage()).exists());
        assertEquals("Photo", stored(id).getLastMessage());
        assertEquals(null, chat.getSupportFragmentManager().findFragmentById(R.id.frame_container));

        // Picking the first sticker from the dialog tagged sticker also goes through the preview;
        // its receive button posts the sticker as from the friend.
        chat.findViewById(R.id.ln_sticker).performClick();
        idle();
        DialogPickSticker dialog = (DialogPickSticker) chat.getSupportFragmentManager().findFragmentByTag("sticker");
        row(dialog.getView().findViewById(R.id.re_stick), 0).performClick();
        idle();
        frame.findViewById(R.id.ln_receive).performClick();
        idle();
        Message stick = messages(id).get(0);
        assertEquals(Constant.RECEIVE_IMG_SINGLE, stick.getSendType());
        assertEquals(sticker, stick.getContentMassage());
        assertEquals("Sticker", stored(id).getLastMessage());
    }

    @Test
    public void openPickerSheetsCloseWhenTheSystemRecreatesTheChat() throws Exception {
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("id", defaultChat())).setup();
        ChatActivity chat = controller.get();
        // Opens the sticker sheet, then from settings the emoji and theme sheets, so all three
        // dialogs plus the settings fragment are live when the activity is recreated.
        chat.findViewById(R.id.ln_sticker).performClick();
        View settings = ChatSettingTest.settings(chat);
        settings.findViewById(R.id.ln_emoji).performClick();
        settings.findViewById(R.id.ln_themme).performClick();
        idle();
        // After recreation none of the sheets or the settings fragment comes back.
        chat = controller.recreate().get();
        idle();
        for (String tag : new String[]{"sticker", "dialogEm", "dialog"})
            assertNull(chat.getSupportFragmentManager().findFragmentByTag(tag));
        assertNull(chat.getSupportFragmentManager().findFragmentById(R.id.frame_container));
    }

    @Test
    public void groupMessagesComeFromTheChosenMember() throws Exception {
        String id = groupChat();
        ChatActivity chat = chat(id);
        ((EditText) chat.findViewById(R.id.edt_message)).setText("hey");
        // In a group a long press does not post at once: it shows a member picker, and tapping row
        // 1, Bob, posts the message and closes the picker.
        chat.findViewById(R.id.ln_send).performLongClick();
        AlertDialog pick = (AlertDialog) ShadowDialog.getLatestDialog();
        row(pick.findViewById(R.id.re_sent_by), 1).performClick();
        assertFalse(pick.isShowing());
        List<Message> m = messages(id);
        assertEquals("hey", m.get(0).getContentMassage());
        assertEquals(Constant.RECEIVE_SINGLE_GROUP, m.get(0).getSendType());
        assertEquals("Bob", m.get(0).getFriendName());
        // The group had no messages, so the first one is preceded by a TIME row at index 1.
        assertEquals(Constant.TIME, m.get(1).getSendType());
        assertEquals("Bob", text(row(chat.findViewById(R.id.re_message), 0), R.id.txt_by));

        // Long-press emoji and received images use the same member picker; row 0 is Ann.
        chat.findViewById(R.id.ln_emoji).performLongClick();
        row(ShadowDialog.getLatestDialog().findViewById(R.id.re_sent_by), 0).performClick();
        assertEquals(Constant.EMOJI_FRIEND, messages(id).get(0).getSendType());
        assertEquals("Ann", messages(id).get(0).getFriendName());

        chat.findViewById(R.id.ln_image).performClick();
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(png("photo.png")))));
        idle();
        chat.findViewById(R.id.frame_container).findViewById(R.id.ln_receive).performClick();
        row(ShadowDialog.getLatestDialog().findViewById(R.id.re_sent_by), 1).performClick();
        idle();
        assertEquals(Constant.RECEIVE_IMG_SINGLE_GROUP, messages(id).get(0).getSendType());
        assertEquals("Bob", messages(id).get(0).getFriendName());
    }

    @Test
    public void timeRowIsRedatedAndTheNextMessageOpensANewOne() throws Exception {
        String id = defaultChat();
        ChatActivity chat = chat(id);
        // Row 2 is the default chat's TIME row, its oldest entry. Tapping its time opens a date
        // picker and then a time picker.
        row(chat.findViewById(R.id.re_message), 2).findViewById(R.id.txt_time).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so 0 is January.
        date.updateDate(2023, 0, 15);
        press(date, DialogInterface.BUTTON_POSITIVE);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(9, 30);
        press(time, DialogInterface.BUTTON_POSITIVE);
        // The stored time is formatted as weekday, month, day, year and a 12-hour clock with AM or
        // PM.
        assertEquals("Sun, Jan 15, 2023 at 09:30 AM", messages(id).get(2).getTime());

        ((EditText) chat.findViewById(R.id.edt_message)).setText("later");
        // The test expects the next message to open a new TIME row, at index 1 under it.
        chat.findViewById(R.id.ln_send).performClick();
        List<Message> m = messages(id);
        assertEquals("later", m.get(0).getContentMassage());
        assertEquals(Constant.TIME, m.get(1).getSendType());
    }

    @Test
    public void longPressEditsOrDeletesAMessage() throws Exception {
        String id = defaultChat();
        ChatActivity chat = chat(id);
        // A long press on the bubble shows an AlertDialog whose custom view is the edit field:
        // positive saves the new text, negative deletes the message.
        row(chat.findViewById(R.id.re_message), 0).findViewById(R.id.ln_bubble).performLongClick();
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(edit).getView()).setText("edited");
        press(edit, DialogInterface.BUTTON_POSITIVE);
        assertEquals("edited", messages(id).get(0).getContentMassage());
        assertEquals("edited", stored(id).getLastMessage());

        row(chat.findViewById(R.id.re_message), 0).findViewById(R.id.ln_bubble).performLongClick();
        press((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
        // Deleting the newest message drops the count from 3 to 2 and the stored last message
        // falls back to the one now at index 0.
        assertEquals(2, messages(id).size());
        assertEquals("Hello Leo", stored(id).getLastMessage());
    }
}
