// Stand-in for the Google Mobile Ads SDK (play-services-ads), which is not served here: only the
// members the app calls; loads never fill, so the app's own no-ad branches run.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
