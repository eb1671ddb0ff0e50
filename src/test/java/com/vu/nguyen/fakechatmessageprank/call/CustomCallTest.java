/*
 * Robolectric tests of the custom voice call: the CreateCustomCall form, the CustomCall screen it
 * opens, and ScheduleCallService, which counts down a delayed call in a notification. A call
 * placed now starts CustomCall directly. A scheduled one starts the service with the delay in
 * milliseconds as the string extra inputExtra and shows a FragmentCallTimer tagged
 * fragmentCallTimer. When the time runs out, the fragment and the service both open CustomCall
 * with from = service. Time moves forward only through idle from CallTests, so each assertion
 * depends on how many milliseconds were idled before it.
 */
package com.vu.nguyen.fakechatmessageprank.call;

import static com.vu.nguyen.fakechatmessageprank.call.CallTests.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.vu.nguyen.fakechatmessageprank.R;
import com.vu.nguyen.fakechatmessageprank.Service.ScheduleCallService;
import com.vu.nguyen.fakechatmessageprank.ui.CustomCall.CreateCustomCall;
import com.vu.nguyen.fakechatmessageprank.ui.CustomCall.CustomCall;
import com.vu.nguyen.fakechatmessageprank.ui.FragmentCallTimer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CustomCallTest {
    @Before
    public void setUp() {
        // Gives every MediaPlayer a one-second playable sound, so the isPlaying checks on the ring
        // and call-out players have a real player to read.
        sounds();
    }

    /** The form with a name typed and, if given, a gallery pick returned. */
    private CreateCustomCall form(String name, Intent picked) {
        CreateCustomCall a = Robolectric.buildActivity(CreateCustomCall.class).setup().get();
        ((EditText) a.findViewById(R.id.edtName)).setText(name);
        if (picked != null) {
            // The camera button starts a picker; feeding its intent back through receiveResult
            // delivers the picked PNG to the form's onActivityResult.
            a.findViewById(R.id.lnCamera).performClick();
            shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, picked);
        }
        return a;
    }

    /**
     * Opens the call screen straight from an intent, skipping the form; type friend is an incoming
     * ring and from = add matches what the form sends for a call placed now.
     */
    private CustomCall call(String type, File avatar) {
        Intent intent = new Intent(app(), CustomCall.class).putExtra("name", "Anna").putExtra("type", type)
                .putExtra("from", "add").putExtra("pathAvt", avatar.getPath());
        CustomCall c = Robolectric.buildActivity(CustomCall.class, intent).setup().get();
        shadowOf(c).setIsTaskRoot(false);
        return c;
    }

    /**
     * An empty file in the app's files directory, enough for the call screens to hold as the
     * avatar and later delete.
     */
    private File avatar() throws Exception {
        return File.createTempFile("avt", ".jpg", app().getFilesDir());
    }

    @Test
    public void incomingNowOpensRingingCall() throws Exception {
        CreateCustomCall a = form("Anna", picked(200, 100));
        // With a name and an accepted avatar the call-now label turns white; the oversized-image
        // test shows it staying CallNowColor otherwise.
        assertEquals(a.getColor(R.color.white), ((TextView) a.findViewById(R.id.txt_call_now)).getCurrentTextColor());
        a.findViewById(R.id.ln_call_now).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(CustomCall.class.getName(), started.getComponent().getClassName());
        // The default radio choice is sent as type friend; the outgoing choice is sent as me.
        assertEquals("friend", started.getStringExtra("type"));
        assertEquals("add", started.getStringExtra("from"));
        assertEquals("Anna", started.getStringExtra("name"));
        // The picked image is saved to a file of its own, whose path is sent as pathAvt.
        assertTrue(new File(started.getStringExtra("pathAvt")).exists());

        CustomCall c = Robolectric.buildActivity(CustomCall.class, started).setup().get();
        assertEquals("Anna", ((TextView) c.findViewById(R.id.tvName)).getText().toString());
        // The ring starts on a delayed post: silent right after setup, playing once 100 ms have
        // been idled.
        assertFalse(((MediaPlayer) field(c, "callingSound")).isPlaying());
        idle(100);
        assertTrue(((MediaPlayer) field(c, "callingSound")).isPlaying());
    }

    @Test
    public void outgoingNowRingsBackThenConnects() throws Exception {
        CreateCustomCall a = form("Anna", picked(100, 100));
        ((android.widget.RadioButton) a.findViewById(R.id.rd_outgoing)).setChecked(true);
        a.findViewById(R.id.ln_call_now).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals("me", started.getStringExtra("type"));

        CustomCall c = Robolectric.buildActivity(CustomCall.class, started).setup().get();
        TextView state = c.findViewById(R.id.txt_is_call);
        // Outgoing calls start the call-out sound at once; after 1000 ms the status reads
        // Connecting and the timer is still hidden.
        assertTrue(((MediaPlayer) field(c, "callOutSound")).isPlaying());
        assertTrue(shown(c.findViewById(R.id.cons_calling)));
        idle(1000);
        assertEquals(c.getString(R.string.Connecting), state.getText().toString());
        assertFalse(shown(c.findViewById(R.id.time_count)));
        // By 1500 ms the call has connected: the timer shows and the status view is hidden.
        idle(500);
        assertTrue(shown(c.findViewById(R.id.time_count)));
        assertFalse(shown(state));
    }

    @Test
    public void scheduledCallCountsDownThenRings() throws Exception {
        CreateCustomCall a = form("Anna", picked(100, 100));
        ((Spinner) a.findViewById(R.id.spinner_time)).setSelection(1);
        a.findViewById(R.id.ln_call_now).performClick();
        idle(10);
        Fragment timer = a.getSupportFragmentManager().findFragmentByTag("fragmentCallTimer");
        // After only 10 ms the timer may or may not have ticked, so either 00:10 or 00:09 is
        // accepted.
        assertTrue(((TextView) timer.getView().findViewById(R.id.tvTime)).getText().toString().matches("00:(10|09)"));
        // A scheduled call opens nothing yet; only the start intent for the service is queued.
        assertNull(shadowOf(a).getNextStartedActivity());
        Intent start = shadowOf(a).getNextStartedService();
        assertEquals("start", start.getAction());
        assertEquals("10000", start.getStringExtra("inputExtra"));

        // The service is built by hand from the queued intent, because Robolectric does not start
        // it; its countdown notification has id 1 and is titled with the caller's name.
        ScheduleCallService service = Robolectric.buildService(ScheduleCallService.class, start).create().startCommand(0, 1).get();
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification countdown = shadowOf(nm).getNotification(1);
        assertEquals("Anna", shadowOf(countdown).getContentTitle().toString());
        assertTrue(shadowOf(countdown).getContentText().toString().startsWith(a.getString(R.string.TheCallWillStartIn)));

        // Idling the full 10000 ms ends both countdowns: the fragment opens CustomCall with from =
        // service, and the service starts ringing. Notification 1 is replaced by the incoming-call
        // one, whose tap reopens the call with the same avatar path.
        idle(10000);
        Intent fromFragment = shadowOf(a).getNextStartedActivity();
        assertEquals(CustomCall.class.getName(), fromFragment.getComponent().getClassName());
        assertEquals("service", fromFragment.getStringExtra("from"));
        assertTrue(((MediaPlayer) field(service, "callingSound")).isPlaying());
        Notification ring = shadowOf(nm).getNotification(1);
        assertEquals(a.getString(R.string.CallingFromMessenger), shadowOf(ring).getContentText().toString());
        Intent opens = shadowOf(ring.contentIntent).getSavedIntent();
        assertEquals(CustomCall.class.getName(), opens.getComponent().getClassName());
        assertEquals("friend", opens.getStringExtra("type"));
        assertEquals("service", opens.getStringExtra("from"));
        assertEquals(start.getStringExtra("pathAvt"), opens.getStringExtra("pathAvt"));
    }

    @Test
    public void aSecondScheduleRingsWithItsOwnCaller() {
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Each pass builds a new service with its own name and avatar, and the ring notification
        // after 10000 ms must carry that pass's name, not one kept from an earlier start.
        for (String name : new String[]{"Anna", "Bob"}) {
            Intent start = new Intent(app(), ScheduleCallService.class).setAction("start")
                    .putExtra("inputExtra", "10000").putExtra("name", name).putExtra("pathAvt", "/" + name);
            Robolectric.buildService(ScheduleCallService.class, start).create().startCommand(0, 1);
            idle(10000);
            assertEquals(name, shadowOf(shadowOf(nm).getNotification(1).contentIntent).getSavedIntent().getStringExtra("name"));
        }
    }

    @Test
    public void aSecondStartReplacesTheRunningCountdown() {
        Intent start = new Intent(app(), ScheduleCallService.class).setAction("start").putExtra("inputExtra", "10000").putExtra("name", "Anna");
        ScheduleCallService service = Robolectric.buildService(ScheduleCallService.class, start).create().startCommand(0, 1).get();
        idle(5000);
        // The restart comes 5000 ms in and asks for 30000 ms. At 10500 ms from the first start the
        // old deadline has passed with no ring. Only at 5500 + 24500 = 30000 ms after the restart
        // does the sound play, so a new start replaces the old countdown.
        service.onStartCommand(new Intent(start).putExtra("inputExtra", "30000"), 0, 2);
        idle(5500);
        assertFalse(((MediaPlayer) field(service, "callingSound")).isPlaying());
        idle(24500);
        assertTrue(((MediaPlayer) field(service, "callingSound")).isPlaying());
    }

    @Test
    public void aTimerMadeByNewInstanceCallsItsHost() throws Exception {
        CreateCustomCall a = form("Anna", picked(100, 100));
        // A timer made by newInstance, given no delay here, is expected to open the call from its
        // host at once, with from = service.
        a.getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, FragmentCallTimer.newInstance()).commitNow();
        assertEquals("service", shadowOf(a).getNextStartedActivity().getStringExtra("from"));
    }

    @Test
    public void cancelStopsServiceAndCountdown() throws Exception {
        CreateCustomCall a = form("Anna", picked(100, 100));
        ((Spinner) a.findViewById(R.id.spinner_time)).setSelection(2);
        a.findViewById(R.id.ln_call_now).performClick();
        idle(10);
        ScheduleCallService service = Robolectric.buildService(ScheduleCallService.class, shadowOf(a).getNextStartedService()).create().startCommand(0, 1).get();
        // Cancel removes the timer fragment and queues a stop action; that intent is passed to
        // onStartCommand by hand, and the service must then stop itself.
        a.getSupportFragmentManager().findFragmentByTag("fragmentCallTimer").getView().findViewById(R.id.ln_cancel).performClick();
        idle(10);
        assertNull(a.getSupportFragmentManager().findFragmentByTag("fragmentCallTimer"));
        Intent stop = shadowOf(a).getNextStartedService();
        assertEquals("stop", stop.getAction());
        service.onStartCommand(stop, 0, 2);
        assertTrue(shadowOf(service).isStoppedBySelf());
        // Even 30000 ms later, neither the fragment nor the service has opened a call or started
        // ringing.
        idle(30000);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(((MediaPlayer) field(service, "callingSound")).isPlaying());
    }

    @Test
    public void comingBackRebindsAndShowsTimeLeft() throws Exception {
        // The service is started on its own here, with no form open, for a 60000 ms call to Bob.
        Intent start = new Intent(app(), ScheduleCallService.class).setAction("start")
                .putExtra("inputExtra", "60000").putExtra("name", "Bob").putExtra("pathAvt", avatar().getPath());
        ScheduleCallService service = Robolectric.buildService(ScheduleCallService.class, start).create().startCommand(0, 1).get();
        idle(20500);
        // This makes the service look alive and bindable, which the new form checks when it opens
        // so that it can show the pending timer.
        running(service);
        CreateCustomCall a = Robolectric.buildActivity(CreateCustomCall.class).setup().get();
        idle(10);
        Fragment timer = a.getSupportFragmentManager().findFragmentByTag("fragmentCallTimer");
        // 60000 − 20500 = 39500 ms are left, shown in whole seconds as 00:39.
        assertEquals("00:39", ((TextView) timer.getView().findViewById(R.id.tvTime)).getText().toString());
        // When the remaining time runs out, the rebound timer opens the call with the service's
        // caller name and avatar path, not values from the new empty form.
        idle(40000);
        Intent opens = shadowOf(a).getNextStartedActivity();
        assertEquals("Bob", opens.getStringExtra("name"));
        assertEquals(start.getStringExtra("pathAvt"), opens.getStringExtra("pathAvt"));
    }

    @Test
    public void answerShowsCallingViewWithTimer() throws Exception {
        CustomCall c = call("friend", avatar());
        idle(100);
        // Answering shows the in-call view and timer, hides the answer buttons, silences the ring
        // and stops ScheduleCallService.
        c.findViewById(R.id.ln_ans).performClick();
        assertTrue(shown(c.findViewById(R.id.cons_calling)));
        assertTrue(shown(c.findViewById(R.id.time_count)));
        assertFalse(shown(c.findViewById(R.id.ln_answer)));
        assertFalse(((MediaPlayer) field(c, "callingSound")).isPlaying());
        assertEquals(ScheduleCallService.class.getName(), shadowOf(c).getNextStoppedService().getComponent().getClassName());
        // Volume and voice toggle independently, and their icons are read from the view tags; one
        // volume click shows the on icon, and a second click restores ic_calling_volume.
        c.findViewById(R.id.ln_volume).performClick();
        c.findViewById(R.id.ln_voice).performClick();
        assertEquals(R.drawable.ic_calling_volume_on, c.findViewById(R.id.img_volume).getTag());
        assertEquals(R.drawable.ic_calling_voice_mute, c.findViewById(R.id.ivVoice).getTag());
        c.findViewById(R.id.ln_volume).performClick();
        assertEquals(R.drawable.ic_calling_volume, c.findViewById(R.id.img_volume).getTag());
    }

    @Test
    public void declineAndUnansweredRingCloseAndDeleteAvatar() throws Exception {
        File avt = avatar();
        CustomCall c = call("friend", avt);
        // Declining finishes the screen, deletes the avatar file and stops the schedule service.
        c.findViewById(R.id.ln_dec).performClick();
        assertTrue(c.isFinishing());
        assertFalse(avt.exists());
        assertNotNull(shadowOf(c).getNextStoppedService());

        avt = avatar();
        c = call("friend", avt);
        // An unanswered ring closes on its own: the screen is still open at 100 ms and finishing
        // by 1100 ms, and the avatar is deleted as on decline.
        idle(100);
        assertFalse(c.isFinishing());
        idle(1000);
        assertTrue(c.isFinishing());
        assertFalse(avt.exists());
    }

    @Test
    public void missingNameAvatarOrTooLargeImageStartsNothing() throws Exception {
        CreateCustomCall a = form("", picked(100, 100));
        a.findViewById(R.id.ln_call_now).performClick();
        // With an empty name, call now puts the error on the name field.
        assertEquals(a.getString(R.string.PleaseEnterYourFriendName), ((EditText) a.findViewById(R.id.edtName)).getError().toString());

        // A 4891×10 image is rejected with FileIsTooLarge and no avatar is kept, so the label
        // stays CallNowColor and call now reports the missing avatar.
        a = form("Anna", picked(4891, 10));
        assertEquals(a.getString(R.string.FileIsTooLarge), ShadowToast.getTextOfLatestToast());
        assertEquals(a.getColor(R.color.CallNowColor), ((TextView) a.findViewById(R.id.txt_call_now)).getCurrentTextColor());
        a.findViewById(R.id.ln_call_now).performClick();
        assertEquals(a.getString(R.string.PleaseAddYourFriendAvatar), ((TextView) a.findViewById(R.id.txt_err_avt)).getError().toString());
        // The rejected attempts on this form started neither a call nor a service.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertNull(shadowOf(a).getNextStartedService());
    }

    @Test
    public void aTooLargeSecondImageKeepsTheFirstAvatar() throws Exception {
        CreateCustomCall a = form("Anna", picked(100, 100));
        a.findViewById(R.id.lnCamera).performClick();
        // A rejected second pick must leave the first avatar in place, so the call still receives
        // an existing pathAvt file.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, picked(4891, 10));
        a.findViewById(R.id.ln_call_now).performClick();
        assertTrue(new File(shadowOf(a).getNextStartedActivity().getStringExtra("pathAvt")).exists());
    }
}
