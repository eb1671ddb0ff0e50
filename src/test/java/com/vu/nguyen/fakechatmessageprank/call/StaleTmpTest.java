package com.vu.nguyen.fakechatmessageprank.call;
import static com.vu.nguyen.fakechatmessageprank.call.CallTests.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import com.vu.nguyen.fakechatmessageprank.Service.ScheduleCallService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
@RunWith(RobolectricTestRunner.class)
public class StaleTmpTest {
    @Test public void t() {
        sounds();
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        for (String n : new String[]{"Anna", "Bob"}) {
            Intent start = new Intent(app(), ScheduleCallService.class).setAction("start").putExtra("inputExtra", "10000").putExtra("name", n).putExtra("pathAvt", "/" + n);
            Robolectric.buildService(ScheduleCallService.class, start).create().startCommand(0, 1).destroy();
            ScheduleCallService s = Robolectric.buildService(ScheduleCallService.class, start).create().startCommand(0, 1).get();
            idle(10000);
            System.out.println("DBG " + n + " -> " + shadowOf(shadowOf(nm).getNotification(1).contentIntent).getSavedIntent().getStringExtra("name"));
            s.onStartCommand(new Intent().setAction("stop"), 0, 2);
        }
    }
}
