/*
 * Builds the fixtures the chat tests share: conversations in the SqlManage database plus their
 * JSON message files, small PNG images in the app's files dir, and a launched ChatActivity. Reads
 * go back to the same stores, so a test can assert on what the screen wrote. Robolectric's main
 * looper runs posted work only when idled, so callers idle after each interaction.
 */
package com.vu.nguyen.fakechatmessageprank.chat;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vu.nguyen.fakechatmessageprank.Models.Conversation;
import com.vu.nguyen.fakechatmessageprank.Models.Message;
import com.vu.nguyen.fakechatmessageprank.ui.Chat.ChatActivity;
import com.vu.nguyen.fakechatmessageprank.utils.MyJSON;
import com.vu.nguyen.fakechatmessageprank.utils.SqlManage;
import com.vu.nguyen.fakechatmessageprank.utils.Utils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** Conversations, the chat screen and its file, for the chat tests. */
class ChatTestUtil {
    /** The app's default conversation (Leo Ronaldo: a TIME row, "Hello Leo", "Hi bro 👋"), with an avatar. */
    static String defaultChat() throws Exception {
        // The table must exist before the default user is inserted; the first stored conversation
        // is taken as that default.
        new SqlManage().createTable();
        Utils.createDefaultUser();
        Conversation conversation = new SqlManage().getAllValues().get(0);
        // Replaces the avatar with a real image file so screens that load or copy it find one.
        conversation.setAvatar(png("leo.png"));
        new SqlManage().update(conversation);
        return conversation.getId();
    }

    /** A group "Team" of Ann and Bob with no messages, as CreateNewGroup saves it. */
    static String groupChat() throws Exception {
        new SqlManage().createTable();
        new SqlManage().Add(new Conversation("g1", "Team", png("team.png"), true, "", "", true, "", false, false, true, false, "", false, false, 3,
                "Ann~Bob", png("ann.png") + "~" + png("bob.png"), "default", 0));
        // Writes an empty JSON array as the message file, so the chat starts from an empty list.
        MyJSON.createFile(RuntimeEnvironment.getApplication(), "[]", "g1");
        return "g1";
    }

    static String png(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 20x20 solid red bitmap; PNG is lossless, so the quality of 100 has no effect. An
            // existing file of the same name is overwritten.
            Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.RED);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    static ChatActivity chat(String id) {
        // setup runs the activity through create, start and resume; idling then runs work it
        // posted.
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("id", id)).setup().get();
        idle();
        return activity;
    }

    static List<Message> messages(String id) {
        // The anonymous TypeToken subclass keeps the List<Message> type for Gson.
        return new Gson().fromJson(MyJSON.getData(RuntimeEnvironment.getApplication(), id), new TypeToken<List<Message>>() {
        }.getType());
    }

    static Conversation stored(String id) {
        return new SqlManage().getValuesById(id);
    }

    static View row(View recycler, int position) {
        // Idling first lets the RecyclerView lay out; findViewHolderForAdapterPosition returns
        // null for a position with no bound holder, which would fail here.
        idle();
        return ((RecyclerView) recycler).findViewHolderForAdapterPosition(position).itemView;
    }

    static void idle() {
        shadowOf(getMainLooper()).idle();
    }
}
