/*
 * Drives the chat's auto-reply panel through its widgets: replies are queued as rows, optionally
 * given a group sender, then started with a first delay and a spacing, both typed in seconds.
 * Timing is checked by moving the main looper's virtual clock, so nothing waits in real time.
 * Results are read back from the panel's list, the message file, where new messages sit at index
 * 0, or the stored conversation through ChatTestUtil.
 */
package com.vu.nguyen.fakechatmessageprank.chat;

import static android.os.Looper.getMainLooper;
import static com.vu.nguyen.fakechatmessageprank.chat.ChatTestUtil.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vu.nguyen.fakechatmessageprank.Models.Message;
import com.vu.nguyen.fakechatmessageprank.R;
import com.vu.nguyen.fakechatmessageprank.ui.Chat.ChatActivity;
import com.vu.nguyen.fakechatmessageprank.utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AutoReplyTest {
    /**
     * Clicking the auto-reply button adds a fragment to frame_container; idling the looper lets
     * that transaction commit so the fragment and its view exist before they are looked up.
     */
    static View panel(ChatActivity chat) {
        chat.findViewById(R.id.ln_auto_rep).performClick();
        idle();
        return chat.getSupportFragmentManager().findFragmentById(R.id.frame_container).getView();
    }

    /**
     * Types one reply and taps add; the first test shows that a blank-only text such as a single
     * space adds no row.
     */
    static void add(View panel, String text) {
        ((EditText) panel.findViewById(R.id.edt_auto)).setText(text);
        panel.findViewById(R.id.ln_add).performClick();
    }

    /**
     * begin is the delay before the first reply and space the gap between replies, in seconds:
     * with 2 and 3 the test sees replies at 2000 ms and 5000 ms.
     */
    static void start(View panel, String begin, String space) {
        ((EditText) panel.findViewById(R.id.edt_begin)).setText(begin);
        ((EditText) panel.findViewById(R.id.edt_space)).setText(space);
        panel.findViewById(R.id.ln_start).performClick();
    }

    /**
     * Moves the paused main looper's clock forward and runs every task that falls due within that
     * span.
     */
    static void advance(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void rowsAreAddedAndDeleted() throws Exception {
        View panel = panel(chat(defaultChat()));
        add(panel, "one");
        add(panel, " ");
        add(panel, "two");
        RecyclerView rows = panel.findViewById(R.id.re_auto);
        assertEquals(2, rows.getAdapter().getItemCount());
        row(rows, 0).findViewById(R.id.ln_delete).performClick();
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("two", ((TextView) row(rows, 0).findViewById(R.id.txt_message)).getText().toString());
    }

    @Test
    public void repliesArriveAtTheirDelaysInOrderAndBringTheChatToTheFront() throws Exception {
        String id = defaultChat();
        ChatActivity chat = chat(id);
        View panel = panel(chat);
        add(panel, "first");
        add(panel, "second");
        // Ticking open-app makes the first reply bring ChatActivity to the front.
        panel.findViewById(R.id.cb_open_app).performClick();
        start(panel, "2", "3");
        idle();
        // Starting closes the panel. At 1900 ms only the default chat's own three rows exist, with
        // no reply yet.
        assertNull(chat.getSupportFragmentManager().findFragmentById(R.id.frame_container));
        advance(1900);
        assertEquals(3, messages(id).size());
        advance(100);
        Message first = messages(id).get(0);
        assertEquals("first", first.getContentMassage());
        assertEquals(Constant.RECEIVE_SINGLE, first.getSendType());
        assertEquals("first", stored(id).getLastMessage());
        // The first reply relaunches this chat by id with REORDER_TO_FRONT, so an existing
        // instance is brought forward instead of a new one stacked.
        Intent front = shadowOf(chat).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), front.getComponent().getClassName());
        assertEquals(id, front.getStringExtra("id"));
        assertTrue((front.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
        // 2000 + 2900 = 4900 ms is just short of the second reply at 2000 + 3000; the next 100 ms
        // delivers it, and no second relaunch follows.
        advance(2900);
        assertEquals("first", messages(id).get(0).getContentMassage());
        advance(100);
        assertEquals("second", messages(id).get(0).getContentMassage());
        assertNull(shadowOf(chat).getNextStartedActivity());
    }

    @Test
    public void groupRepliesComeFromTheChosenMembers() throws Exception {
        String id = groupChat();
        ChatActivity chat = chat(id);
        View panel = panel(chat);
        add(panel, "hi");
        add(panel, "yo");
        Spinner sender = row(panel.findViewById(R.id.re_auto), 1).findViewById(R.id.spin_mem);
        long now = SystemClock.uptimeMillis();
        // A touch down is sent before the selection, as a user would, then member index 1 is
        // chosen; the assertions below show it maps to Bob while the untouched row keeps Ann.
        sender.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        sender.setSelection(1);
        idle();
        // A zero first delay and one-second spacing put both replies within the next 1000 ms; the
        // later one, yo, lands at index 0.
        start(panel, "0", "1");
        advance(1000);
        List<Message> m = messages(id);
        assertEquals("yo", m.get(0).getContentMassage());
        assertEquals("Bob", m.get(0).getFriendName());
        assertEquals(Constant.RECEIVE_SINGLE_GROUP, m.get(0).getSendType());
        assertEquals("hi", m.get(1).getContentMassage());
        assertEquals("Ann", m.get(1).getFriendName());
    }
}
