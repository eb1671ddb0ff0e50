/*
 * Checks the chat settings fragment opened from ChatActivity: its header, back navigation, theme
 * and emoji choices, the hint switch, and the screens its call and profile buttons start. Launched
 * screens are captured as intents from the shadow activity rather than run, except the one video
 * call built to check its connected layout. One-to-one and group conversations come from
 * ChatTestUtil fixtures.
 */
package com.vu.nguyen.fakechatmessageprank.chat;

import static android.os.Looper.getMainLooper;
import static com.vu.nguyen.fakechatmessageprank.chat.ChatTestUtil.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.Gson;
import com.vu.nguyen.fakechatmessageprank.Models.Conversation;
import com.vu.nguyen.fakechatmessageprank.R;
import com.vu.nguyen.fakechatmessageprank.ui.Chat.ChatActivity;
import com.vu.nguyen.fakechatmessageprank.ui.Chat.setting.FragmentChatSetting;
import com.vu.nguyen.fakechatmessageprank.ui.CreateNewGroup.CreateNewGroup;
import com.vu.nguyen.fakechatmessageprank.ui.CustomCall.CustomCall;
import com.vu.nguyen.fakechatmessageprank.ui.customVideo.CustomVideoCall;
import com.vu.nguyen.fakechatmessageprank.ui.videoGroupCall.AddVideoGroupCall;
import com.vu.nguyen.fakechatmessageprank.utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ChatSettingTest {
    /**
     * Tapping the setting button adds FragmentChatSetting to frame_container; idling commits it so
     * its view can be returned. ChatActivityTest reuses this helper.
     */
    static View settings(ChatActivity chat) {
        chat.findViewById(R.id.ln_setting).performClick();
        idle();
        return chat.getSupportFragmentManager().findFragmentById(R.id.frame_container).getView();
    }

    /**
     * Takes the next intent the activity started, which also removes it from the shadow's queue,
     * and checks its target class.
     */
    static Intent started(ChatActivity chat, Class<?> screen) {
        Intent intent = shadowOf(chat).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * The call screen gets a pathAvt that differs from the stored avatar yet names an existing
     * file, so it receives a copy of the avatar.
     */
    static void assertCallWithAvatarCopy(Intent call, String name, String avatar) {
        assertEquals(name, call.getStringExtra("name"));
        assertEquals("me", call.getStringExtra("type"));
        assertNotEquals(avatar, call.getStringExtra("pathAvt"));
        assertTrue(new File(call.getStringExtra("pathAvt")).exists());
    }

    @Test
    public void settingsOpenFromTheChatAndGoBack() throws Exception {
        ChatActivity chat = chat(defaultChat());
        View view = settings(chat);
        assertTrue(chat.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof FragmentChatSetting);
        assertEquals("Leo Ronaldo", ((TextView) view.findViewById(R.id.tvFullName)).getText().toString());
        // The default chat shows as verified.
        assertEquals(View.VISIBLE, view.findViewById(R.id.ivVerified).getVisibility());
        // The back button in settings only removes the fragment; the chat stays open.
        view.findViewById(R.id.btn_back_frm).performClick();
        idle();
        assertNull(chat.getSupportFragmentManager().findFragmentById(R.id.frame_container));
        assertFalse(chat.isFinishing());
    }

    @Test
    public void pickedThemeAndEmojiAreStoredAndShown() throws Exception {
        String id = defaultChat();
        ChatActivity chat = chat(id);
        View view = settings(chat);
        view.findViewById(R.id.ln_themme).performClick();
        idle();
        // Row 2 of the theme list maps to OCEAN; picking it stores the theme and dismisses the
        // dialog tagged dialog.
        row(chat.getSupportFragmentManager().findFragmentByTag("dialog").getView().findViewById(R.id.list_color), 2).performClick();
        idle();
        assertEquals(Constant.OCEAN, stored(id).getTheme());
        assertNull(chat.getSupportFragmentManager().findFragmentByTag("dialog"));

        view.findViewById(R.id.ln_emoji).performClick();
        idle();
        // Row 5 of the emoji list maps to KISS.
        row(chat.getSupportFragmentManager().findFragmentByTag("dialogEm").getView().findViewById(R.id.list_color), 5).performClick();
        idle();
        assertEquals(Constant.KISS, stored(id).getEmoji());
        assertNull(chat.getSupportFragmentManager().findFragmentByTag("dialogEm"));
        // Back press leaves settings, so the lookup below finds the chat's own emoji button rather
        // than the settings row with the same id; a tap posts the chosen emoji, stored as
        // String.valueOf of that constant.
        chat.onBackPressed();
        idle();
        chat.findViewById(R.id.ln_emoji).performClick();
        assertEquals(String.valueOf(Constant.KISS), messages(id).get(0).getContentMassage());
        assertEquals(Constant.EMOJI, messages(id).get(0).getSendType());
    }

    @Test
    public void callsOpenTheirScreensWithACopyOfTheAvatar() throws Exception {
        String id = defaultChat();
        ChatActivity chat = chat(id);
        View view = settings(chat);
        view.findViewById(R.id.ln_audio_call).performClick();
        assertCallWithAvatarCopy(started(chat, CustomCall.class), "Leo Ronaldo", stored(id).getAvatar());
        view.findViewById(R.id.ln_video_call).performClick();
        assertCallWithAvatarCopy(started(chat, CustomVideoCall.class), "Leo Ronaldo", stored(id).getAvatar());
    }

    @Test
    public void videoCallFromTheChatKeepsTheFriendOnceConnected() throws Exception {
        // Every media source reports a 1000 ms duration with no preparation delay, so preparing
        // media completes at once.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ChatActivity chat = chat(defaultChat());
        settings(chat).findViewById(R.id.ln_video_call).performClick();
        CustomVideoCall call = Robolectric.buildActivity(CustomVideoCall.class, started(chat, CustomVideoCall.class)).setup().get();
        // Marks the call as not the task root, as when it is opened on top of the chat.
        shadowOf(call).setIsTaskRoot(false);
        // After 1500 ms of virtual time the call shows the timer, the friend's round avatar and
        // name, and plays no video.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(View.VISIBLE, call.findViewById(R.id.time_count).getVisibility());
        assertEquals(View.VISIBLE, call.findViewById(R.id.img_circle_avt).getVisibility());
        assertEquals("Leo Ronaldo", ((TextView) call.findViewById(R.id.tvName)).getText().toString());
        assertEquals(View.VISIBLE, call.findViewById(R.id.tvName).getVisibility());
        VideoView video = call.findViewById(R.id.vi_video);
        assertNotEquals(View.VISIBLE, video.getVisibility());
        assertNull(shadowOf(video).getVideoPath());
    }

    @Test
    public void groupCallsAndProfileOpenTheirScreens() throws Exception {
        String id = groupChat();
        ChatActivity chat = chat(id);
        View view = settings(chat);
        view.findViewById(R.id.ln_audio_call).performClick();
        assertCallWithAvatarCopy(started(chat, CustomCall.class), "Team", stored(id).getAvatar());
        view.findViewById(R.id.ln_video_call).performClick();
        Intent video = started(chat, AddVideoGroupCall.class);
        // Group video goes to AddVideoGroupCall with the conversation as JSON; its school field
        // carries the member names joined by ~, as groupChat stored them.
        assertEquals("Ann~Bob", new Gson().fromJson(video.getStringExtra("conversation"), Conversation.class).getSchool());
        assertEquals("me", video.getStringExtra("type"));

        chat = chat(id);
        settings(chat).findViewById(R.id.ln_profile).performClick();
        // Profile opens CreateNewGroup with the Chats origin and this conversation's id, and the
        // chat finishes.
        Intent profile = started(chat, CreateNewGroup.class);
        assertEquals("Chats", profile.getStringExtra("activity"));
        assertEquals(id, new Gson().fromJson(profile.getStringExtra("conversation"), Conversation.class).getId());
        assertTrue(chat.isFinishing());
    }

    @Test
    public void receiveSwitchSetsTheHint() throws Exception {
        ChatActivity chat = chat(defaultChat());
        EditText edt = chat.findViewById(R.id.edt_message);
        assertEquals(chat.getString(R.string.ChatHintReceive), edt.getHint().toString());
        // The switch swaps the hint from the receive wording to the send wording.
        settings(chat).findViewById(R.id.switch_dark).performClick();
        assertEquals(chat.getString(R.string.ChatHint), edt.getHint().toString());
    }
}
