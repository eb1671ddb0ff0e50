// Stand-in for the User Messaging Platform consent SDK (com.google.android.ump), which is not
// served here: only the members GoogleMobileAdsConsentManager calls; no form is required and
// ad requests are allowed.
package com.google.android.ump;

public class FormError {
    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
