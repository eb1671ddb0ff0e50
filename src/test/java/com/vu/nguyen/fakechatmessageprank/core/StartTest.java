/*
 * Robolectric tests of the launch screen FlashScreen: what it prepares at start-up and where it
 * sends the user. start() runs the full create-start-resume setup and then advances the main
 * looper by 1.5 s, which lets the screen's delayed routing run. PrefManager and the SqlManage
 * database are shared application state, so tests seed preferences before a launch and read them
 * afterwards. Together the tests show that routing happens only while the screen is resumed, and
 * that only a launch that routes increments the "landau" counter.
 */
package com.vu.nguyen.fakechatmessageprank.core;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.vu.nguyen.fakechatmessageprank.ui.Flash.ClosedActivity;
import com.vu.nguyen.fakechatmessageprank.ui.Flash.FlashScreen;
import com.vu.nguyen.fakechatmessageprank.utils.PrefManager;
import com.vu.nguyen.fakechatmessageprank.utils.SqlManage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    static FlashScreen start() {
        FlashScreen flash = Robolectric.buildActivity(FlashScreen.class).setup().get();
        // The tests rely on 1500 ms being longer than the screen's delay before it routes.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        return flash;
    }

    @Test
    public void startPreparesStorageRefillsLimitsAndEndsOnTheClosedScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // Seeding maxCall with 0 makes the later 5 prove that launch refills the limits, rather
        // than leaving an earlier value in place.
        PrefManager.getInstance().put("maxCall", 0);
        FlashScreen flash = start();
        // Launch copies h_10.png into the app's files directory and creates the conversation
        // table, which starts empty.
        assertTrue(new File(app.getFilesDir(), "h_10.png").exists());
        assertTrue(new SqlManage().getAllValues().isEmpty());
        PrefManager prefs = PrefManager.getInstance();
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), (int) prefs.get("toDay", Integer.class));
        assertEquals(5, (int) prefs.get("maxCall", Integer.class));
        assertEquals(5, (int) prefs.get("maxVideo", Integer.class));
        assertEquals(10, (int) prefs.get("maxNoti", Integer.class));
        // After the delay the screen opens ClosedActivity and finishes itself.
        assertEquals(ClosedActivity.class.getName(), shadowOf(flash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(flash.isFinishing());
    }

    @Test
    public void leavingBeforeTheDelayRoutesOnReturnAndOnlyARoutedStartCountsAsTheFirst() {
        // The screen is destroyed before its delay ends. Idling afterwards must neither route nor
        // count a start, so "landau" stays 0.
        Robolectric.buildActivity(FlashScreen.class).setup().pause().stop().destroy();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(0, (int) PrefManager.getInstance().get("landau", Integer.class));
        // A paused screen lets its delay pass without routing. Only resume() triggers the route,
        // and only then does "landau" become 1.
        ActivityController<FlashScreen> back = Robolectric.buildActivity(FlashScreen.class).setup().pause();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNull(shadowOf(back.get()).getNextStartedActivity());
        back.resume();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(ClosedActivity.class.getName(), shadowOf(back.get()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, (int) PrefManager.getInstance().get("landau", Integer.class));
    }

    @Test
    public void aChangedLanguageClearsTheConversationsAndTheSameOneKeepsThem() {
        SqlManage sql = new SqlManage();
        sql.createTable();
        sql.Add(StorageTest.conversation("a", "Ann"));
        // A stored language equal to the device language keeps the saved conversations.
        PrefManager.getInstance().put("language", Locale.getDefault().getLanguage());
        start();
        assertEquals(1, sql.getAllValues().size());
        // A different stored language makes launch delete every conversation and store the device
        // language instead.
        PrefManager.getInstance().put("language", "xx");
        start();
        assertTrue(sql.getAllValues().isEmpty());
        assertEquals(Locale.getDefault().getLanguage(), PrefManager.getInstance().get("language", String.class));
    }
}
