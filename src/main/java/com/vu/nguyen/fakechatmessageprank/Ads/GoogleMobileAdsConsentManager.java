/*
 * One shared instance wraps the UMP ConsentInformation of the first Context passed to getInstance;
 * later calls return that instance whatever Context they pass. gatherConsent chains an info update
 * into loading and showing the form, and both its success path and its failure path end in the
 * same listener call.
 */
package com.vu.nguyen.fakechatmessageprank.Ads;

import android.app.Activity;
import android.content.Context;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

/**
 * The consent step before ads: updates the consent information and shows the consent form when
 * one is required, then tells the listener (with the error, or null).
 */
public class GoogleMobileAdsConsentManager {
    private static GoogleMobileAdsConsentManager instance;
    private final ConsentInformation consentInformation;

    public interface OnConsentGatheringCompleteListener {
        void consentGatheringComplete(FormError error);
    }

    private GoogleMobileAdsConsentManager(Context context) {
        consentInformation = UserMessagingPlatform.getConsentInformation(context);
    }

    public static GoogleMobileAdsConsentManager getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleMobileAdsConsentManager(context);
        }
        return instance;
    }

    public boolean canRequestAds() {
        return consentInformation.canRequestAds();
    }

    public boolean isPrivacyOptionsRequired() {
        // Only REQUIRED counts, so NOT_REQUIRED and UNKNOWN both give false.
        return consentInformation.getPrivacyOptionsRequirementStatus() == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }

    public void gatherConsent(Activity activity, OnConsentGatheringCompleteListener listener) {
        // If the info update itself fails, the form step is skipped and the listener gets the
        // update error instead.
        consentInformation.requestConsentInfoUpdate(activity, new ConsentRequestParameters.Builder().build(),
                () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, listener::consentGatheringComplete),
                listener::consentGatheringComplete);
    }
}
