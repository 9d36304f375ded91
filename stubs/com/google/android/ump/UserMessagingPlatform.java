// Stand-in for Google User Messaging Platform (UMP, not served by the registry): only the members the code calls.
package com.google.android.ump;

import android.content.Context;

public class UserMessagingPlatform {
    private static final ConsentInformation INFORMATION = new ConsentInformation();
    public static ConsentInformation getConsentInformation(Context context) { return INFORMATION; }
    /** A form loads only when consent information says one is available. */
    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener success, OnConsentFormLoadFailureListener failure) {
        // Answers at once on the calling thread, while the SDK loads the form over the network
        // first.
        if (INFORMATION.isConsentFormAvailable()) success.onConsentFormLoadSuccess(new ConsentForm(INFORMATION));
        else failure.onConsentFormLoadFailure(new FormError(1, "No available form can be built."));
    }
    public interface OnConsentFormLoadSuccessListener { void onConsentFormLoadSuccess(ConsentForm form); }
    public interface OnConsentFormLoadFailureListener { void onConsentFormLoadFailure(FormError error); }
}
