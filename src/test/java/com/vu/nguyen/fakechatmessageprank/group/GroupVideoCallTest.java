/*
 * Robolectric tests of the group video call flow. AddVideoGroupCall collects one picked video for
 * each member row, shows the call button, counts down and then opens GroupVideoCall; that screen
 * plays each member's video and returns to ChatActivity when the call ends. group() builds the
 * conversation JSON both screens read: member names "~"-joined in school and one avatar per name
 * in work. setUp gives every ShadowMediaPlayer source a 5000 ms duration with no preparation
 * delay, so the players can prepare and start at once. The picked URIs reach the call screen in
 * the "video" extra, joined by "~=~".
 */
package com.vu.nguyen.fakechatmessageprank.group;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Chronometer;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.vu.nguyen.fakechatmessageprank.Models.Conversation;
import com.vu.nguyen.fakechatmessageprank.R;
import com.vu.nguyen.fakechatmessageprank.Widgets.TextureVideoView;
import com.vu.nguyen.fakechatmessageprank.ui.Chat.ChatActivity;
import com.vu.nguyen.fakechatmessageprank.ui.Chat.adapter.HolderVideo;
import com.vu.nguyen.fakechatmessageprank.ui.Chat.adapter.HolderVideoMe;
import com.vu.nguyen.fakechatmessageprank.ui.videoGroupCall.AddVideoGroupCall;
import com.vu.nguyen.fakechatmessageprank.ui.videoGroupCall.GroupVideoCall;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GroupVideoCallTest {
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // MediaInfo takes the duration and then the preparation delay, both in milliseconds.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(5000, 0));
    }

    static String group(String names) {
        Conversation c = new Conversation();
        c.setId("g1");
        c.setName("Team");
        c.setGroup(true);
        c.setSchool(names);
        // Replaces every run of non-"~" characters with "a.jpg", so "An~Binh" becomes
        // "a.jpg~a.jpg", one avatar per name.
        c.setWork(names.replaceAll("[^~]+", "a.jpg"));
        return new Gson().toJson(c);
    }

    static void idle(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void assertOpensChat(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("g1", next.getStringExtra("id"));
        assertTrue(a.isFinishing());
    }

    static MediaPlayer player(TextureVideoView view) {
        // Reads the private mediaPlayer field of TextureVideoView by reflection, since the view
        // doesn't expose it.
        return ReflectionHelpers.getField(view, "mediaPlayer");
    }

    @Test
    public void everyMemberGetsAVideoThenTheCountdownStartsTheCall() {
        Intent in = new Intent(app, AddVideoGroupCall.class).putExtra("conversation", group("An~Binh~Chi~Dung")).putExtra("type", "me");
        AddVideoGroupCall a = Robolectric.buildActivity(AddVideoGroupCall.class, in).setup().get();
        idle(0);
        // The screen asks for the camera permission as soon as it starts.
        assertEquals(Manifest.permission.CAMERA, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        RecyclerView list = a.findViewById(R.id.re_list_video);
        // For four names the list has four rows; row 0 is the user's own HolderVideoMe, and row p
        // names member p-1.
        assertEquals(4, list.getAdapter().getItemCount());
        assertTrue(list.findViewHolderForAdapterPosition(0) instanceof HolderVideoMe);
        // A row that is reused for another member shows that member's name.
        HolderVideo reused = (HolderVideo) list.getAdapter().createViewHolder(list, 2);
        list.getAdapter().bindViewHolder(reused, 1);
        list.getAdapter().bindViewHolder(reused, 2);
        assertEquals("Add a video of Binh", reused.txtAddVideo.getText().toString());
        String[] names = {"An", "Binh", "Chi"};
        for (int p = 1; p <= 3; p++) {
            HolderVideo h = (HolderVideo) list.findViewHolderForAdapterPosition(p);
            assertEquals("Add a video of " + names[p - 1], h.txtAddVideo.getText().toString());
            // car_call_now stays invisible until every member row has a video.
            assertEquals(View.INVISIBLE, a.findViewById(R.id.car_call_now).getVisibility());
            h.lnAddVideo.performClick();
            ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
            // The picker asks for a video from the external media store.
            assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
            shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/video/" + p)));
            idle(0);
            h = (HolderVideo) list.findViewHolderForAdapterPosition(p);
            // After a pick the row shows the video and the change button, and it hides the add
            // button.
            assertEquals(View.VISIBLE, h.videoView.getVisibility());
            assertEquals(View.VISIBLE, h.lnChangeVideo.getVisibility());
            assertEquals(View.GONE, h.lnAddVideo.getVisibility());
        }
        // The call button appears shortly after the last pick; 300 ms is enough.
        idle(300);
        assertEquals(View.VISIBLE, a.findViewById(R.id.car_call_now).getVisibility());

        a.findViewById(R.id.ln_call_now).performClick();
        TextView count = a.findViewById(R.id.tvTime);
        // The countdown shows "3" and drops by one each second; about 3.1 s after the click the
        // call screen starts.
        assertEquals("3", count.getText().toString());
        idle(1000);
        assertEquals("2", count.getText().toString());
        idle(2100);
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(GroupVideoCall.class.getName(), call.getComponent().getClassName());
        // The URIs are in row order, joined by "~=~".
        assertEquals("content://media/video/1~=~content://media/video/2~=~content://media/video/3", call.getStringExtra("video"));
        assertEquals("me", call.getStringExtra("type"));
        assertEquals("g1", new Gson().fromJson(call.getStringExtra("conversation"), Conversation.class).getId());
        assertTrue(a.isFinishing());
    }

    @Test
    public void refusedCameraIsToldAndBackReturnsToTheChat() {
        Intent in = new Intent(app, AddVideoGroupCall.class).putExtra("conversation", group("An~Binh")).putExtra("type", "me");
        AddVideoGroupCall a = Robolectric.buildActivity(AddVideoGroupCall.class, in).setup().get();
        // A denied camera request shows the RequestCamera toast.
        a.onRequestPermissionsResult(100, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(app.getString(R.string.RequestCamera), ShadowToast.getTextOfLatestToast());
        // Back during the countdown returns to the chat with the group id and cancels the
        // countdown, so no call starts 3.1 s later.
        a.findViewById(R.id.ln_call_now).performClick();
        a.onBackPressed();
        assertOpensChat(a);
        shadowOf(a).clearNextStartedActivities();
        idle(3100);
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void theCallPlaysEachMembersVideoAndEndsInTheChat() {
        Intent in = new Intent(app, GroupVideoCall.class).putExtra("conversation", group("An~Binh")).putExtra("type", "me")
                .putExtra("video", "content://media/video/1~=~content://media/video/2");
        GroupVideoCall a = Robolectric.buildActivity(GroupVideoCall.class, in).setup().get();
        idle(0);
        assertEquals("Team", ((TextView) a.findViewById(R.id.tvName)).getText().toString());
        assertEquals("An", ((TextView) a.findViewById(R.id.txt_name_1)).getText().toString());
        assertEquals("Binh", ((TextView) a.findViewById(R.id.txt_name_2)).getText().toString());
        // With two members, the third video slot is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.car_video_3).getVisibility());
        int[] videos = {R.id.video_1, R.id.video_2};
        for (int i = 0; i < videos.length; i++) {
            MediaPlayer mp = player(a.findViewById(videos[i]));
            assertTrue(mp.isPlaying());
            // Slot i plays the i-th URI from the "video" extra.
            assertEquals(DataSource.toDataSource(a, Uri.parse("content://media/video/" + (i + 1))), shadowOf(mp).getDataSource());
        }
        Chronometer timer = a.findViewById(R.id.time_count);
        // The call timer's base is set when the call starts, less than a second before now.
        assertTrue(SystemClock.elapsedRealtime() - timer.getBase() < 1000);
        // ln_end ends the call and reopens the chat.
        a.findViewById(R.id.ln_end).performClick();
        assertOpensChat(a);
    }
}
