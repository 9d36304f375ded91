// Stand-in for Google UMP (com.google.android.ump:user-messaging-platform), which the registry does not serve: only the members adsu calls.
package com.google.android.ump;

import android.app.Activity;

/** Consent starts as required (a GDPR region) and becomes obtained once the form is shown. */
public class ConsentInformation {
    public static final class ConsentStatus { public static final int UNKNOWN = 0, NOT_REQUIRED = 1, REQUIRED = 2, OBTAINED = 3; }
    public interface OnConsentInfoUpdateSuccessListener { void onConsentInfoUpdateSuccess(); }
    public interface OnConsentInfoUpdateFailureListener { void onConsentInfoUpdateFailure(FormError error); }
    int status = ConsentStatus.UNKNOWN;
    public int getConsentStatus() { return status; }
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params, OnConsentInfoUpdateSuccessListener ok, OnConsentInfoUpdateFailureListener failed) {
        if (status == ConsentStatus.UNKNOWN) status = ConsentStatus.REQUIRED;
        ok.onConsentInfoUpdateSuccess();
    }
    public void reset() { status = ConsentStatus.UNKNOWN; }
}
