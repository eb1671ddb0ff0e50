/*
 * Robolectric tests of the Home screen. home builds a fully set-up activity, click presses a view
 * by id and returns the next intent Home started, and opens compares that intent's target class.
 * Preferences written earlier in a test are seen by later Home instances in the same test. This
 * lets the dark-mode and dialog tests create Home several times and check what an earlier instance
 * stored.
 */
package com.vu.nguyen.fakechatmessageprank;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.github.angads25.toggle.widget.LabeledSwitch;
import com.vu.nguyen.fakechatmessageprank.ui.CustomCall.CreateCustomCall;
import com.vu.nguyen.fakechatmessageprank.ui.Home.Home;
import com.vu.nguyen.fakechatmessageprank.ui.ListConversation.ListChatActivity;
import com.vu.nguyen.fakechatmessageprank.ui.Notification.PushNotification;
import com.vu.nguyen.fakechatmessageprank.ui.customVideo.CreateCustomVideo;
import com.vu.nguyen.fakechatmessageprank.ui.gold.FakeChatGold;
import com.vu.nguyen.fakechatmessageprank.utils.AdsDialog;
import com.vu.nguyen.fakechatmessageprank.utils.PrefManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    static Home home() {
        // setup drives the activity through create, start and resume and makes it visible, so
        // clicks and drawing work on laid-out views.
        return Robolectric.buildActivity(Home.class).setup().get();
    }

    static Intent click(Home home, int id) {
        home.findViewById(id).performClick();
        // getNextStartedActivity removes the intent it returns, so each click reads only its own
        // intent; if nothing was started it returns null and opens fails.
        return shadowOf(home).getNextStartedActivity();
    }

    static void opens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void cardsOpenTheirScreens() {
        Home home = home();
        opens(ListChatActivity.class, click(home, R.id.rlFakeChat));
        opens(CreateCustomCall.class, click(home, R.id.rlFakeCall));
        opens(CreateCustomVideo.class, click(home, R.id.rlFakeVideo));
        opens(PushNotification.class, click(home, R.id.rlFakeNoti));
    }

    @Test
    public void drawerOpensRateShareAndGold() {
        Home home = home();
        home.findViewById(R.id.img_open_navigation).performClick();
        View decor = home.getWindow().getDecorView();
        // The canvas matches the decor view's size so each draw renders the whole window.
        Canvas frame = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 30; i++) { // the drawer slides in as frames are drawn
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            decor.draw(frame);
        }
        // After 30 frames of 20 ms, 600 ms in all, the drawer is checked as open.
        assertTrue(((DrawerLayout) home.findViewById(R.id.drawerlayout)).isDrawerOpen(GravityCompat.START));
        // The gold menu row and the premium icon both lead to FakeChatGold.
        opens(FakeChatGold.class, click(home, R.id.ln_gold));
        opens(FakeChatGold.class, click(home, R.id.ivPremium));

        Intent chooser = click(home, R.id.ln_share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share action is wrapped in a chooser, so the shared text sits in the intent carried
        // as EXTRA_INTENT.
        String text = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains(home.getString(R.string.ShareApp)));
        assertTrue(text.contains("https://play.google.com/store/apps/details?id=" + home.getPackageName()));

        String id = "?id=" + home.getPackageName();
        // With activity checks off, the market intent is started as is and is the one recorded.
        assertEquals("market://details" + id, click(home, R.id.ln_rate).getDataString());
        // No store app answers market://, only a browser answers the web page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With checks on, starting the market intent fails, and the second click is expected to
        // record the web address instead, which resolves to the browser registered below.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details" + id));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(web, browser);
        assertEquals(web.getData(), click(home, R.id.ln_rate).getData());
    }

    @Test
    public void darkSwitchStoresDarkModeAndRecoloursTheDrawer() {
        Home home = home();
        LabeledSwitch dark = home.findViewById(R.id.switch_dark);
        assertFalse(dark.isOn());
        dark.performClick();
        // Switching on stores 1 under "DarkMode" and recolours the drawer at once: white text on a
        // black background.
        assertEquals(1, (int) PrefManager.getInstance().get("DarkMode", Integer.class));
        assertEquals(0xFFFFFFFF, ((TextView) home.findViewById(R.id.txtRate)).getCurrentTextColor());
        assertEquals(0xFF000000, ((ColorDrawable) home.findViewById(R.id.con_na).getBackground()).getColor());

        // A new Home reads the stored value, so its switch starts on and the drawer is already
        // dark.
        Home again = home();
        assertTrue(((LabeledSwitch) again.findViewById(R.id.switch_dark)).isOn());
        assertEquals(0xFF000000, ((ColorDrawable) again.findViewById(R.id.con_na).getBackground()).getColor());
        again.findViewById(R.id.switch_dark).performClick();
        // Switching off stores 0 and turns the text black again.
        assertEquals(0, (int) PrefManager.getInstance().get("DarkMode", Integer.class));
        assertEquals(0xFF000000, ((TextView) again.findViewById(R.id.txtRate)).getCurrentTextColor());
    }

    @Test
    public void goldDialogShowsOnTheSecondVisitOnly() {
        for (int visit = 1; visit <= 4; visit++) {
            // Clearing the latest dialog before each visit means each check sees only a dialog
            // shown by that visit.
            ShadowDialog.reset();
            home();
            // Only visit 2 of the four must show an AdsDialog; visits 1, 3 and 4 must show none.
            assertEquals("visit " + visit, visit == 2, ShadowDialog.getLatestDialog() instanceof AdsDialog);
        }
    }
}
