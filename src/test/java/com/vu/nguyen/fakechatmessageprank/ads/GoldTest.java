/*
 * Robolectric tests of the paid-upgrade flow and the ad helpers. The first test drives the
 * FakeChatGold screen directly, the second drives the AdsDialog that launches it, and the third
 * calls InterstitialUtils and RewardUtils in the test environment. Links opened from either screen
 * are read back from the host's queue of started activities by url. Each link check must therefore
 * come right after the click that produced it.
 */
package com.vu.nguyen.fakechatmessageprank.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.vu.nguyen.fakechatmessageprank.Ads.InterstitialUtils;
import com.vu.nguyen.fakechatmessageprank.Ads.RewardUtils;
import com.vu.nguyen.fakechatmessageprank.Interface.AdRewardCloseListenner;
import com.vu.nguyen.fakechatmessageprank.R;
import com.vu.nguyen.fakechatmessageprank.ui.gold.FakeChatGold;
import com.vu.nguyen.fakechatmessageprank.utils.AdsDialog;
import com.vu.nguyen.fakechatmessageprank.utils.Constant;
import com.vu.nguyen.fakechatmessageprank.utils.PrefManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GoldTest {
    /**
     * Pops the next started intent off the activity's queue and returns its data URI, so a second
     * call reads the next click's intent, not the same one; if nothing was started,
     * getNextStartedActivity returns null and this throws a NullPointerException.
     */
    static String url(Activity a) {
        return shadowOf(a).getNextStartedActivity().getDataString();
    }

    @Test
    public void goldScreenShowsGoldViewStaysUnpaidAndOpensLinks() {
        FakeChatGold gold = Robolectric.buildActivity(FakeChatGold.class,
                new Intent().putExtra("from", "dialog")).setup().get();
        assertEquals(View.VISIBLE, gold.findViewById(R.id.txt_using_gold).getVisibility());
        assertEquals(View.INVISIBLE, gold.findViewById(R.id.car_continue).getVisibility());
        // The stored FakeGold count reads 0 after setup, so opening the screen from the dialog
        // grants nothing by itself.
        assertEquals(0, (int) PrefManager.getInstance().get("FakeGold", Integer.class));
        gold.findViewById(R.id.tvPrivacyPolicy).performClick();
        assertTrue(url(gold).contains("privacy"));
        gold.findViewById(R.id.tvTermsOfUse).performClick();
        assertTrue(url(gold).contains("terms-of-use"));
        // Back finishes the screen rather than starting another one.
        gold.findViewById(R.id.lnBack).performClick();
        assertTrue(gold.isFinishing());
    }

    @Test
    public void goldDialogOpensGoldFromContinueAndBackgroundAndCloses() {
        Activity host = Robolectric.setupActivity(Activity.class);
        // A fresh dialog is built for each id, because a click on either view dismisses the
        // dialog; both must open FakeChatGold with from = dialog.
        for (int id : new int[]{R.id.ln_continue, R.id.lnBackground}) {
            AdsDialog dialog = new AdsDialog(host);
            dialog.show();
            dialog.findViewById(id).performClick();
            assertFalse(dialog.isShowing());
            Intent next = shadowOf(host).getNextStartedActivity();
            assertEquals(FakeChatGold.class.getName(), next.getComponent().getClassName());
            assertEquals("dialog", next.getStringExtra("from"));
        }
        AdsDialog dialog = new AdsDialog(host);
        dialog.show();
        dialog.findViewById(R.id.tvPrivacyPolicy).performClick();
        assertEquals(Constant.PRIVACY_POLICY_LINK, url(host));
        dialog.findViewById(R.id.tvTermsOfUse).performClick();
        assertEquals(Constant.TERM_OF_USE_LINK, url(host));
        // Back only dismisses: the started-activity queue is empty, since the two link intents
        // were already popped by url.
        dialog.findViewById(R.id.lnBack).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void interstitialContinuesAtOnceAndRewardWithoutAdToastsByNetwork() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        InterstitialUtils.getInstance().init(activity);
        // A one-element array lets the lambda set the flag; reading true right after the call
        // means the close callback ran before showInterstitialAd returned.
        boolean[] closed = {false};
        InterstitialUtils.getInstance().showInterstitialAd(() -> closed[0] = true, activity);
        assertTrue(closed[0]);

        // This listener fails the test if a reward is ever granted when no ad was shown.
        AdRewardCloseListenner none = new AdRewardCloseListenner() {
            public void onDimmis() {
            }

            public void onReward() {
                throw new AssertionError("no ad, no reward");
            }
        };
        RewardUtils.getInstance().showRewardAd(none, activity);
        assertEquals(activity.getString(R.string.NoVideos), ShadowToast.getTextOfLatestToast());
        // With no active network the same call must toast CheckConnection instead of NoVideos, so
        // the message is chosen by connectivity.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        RewardUtils.getInstance().showRewardAd(none, activity);
        assertEquals(activity.getString(R.string.CheckConnection), ShadowToast.getTextOfLatestToast());
    }
}
