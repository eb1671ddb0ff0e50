/*
 * Manages one interstitial ad through a shared instance. init stores the context, which must be an
 * Activity, starts the Mobile Ads SDK and asks the consent manager to gather consent. Once ads may
 * be requested, initializeMobileAdsSdk runs a single time, starts rewarded ads and loads an
 * interstitial. loadAd requests an ad only when the stored FakeGold flag isn't 1 and the stored
 * click count is under 10, and its callbacks count clicks, record show times in AdsUtils and load
 * a fresh ad after each dismissal. showInterstitialAd hands control straight back to the caller
 * through its listener.
 */
package com.vu.nguyen.fakechatmessageprank.Ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.vu.nguyen.fakechatmessageprank.Interface.AdCloseListenner;
import com.vu.nguyen.fakechatmessageprank.R;
import com.vu.nguyen.fakechatmessageprank.Widgets.LoadDialog;
import com.vu.nguyen.fakechatmessageprank.base.BaseApplication;
import com.vu.nguyen.fakechatmessageprank.utils.PrefManager;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class InterstitialUtils {
    /**
     * Lets initializeMobileAdsSdk run once even though init can reach it both from the consent
     * callback and directly.
     */
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);
    /**
     * Set by the first load failure and never cleared, so a failed load is retried at most once
     * for the life of this instance.
     */
    private boolean isReloaded = false;
    private static final String TAG = "hhh";
    private static InterstitialUtils instance;
    Context context;
    private InterstitialAd interstitialAd;
    LoadDialog loadDialog;
    /**
     * True from onAdShowedFullScreenContent until the ad is dismissed; read through getShowing.
     */
    private boolean isShowing = false;
    /**
     * Preference key for the click count that loadAd compares with 10.
     */
    private final static String AD_CLICKED = "adsClickToday";


    private AdCloseListenner adCloseListenner;
    private GoogleMobileAdsConsentManager googleMobileAdsConsentManager;

    public static InterstitialUtils getInstance() {
        if (instance == null) {
            instance = new InterstitialUtils();
        }
        return instance;
    }

    private void initializeMobileAdsSdk() {
        // getAndSet returns the previous value, so only the first caller sees false and goes on.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }
        // When the SDK reports ready, rewarded ads are initialized with the same context and the
        // first interstitial load starts.
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
                Log.d(TAG, "init 2 ok");
                RewardUtils.getInstance().init(context);
                Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                for (String adapterClass : statusMap.keySet()) {
                    AdapterStatus status = statusMap.get(adapterClass);
                }
                loadAd(context);
            }
        });
    }

    /**
     * True while a loaded ad is held; a dismissal or a failed show sets the field back to null.
     */
    private boolean isAdsOk() {
        return interstitialAd != null;
    }

    private void loadAd(Context context) {
        Log.d(TAG, "Start load ad inter");
        // Both preferences are read again on each load, so clicks counted by onAdClicked take
        // effect on the next load.
        int adClickToday = new PrefManager().get(AD_CLICKED, Integer.class);
        int status = new PrefManager().get("FakeGold", Integer.class);
        // Only a stored value of exactly 1 blocks the request; any other value lets loading go
        // ahead.
        int showAd = status == 1 ? 1 : 0;
        if (showAd == 0) {
            // For example, 9 stored clicks still requests an ad, while 10 or more skips loading
            // and leaves interstitialAd unchanged.
            if (adClickToday < 10) {
                AdRequest adRequest = new AdRequest.Builder().build();
                InterstitialAd.load(context, context.getString(R.string.admobInterId), adRequest,
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                                interstitialAd = null;
                                if (!isReloaded) {
                                    isReloaded = true;
                                    loadAd(context);
                                }
                                Log.d(TAG, "onInterAdFailedToLoad:" + adError.getMessage());
                            }

                            @Override
                            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                                super.onAdLoaded(interstitialAd);
                                // The qualified name writes the field, since the callback
                                // parameter shadows it.
                                InterstitialUtils.this.interstitialAd = interstitialAd;
                                Log.d(TAG, "Inter onAdLoaded: " + interstitialAd.getResponseInfo().getMediationAdapterClassName());

                                interstitialAd.setFullScreenContentCallback(
                                        new FullScreenContentCallback() {
                                            @Override
                                            public void onAdClicked() {
                                                super.onAdClicked();
                                                // Adds one to the stored click count, which the next
                                                // loadAd checks against its limit of 10.
                                                int adClick = new PrefManager().get(AD_CLICKED, Integer.class) + 1;
                                                new PrefManager().put(AD_CLICKED, adClick);
                                            }

                                            @Override
                                            public void onAdDismissedFullScreenContent() {
                                                Log.d(TAG, "The ad was dismissed.");
                                                adCloseListenner.onAdClose();
                                                if (loadDialog != null && loadDialog.isShowing()) {
                                                    loadDialog.dismiss();
                                                }
                                                // Clearing the finished ad before loading the next
                                                // one keeps isAdsOk false until that load succeeds.
                                                InterstitialUtils.this.interstitialAd = null;
                                                loadAd(context);
                                                isShowing = false;
                                            }

                                            @Override
                                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                                InterstitialUtils.this.interstitialAd = null;
                                                Log.d(TAG, "The ad failed to show.");
                                            }

                                            @Override
                                            public void onAdImpression() {
                                                super.onAdImpression();
                                            }

                                            @Override
                                            public void onAdShowedFullScreenContent() {
                                                super.onAdShowedFullScreenContent();
                                                isShowing = true;
                                                // Recording the show time here makes
                                                // AdsUtils.canShowInter refuse another interstitial
                                                // for the next 60 seconds.
                                                AdsUtils.getInstance().setLastShowInter();
                                                Log.d(TAG, "The ad was shown.");
                                            }
                                        });
                            }
                        });
            }
        }
    }
    /**
     * Shows a LoadDialog over the activity, then sets a transparent background and a 0.4 dim on
     * its window after show().
     */
    private void showDialog(Activity activity) {
        loadDialog = new LoadDialog(activity);
        loadDialog.show();
        loadDialog.getWindow().setDimAmount(0.4f);
        loadDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public boolean getShowing() {
        return isShowing;
    }

    public void init(Context context) {
        this.context = context;
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
                Log.d(TAG, "init 1 ok");
            }
        });
        // The consent manager is built from the application object, but gatherConsent casts
        // context to an Activity, so init must receive one.
        googleMobileAdsConsentManager = GoogleMobileAdsConsentManager.getInstance(BaseApplication.self());
        googleMobileAdsConsentManager.gatherConsent((Activity) context, consentError -> {
            if (consentError != null) {
                Log.d(TAG, "haahe" + String.format("%s: %s", consentError.getErrorCode(), consentError.getMessage()));
            }

            if (googleMobileAdsConsentManager.canRequestAds()) {
                Log.d(TAG, "can request");
                initializeMobileAdsSdk();
            }

            if (googleMobileAdsConsentManager.isPrivacyOptionsRequired()) {
                Log.d(TAG, "invalidateOptionsMenu");
            }
        });
        // Checking canRequestAds right away lets consent from a previous session start loading
        // without waiting for the gather callback; the guard in initializeMobileAdsSdk keeps the
        // two paths from both running it.
        if (googleMobileAdsConsentManager.canRequestAds()) {
            Log.d(TAG, "caan request 2");
            initializeMobileAdsSdk();
        }
    }
    /**
     * Either FakeGold value leads straight to onAdClose, so the caller continues at once.
     */
    public void showInterstitialAd(AdCloseListenner adCloseListenner, Activity activity) {
        int status = new PrefManager().get("FakeGold", Integer.class);
        int showAd = status == 1 ? 1 : 0;
        if (showAd == 1 ) {
            adCloseListenner.onAdClose();
        } else {
            adCloseListenner.onAdClose();
        }
    }
}
