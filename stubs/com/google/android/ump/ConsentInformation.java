// Stand-in for Google User Messaging Platform (UMP, not served by the registry): only the members the code calls.
package com.google.android.ump;

import android.app.Activity;

/** The device counts as in the EEA (consent required) unless the request's debug geography says it is not. */
public class ConsentInformation {
    public static class ConsentStatus { public static final int UNKNOWN = 0, NOT_REQUIRED = 1, REQUIRED = 2, OBTAINED = 3; }
    int status = ConsentStatus.UNKNOWN;
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener success, OnConsentInfoUpdateFailureListener failure) {
        boolean eea = params.debugSettings == null || params.debugSettings.geography != ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_NOT_EEA;
        if (status != ConsentStatus.OBTAINED) status = eea ? ConsentStatus.REQUIRED : ConsentStatus.NOT_REQUIRED;
        // Always succeeds at once in this stub, while the SDK asks its server and may call the
        // failure listener.
        success.onConsentInfoUpdateSuccess();
    }
    public int getConsentStatus() { return status; }
    public boolean isConsentFormAvailable() { return status == ConsentStatus.REQUIRED || status == ConsentStatus.OBTAINED; }
    public void reset() { status = ConsentStatus.UNKNOWN; }
    public interface OnConsentInfoUpdateSuccessListener { void onConsentInfoUpdateSuccess(); }
    public interface OnConsentInfoUpdateFailureListener { void onConsentInfoUpdateFailure(FormError error); }
}
