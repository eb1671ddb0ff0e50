// Stand-in for the User Messaging Platform consent SDK (com.google.android.ump), which is not
// served here: only the members GoogleMobileAdsConsentManager calls; no form is required and
// ad requests are allowed.
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
