/*
 * Robolectric tests of the custom video call: the CreateCustomVideo form, the CustomVideoCall
 * screen and ScheduleVideoCallService. The form works like the voice-call form but also requires a
 * video. It copies that video into a Video folder under the app's files directory and passes the
 * copy on as videoPath. Scheduled calls use a timer fragment tagged fragmentCallTimer2.
 * FlashScreen is tested here because it removes that folder unless a video call is still listed as
 * running.
 */
package com.vu.nguyen.fakechatmessageprank.call;

import static android.os.Looper.getMainLooper;
import static com.vu.nguyen.fakechatmessageprank.call.CallTests.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import com.vu.nguyen.fakechatmessageprank.R;
import com.vu.nguyen.fakechatmessageprank.Service.ScheduleVideoCallService;
import com.vu.nguyen.fakechatmessageprank.ui.Flash.FlashScreen;
import com.vu.nguyen.fakechatmessageprank.ui.customVideo.CreateCustomVideo;
import com.vu.nguyen.fakechatmessageprank.ui.customVideo.CustomVideoCall;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class VideoCallTest {
    @Before
    public void setUp() {
        sounds();
    }

    /** The form with a name typed and, where asked, an avatar and a video picked. */
    private CreateCustomVideo form(String name, boolean avatar, boolean video) throws Exception {
        CreateCustomVideo a = Robolectric.buildActivity(CreateCustomVideo.class).setup().get();
        ((EditText) a.findViewById(R.id.edtName)).setText(name);
        if (avatar) {
            a.findViewById(R.id.lnCamera).performClick();
            shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, picked(100, 100));
        }
        if (video) {
            // The video pick is a three-byte file returned as a file URI; its content is only
            // compared after copying, never played.
            File clip = new File(app().getCacheDir(), "clip.mp4");
            Files.write(clip.toPath(), new byte[]{1, 2, 3});
            a.findViewById(R.id.ln_camera_video).performClick();
            shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
        }
        return a;
    }

    private CustomVideoCall call(Intent intent) {
        CustomVideoCall c = Robolectric.buildActivity(CustomVideoCall.class, intent).setup().get();
        shadowOf(c).setIsTaskRoot(false);
        return c;
    }

    /**
     * Builds an incoming or outgoing call with a fresh empty avatar file; the video may be null
     * for a call without one.
     */
    private Intent callIntent(String type, String video) throws Exception {
        return new Intent(app(), CustomVideoCall.class).putExtra("name", "Anna").putExtra("type", type).putExtra("from", "add")
                .putExtra("pathAvt", File.createTempFile("avt", ".jpg", app().getFilesDir()).getPath()).putExtra("videoPath", video);
    }

    /**
     * Runs the service's create and first start by hand, because Robolectric does not start it
     * from the queued intent.
     */
    private ScheduleVideoCallService service(Intent start) {
        return Robolectric.buildService(ScheduleVideoCallService.class, start).create().startCommand(0, 1).get();
    }

    @Test
    public void callNowCopiesVideoAndOpensTheCall() throws Exception {
        CreateCustomVideo a = form("Anna", true, true);
        File copy = new File(app().getFilesDir(), "Video/clip.mp4");
        // The copy under Video/ keeps the picked file's name and matches it byte for byte, and the
        // preview is set to a URI ending in that name.
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(copy.toPath()));
        VideoView preview = a.findViewById(R.id.vi_preview);
        assertTrue(shadowOf(preview).getVideoURIString().endsWith("clip.mp4"));
        assertEquals(a.getColor(R.color.white), ((TextView) a.findViewById(R.id.txt_call_now)).getCurrentTextColor());
        a.findViewById(R.id.ln_call_now).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(CustomVideoCall.class.getName(), started.getComponent().getClassName());
        // The call receives the copy's path, not the picked URI.
        assertEquals(copy.getPath(), started.getStringExtra("videoPath"));
        assertEquals("friend", started.getStringExtra("type"));
        assertEquals("add", started.getStringExtra("from"));
        assertEquals("Anna", started.getStringExtra("name"));
        assertTrue(new File(started.getStringExtra("pathAvt")).exists());

        ((RadioButton) a.findViewById(R.id.rd_outgoing)).setChecked(true);
        a.findViewById(R.id.ln_call_now).performClick();
        // After outgoing is checked, pressing call now again sends type me.
        assertEquals("me", shadowOf(a).getNextStartedActivity().getStringExtra("type"));
    }

    @Test
    public void scheduledCallCountsDownThenRings() throws Exception {
        CreateCustomVideo a = form("Anna", true, true);
        ((Spinner) a.findViewById(R.id.spinner_time)).setSelection(1);
        a.findViewById(R.id.ln_call_now).performClick();
        shadowOf(getMainLooper()).idle();
        // Position 1 gives a 10000 ms delay, and the video timer uses its own tag,
        // fragmentCallTimer2.
        assertNotNull(a.getSupportFragmentManager().findFragmentByTag("fragmentCallTimer2"));
        Intent start = shadowOf(a).getNextStartedService();
        assertEquals("10000", start.getStringExtra("inputExtra"));
        ScheduleVideoCallService service = service(start);
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // No notification id is assumed; the first active notification is read, and its text ends
        // with 00:10.
        assertEquals(a.getString(R.string.TheCallWillStartIn) + " 00:10", shadowOf(nm.getActiveNotifications()[0].getNotification()).getContentText().toString());

        // After the full delay the fragment opens the video call with the same videoPath and the
        // service rings. The active notification's tap intent then reopens the call as an incoming
        // one from the service.
        idle(10000);
        Intent fromFragment = shadowOf(a).getNextStartedActivity();
        assertEquals(CustomVideoCall.class.getName(), fromFragment.getComponent().getClassName());
        assertEquals(start.getStringExtra("videoPath"), fromFragment.getStringExtra("videoPath"));
        assertTrue(((MediaPlayer) field(service, "callingSound")).isPlaying());
        Notification ring = nm.getActiveNotifications()[0].getNotification();
        Intent opens = shadowOf(ring.contentIntent).getSavedIntent();
        assertEquals(CustomVideoCall.class.getName(), opens.getComponent().getClassName());
        assertEquals("friend", opens.getStringExtra("type"));
        assertEquals("service", opens.getStringExtra("from"));
        assertEquals(start.getStringExtra("videoPath"), opens.getStringExtra("videoPath"));
    }

    @Test
    public void cancelStopsTheSchedule() throws Exception {
        CreateCustomVideo a = form("Anna", true, true);
        ((Spinner) a.findViewById(R.id.spinner_time)).setSelection(3);
        a.findViewById(R.id.ln_call_now).performClick();
        shadowOf(getMainLooper()).idle();
        ScheduleVideoCallService service = service(shadowOf(a).getNextStartedService());
        // Cancel removes the timer and queues a stop addressed to ScheduleVideoCallService, which
        // must then stop itself and leave the foreground.
        a.getSupportFragmentManager().findFragmentByTag("fragmentCallTimer2").getView().findViewById(R.id.ln_cancel).performClick();
        shadowOf(getMainLooper()).idle();
        assertNull(a.getSupportFragmentManager().findFragmentByTag("fragmentCallTimer2"));
        Intent stop = shadowOf(a).getNextStartedService();
        assertEquals(ScheduleVideoCallService.class.getName(), stop.getComponent().getClassName());
        service.onStartCommand(stop, 0, 2);
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(shadowOf(service).isForegroundStopped());
    }

    @Test
    public void comingBackShowsTimeLeftOrStopsAnEndingService() throws Exception {
        Intent start = new Intent(app(), ScheduleVideoCallService.class).setAction("start").putExtra("inputExtra", "60000")
                .putExtra("name", "Bob").putExtra("pathAvt", "/a.jpg").putExtra("videoPath", "/v.mp4");
        ScheduleVideoCallService service = service(start);
        idle(20500);
        running(service);
        CreateCustomVideo a = Robolectric.buildActivity(CreateCustomVideo.class).setup().get();
        shadowOf(getMainLooper()).idle();
        Fragment timer = a.getSupportFragmentManager().findFragmentByTag("fragmentCallTimer2");
        // 60000 − 20500 = 39500 ms are left, shown in whole seconds as 00:39.
        assertEquals("00:39", ((TextView) timer.getView().findViewById(R.id.tvTime)).getText().toString());
        a.getSupportFragmentManager().beginTransaction().remove(timer).commitNow();
        // A further 39000 ms leaves only 500 ms, and the next screen shows no timer and stops the
        // service instead.
        idle(39000);
        a = Robolectric.buildActivity(CreateCustomVideo.class).setup().get();
        shadowOf(getMainLooper()).idle();
        assertNull(a.getSupportFragmentManager().findFragmentByTag("fragmentCallTimer2"));
        assertEquals(ScheduleVideoCallService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void answerPlaysTheFriendsVideo() throws Exception {
        CustomVideoCall c = call(callIntent("friend", "/data/v.mp4"));
        // An incoming video call shows IsVideoCallingYou, and the ring starts after 100 ms.
        assertEquals(c.getString(R.string.IsVideoCallingYou), ((TextView) c.findViewById(R.id.txt_is_call)).getText().toString());
        idle(100);
        assertTrue(((MediaPlayer) field(c, "callingSound")).isPlaying());
        // Answering plays the intent's videoPath in vi_video, hides the round avatar, shows the
        // timer, silences the ring and stops the schedule service.
        c.findViewById(R.id.ln_ans).performClick();
        VideoView video = c.findViewById(R.id.vi_video);
        assertTrue(shown(video));
        assertEquals("/data/v.mp4", shadowOf(video).getVideoPath());
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        assertTrue(shown(c.findViewById(R.id.time_count)));
        assertFalse(shown(c.findViewById(R.id.img_circle_avt)));
        assertFalse(((MediaPlayer) field(c, "callingSound")).isPlaying());
        assertEquals(ScheduleVideoCallService.class.getName(), shadowOf(c).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void outgoingWithoutVideoConnectsOnTheAvatar() throws Exception {
        // With no video, an outgoing call still rings out and connects; after 1500 ms the avatar
        // stays visible and the video view stays hidden.
        CustomVideoCall c = call(callIntent("me", null));
        assertTrue(((MediaPlayer) field(c, "callOutSound")).isPlaying());
        idle(1000);
        assertEquals(c.getString(R.string.Connecting), ((TextView) c.findViewById(R.id.txt_is_call)).getText().toString());
        idle(500);
        assertTrue(shown(c.findViewById(R.id.time_count)));
        assertTrue(shown(c.findViewById(R.id.img_circle_avt)));
        assertFalse(shown(c.findViewById(R.id.vi_video)));
    }

    @Test
    public void declineClosesAndDeletesTheAvatar() throws Exception {
        Intent intent = callIntent("friend", "/data/v.mp4");
        CustomVideoCall c = call(intent);
        // Declining finishes the screen, deletes the avatar file named in the intent and stops the
        // schedule service.
        c.findViewById(R.id.ln_dec).performClick();
        assertTrue(c.isFinishing());
        assertFalse(new File(intent.getStringExtra("pathAvt")).exists());
        assertNotNull(shadowOf(c).getNextStoppedService());
    }

    @Test
    public void missingNameAvatarOrVideoShowsItsErrorAndStartsNothing() throws Exception {
        CreateCustomVideo a = form("", true, true);
        a.findViewById(R.id.ln_call_now).performClick();
        // Each form lacks one input and must show that input's error; with only the avatar
        // missing, the video error stays unset because a video was picked.
        assertEquals(a.getString(R.string.PleaseEnterYourFriendName), ((EditText) a.findViewById(R.id.edtName)).getError().toString());
        a = form("Anna", false, true);
        a.findViewById(R.id.ln_call_now).performClick();
        assertEquals(a.getString(R.string.PleaseAddYourFriendAvatar), ((TextView) a.findViewById(R.id.txt_err_avt)).getError().toString());
        assertNull(((TextView) a.findViewById(R.id.txt_err_video)).getError());
        a = form("Anna", true, false);
        a.findViewById(R.id.ln_call_now).performClick();
        assertEquals(a.getString(R.string.PleaseAddYourFriendVideo), ((TextView) a.findViewById(R.id.txt_err_video)).getError().toString());
        // Only the last form's queues are checked, and that form must have started neither a call
        // nor a service.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertNull(shadowOf(a).getNextStartedService());
    }

    @Test
    public void startKeepsVideosOnlyWhileAVideoCallIsScheduled() throws Exception {
        File videos = new File(app().getFilesDir(), "Video");
        videos.mkdirs();
        // A video-call service is made to look running, and FlashScreen, given 1500 ms, keeps the
        // Video folder.
        running(service(new Intent(app(), ScheduleVideoCallService.class).setAction("start").putExtra("inputExtra", "60000")));
        Robolectric.buildActivity(FlashScreen.class).setup();
        idle(1500);
        assertTrue(videos.exists());
        // Once the running-service list is empty, a new FlashScreen deletes the folder.
        shadowOf((android.app.ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setServices(new java.util.ArrayList<>());
        Robolectric.buildActivity(FlashScreen.class).setup();
        idle(1500);
        assertFalse(videos.exists());
    }

    @Test
    public void aTooLargeSecondImageKeepsTheFirstAvatar() throws Exception {
        CreateCustomVideo a = form("Anna", true, true);
        a.findViewById(R.id.lnCamera).performClick();
        // A tall 10×4891 image is rejected like the wide one in the voice-call test, and the
        // avatar from the first pick is still sent.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, picked(10, 4891));
        a.findViewById(R.id.ln_call_now).performClick();
        assertTrue(new File(shadowOf(a).getNextStartedActivity().getStringExtra("pathAvt")).exists());
    }
}
