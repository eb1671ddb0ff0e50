/*
 * Robolectric tests of the PushNotification screen, which plays a notification sound at once or
 * hands a delay to ScheduleNotiService. setUp builds a fresh screen for each test. scheduled picks
 * a spinner delay, presses push and builds the service from the queued intent, keeping that intent
 * in start for the test to read afterwards. The two radio choices map to the players OnceOnly and
 * reiteratively on the screen, and the service plays notiSound when its countdown ends.
 */
package com.vu.nguyen.fakechatmessageprank.call;

import static android.os.Looper.getMainLooper;
import static com.vu.nguyen.fakechatmessageprank.call.CallTests.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.vu.nguyen.fakechatmessageprank.R;
import com.vu.nguyen.fakechatmessageprank.Service.ScheduleNotiService;
import com.vu.nguyen.fakechatmessageprank.ui.FragmentCallTimer;
import com.vu.nguyen.fakechatmessageprank.ui.Notification.PushNotification;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
    /**
     * The controller is kept so a test can drive the rest of the lifecycle, such as destroy or
     * recreate.
     */
    private ActivityController<PushNotification> controller;
    private PushNotification screen;
    private Intent start;

    @Before
    public void setUp() {
        sounds();
        controller = Robolectric.buildActivity(PushNotification.class).setup();
        screen = controller.get();
    }

    private MediaPlayer player(Object owner, String name) {
        return field(owner, name);
    }

    private Fragment timer() {
        // Runs pending main-thread work first, so fragment adds and removes are committed before
        // the lookup.
        shadowOf(getMainLooper()).idle();
        return screen.getSupportFragmentManager().findFragmentByTag("fragmentCallTimer");
    }

    private ScheduleNotiService scheduled(int position) {
        ((Spinner) screen.findViewById(R.id.spinner_time)).setSelection(position);
        // Lets the spinner's selection callback run before push is pressed, so the chosen delay is
        // the one sent.
        shadowOf(getMainLooper()).idle();
        screen.findViewById(R.id.ln_push).performClick();
        start = shadowOf(screen).getNextStartedService();
        return Robolectric.buildService(ScheduleNotiService.class, start).create().startCommand(0, 1).get();
    }

    @Test
    public void pushNowPlaysTheChosenSound() {
        screen.findViewById(R.id.ln_push).performClick();
        assertTrue(player(screen, "OnceOnly").isPlaying());
        assertFalse(player(screen, "reiteratively").isPlaying());
        ((RadioButton) screen.findViewById(R.id.rd_outgoing)).setChecked(true);
        screen.findViewById(R.id.ln_push).performClick();
        // Switching sound stops the first player and rewinds it to 0 before the other plays; with
        // the spinner at its first position nothing is scheduled, so there is no timer and no
        // service.
        assertFalse(player(screen, "OnceOnly").isPlaying());
        assertEquals(0, player(screen, "OnceOnly").getCurrentPosition());
        assertTrue(player(screen, "reiteratively").isPlaying());
        assertNull(timer());
        assertNull(shadowOf(screen).getNextStartedService());
    }

    @Test
    public void scheduledPushCountsDownPlaysThenStops() {
        ((RadioButton) screen.findViewById(R.id.rd_outgoing)).setChecked(true);
        ScheduleNotiService service = scheduled(1);
        assertNotNull(timer());
        assertFalse(player(screen, "reiteratively").isPlaying());
        assertEquals("reiteratively", start.getStringExtra("type"));
        assertEquals("10000", start.getStringExtra("inputExtra"));
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The countdown notification has id 3 and ends with the remaining time, 00:10 for position
        // 1.
        assertEquals(screen.getString(R.string.TheNotificationsWillPushIn) + " 00:10",
                shadowOf(shadowOf(nm).getNotification(3)).getContentText().toString());
        idle(10000);
        assertNull(timer());
        assertTrue(player(service, "notiSound").isPlaying());
        // The sound plays when the 10000 ms are up; the service stops itself and its foreground
        // state one second later.
        assertFalse(shadowOf(service).isStoppedBySelf());
        idle(1000);
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(shadowOf(service).isForegroundStopped());
    }

    @Test
    public void cancelStopsTheService() {
        ScheduleNotiService service = scheduled(4);
        timer().getView().findViewById(R.id.ln_cancel).performClick();
        assertNull(timer());
        Intent stop = shadowOf(screen).getNextStartedService();
        assertEquals("stop", stop.getAction());
        service.onStartCommand(stop, 0, 2);
        assertTrue(shadowOf(service).isStoppedBySelf());
        // Even after a long idle, the cancelled service never plays.
        idle(180000);
        assertFalse(player(service, "notiSound").isPlaying());
    }

    @Test
    public void comingBackRebindsAndShowsTimeLeft() {
        ScheduleNotiService service = scheduled(3);
        // Removing the timer and building a new screen after 15500 ms is how this test leaves and
        // comes back; the new screen must find the running service and show the time left.
        screen.getSupportFragmentManager().beginTransaction().remove(timer()).commitNow();
        idle(15500);
        running(service);
        screen = Robolectric.buildActivity(PushNotification.class).setup().get();
        assertEquals("00:44", ((TextView) timer().getView().findViewById(R.id.tvTime)).getText().toString());
    }

    @Test
    public void aSecondStartReplacesTheRunningCountdown() {
        ScheduleNotiService service = scheduled(1);
        idle(5000);
        // The restart comes 5000 ms in with 30000 ms. At 12000 ms the service is still running
        // although the first deadline has passed. It stops only after 7000 + 24000 = 31000 ms,
        // which is the new 30000 ms plus the one second the sound runs before the stop.
        service.onStartCommand(new Intent(start).putExtra("inputExtra", "30000"), 0, 2);
        idle(7000);
        assertFalse(shadowOf(service).isStoppedBySelf());
        idle(24000);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void leavingReleasesBothPlayers() {
        MediaPlayer once = player(screen, "OnceOnly"), again = player(screen, "reiteratively");
        // Destroying the screen releases both players, leaving each in the END state.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(once).getState());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(again).getState());
    }

    @Test
    public void aTimerTheSystemRecreatesKeepsItsScheduleAndHost() {
        // The fragment is built with a 60000 ms delay, the screen as host and "noti" as its third
        // argument; after recreate, the restored fragment's cancel still sends its stop to
        // ScheduleNotiService.
        screen.getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, new FragmentCallTimer(60000, screen, "noti"), "kept").commitNow();
        screen = controller.recreate().get();
        idle(1000);
        screen.getSupportFragmentManager().findFragmentByTag("kept").getView().findViewById(R.id.ln_cancel).performClick();
        assertEquals(ScheduleNotiService.class.getName(), shadowOf(screen).getNextStartedService().getComponent().getClassName());
    }
}
