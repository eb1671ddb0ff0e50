package com.vu.nguyen.fakechatmessageprank.chat;

import static com.vu.nguyen.fakechatmessageprank.chat.ChatTestUtil.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.vu.nguyen.fakechatmessageprank.R;
import com.vu.nguyen.fakechatmessageprank.ui.Chat.ChatActivity;
import com.vu.nguyen.fakechatmessageprank.ui.ListConversation.ListChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TmpShotTest {
    static void shot(View root, String name) throws Exception {
        Bitmap b = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream("/tmp/shot-" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, out); }
    }
    @Test
    public void shots() throws Exception {
        String id = defaultChat();
        String g = groupChat();
        ListChatActivity list = Robolectric.buildActivity(ListChatActivity.class).setup().get();
        idle(); shot(list.getWindow().getDecorView(), "list");
        ChatActivity chat = chat(g);
        ((EditText) chat.findViewById(R.id.edt_message)).setText("hello there");
        chat.findViewById(R.id.ln_send).performClick();
        ((EditText) chat.findViewById(R.id.edt_message)).setText("hey");
        chat.findViewById(R.id.ln_send).performLongClick();
        row(ShadowDialog.getLatestDialog().findViewById(R.id.re_sent_by), 1).performClick();
        chat.findViewById(R.id.ln_emoji).performClick();
        chat.findViewById(R.id.ln_image).performClick();
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(png("photo.png")))));
        idle(); shot(chat.getWindow().getDecorView(), "preview");
        chat.findViewById(R.id.frame_container).findViewById(R.id.ln_send).performClick();
        idle(); shot(chat.getWindow().getDecorView(), "chat");
        chat.findViewById(R.id.ln_setting).performClick(); idle();
        shot(chat.getWindow().getDecorView(), "settings");
        chat.getSupportFragmentManager().findFragmentById(R.id.frame_container).getView().findViewById(R.id.ln_themme).performClick(); idle();
        shot(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "colors");
        chat.onBackPressed(); idle();
        chat.findViewById(R.id.ln_auto_rep).performClick(); idle();
        shot(chat.getWindow().getDecorView(), "auto");
    }
}
