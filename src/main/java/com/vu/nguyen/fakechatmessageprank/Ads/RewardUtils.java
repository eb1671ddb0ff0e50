/*
 * Loads and shows one rewarded ad at a time through the Google Mobile Ads SDK, reached through a
 * lazily created shared instance. init initializes the SDK and starts the first load. showRewardAd
 * then shows the loaded ad if there is one; otherwise it starts a load when the device is
 * connected and shows a short toast either way. Each loaded ad gets a full-screen callback that
 * counts clicks under the PrefManager key "adsClickToday", clears the ad when it is dismissed or
 * fails to show, notifies the listener passed to showRewardAd, and loads the next ad. No load
 * request is made once the stored click count reaches 10.
 */
package com.vu.nguyen.fakechatmessageprank.Ads;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.vu.nguyen.fakechatmessageprank.Interface.AdRewardCloseListenner;
import com.vu.nguyen.fakechatmessageprank.R;
import com.vu.nguyen.fakechatmessageprank.utils.PrefManager;

import java.util.Map;

public class RewardUtils {
    String TAG = "hhh";
    /**
     * Created on the first getInstance call and returned by every later call.
     */
    public static RewardUtils instance;
    /**
     * Non-null only between a successful load and the ad's dismissal or failure to show; isAdsOk
     * tests exactly this.
     */
    private RewardedAd rewardedAd;
    /**
     * Replaced by each showRewardAd call before the ad is shown, so the reward and dismissal
     * callbacks reach the listener of the latest call.
     */
    private AdRewardCloseListenner closeListenner;
    /**
     * Allows one automatic retry after a failed load. Example: the first load fails, so the flag
     * becomes true and loadAd runs again; if that also fails, no further retry happens until
     * showRewardAd resets the flag.
     */
    private boolean isReloaded = false;
    /**
     * True from the moment the ad appears until it is dismissed; read through getShowing.
     */
    private boolean isShowing = false;
    public static RewardUtils getInstance() {
        if (instance == null) {
            instance = new RewardUtils();
        }
        return instance;
    }
    private boolean isAdsOk() {
        return rewardedAd != null;
    }
    /**
     * Counts the device as online only when the active network exists and reports itself
     * connected; showRewardAd uses this to choose between reloading and the connection toast.
     */
    private boolean isNetworkAvailable(Activity act) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    private void loadAd(Context context) {
        int adsClickToday = new PrefManager().get("adsClickToday", Integer.class);
        // At 10 or more stored clicks, no request is made and rewardedAd keeps whatever value it
        // had.
        if (adsClickToday < 10) {
            AdRequest adRequest = new AdRequest.Builder().build();
            RewardedAd.load(context, context.getString(R.string.admobRewardId),
                    adRequest, new RewardedAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            rewardedAd = null;
                            // The retry uses the same context, and the log line below runs for
                            // both the first and the retried failure.
                            if (!isReloaded) {
                                isReloaded = true;
                                loadAd(context);
                            }
                            Log.d(TAG, "onRewaredAdFailedToLoad:" + loadAdError.getMessage());
                        }

                        @Override
                        public void onAdLoaded(RewardedAd ad) {
                            super.onAdLoaded(ad);
                            rewardedAd = ad;
                            Log.d(TAG, "Rewarded onAdLoaded: " +
                                    ad.getResponseInfo().getMediationAdapterClassName());

                            // Callbacks are attached per ad, so each newly loaded ad carries its
                            // own click counting and reload-on-dismiss behaviour.
                            ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdClicked() {
                                    super.onAdClicked();
                                    // Each click adds one to the stored count; once the count
                                    // reaches 10, later loadAd calls request nothing.
                                    int adsClickToday = new PrefManager().get("adsClickToday", Integer.class);
                                    int clickToday = adsClickToday + 1;
                                    new PrefManager().put("adsClickToday",clickToday);
                                }

                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Clearing the ad makes isAdsOk false until the reload below
                                    // finishes, so a second showRewardAd in between goes to the
                                    // toast branches.
                                    rewardedAd = null;
                                    Log.d(TAG, "The ad was dismissed.");

                                    closeListenner.onDimmis();
                                    loadAd(context);
                                    isShowing = false;

                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    // No reload is started here; the next showRewardAd finds no ad
                                    // and starts a load itself if the device is online.
                                    rewardedAd = null;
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
                                    Log.d(TAG, "The ad was shown.");
                                }
                            });
                        }
                    });
        }
    }
    public boolean getShowing(){
        return isShowing;
    }
    public void init(Context context) {
        // The first load waits for SDK initialization to complete, so init should run before
        // showRewardAd if an ad is to be ready on the first call.
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                for (String adapterClass : statusMap.keySet()) {
                    AdapterStatus status = statusMap.get(adapterClass);
                }
                loadAd(context);
            }
        });

    }

    public void showRewardAd(AdRewardCloseListenner adRewardCloseListenner, Activity activity) {
        if (isAdsOk()) {
            // Showing an ad re-arms the single retry for the loads that follow.
            isReloaded = false;
            this.closeListenner = adRewardCloseListenner;
            rewardedAd.show(activity, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    // The reward and dismissal callbacks are separate, so one showing can deliver
                    // both onReward and onDimmis to the listener.
                    closeListenner.onReward();
                    Log.d("TAG", "The user earned the reward.");
                }
            });
        } else if (isNetworkAvailable(activity)){
            // The load uses the application context, which its callbacks keep for every later
            // reload.
            loadAd(activity.getApplicationContext());
            Toast.makeText(activity, activity.getResources().getString(R.string.NoVideos), Toast.LENGTH_SHORT).show();
        } else  {
            Toast.makeText(activity, activity.getResources().getString(R.string.CheckConnection), Toast.LENGTH_SHORT).show();
        }
    }


}
