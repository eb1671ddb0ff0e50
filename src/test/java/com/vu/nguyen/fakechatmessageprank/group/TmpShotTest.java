package com.vu.nguyen.fakechatmessageprank.group;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;
import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.view.View;
import com.google.gson.Gson;
import com.vu.nguyen.fakechatmessageprank.Models.Conversation;
import com.vu.nguyen.fakechatmessageprank.ui.CreateNewGroup.CreateNewGroup;
import com.vu.nguyen.fakechatmessageprank.ui.videoGroupCall.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import java.io.*;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TmpShotTest {
    void shot(Activity a, String n) throws Exception {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        View root = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream("/tmp/shot-" + n + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
    }
    @Test public void t() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        Conversation c = new Conversation(); c.setId("g"); c.setName("Team"); c.setSchool("An Nguyen~Binh~Chi"); c.setWork("a~b~c"); c.setTheme("ocean");
        String j = new Gson().toJson(c);
        CreateNewGroup g = Robolectric.buildActivity(CreateNewGroup.class, new Intent().putExtra("conversation", j).putExtra("activity", "Chats")).setup().get();
        shadowOf(getMainLooper()).idle();
        ((androidx.core.widget.NestedScrollView) g.findViewById(com.vu.nguyen.fakechatmessageprank.R.id.reListMember).getParent().getParent().getParent().getParent()).scrollTo(0, 2000);
        shot(g, "create");
        g.findViewById(com.vu.nguyen.fakechatmessageprank.R.id.consAddMem).performClick();
        shadowOf(getMainLooper()).idle();
        View d = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(d.getWidth(), d.getHeight(), Bitmap.Config.ARGB_8888);
        d.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream("/tmp/shot-dialog.png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
        shot(Robolectric.buildActivity(AddVideoGroupCall.class, new Intent().putExtra("conversation", j).putExtra("type", "me")).setup().get(), "add");
        shot(Robolectric.buildActivity(GroupVideoCall.class, new Intent().putExtra("conversation", j).putExtra("type", "me").putExtra("video", "x~=~y~=~z")).setup().get(), "call");
    }
}
