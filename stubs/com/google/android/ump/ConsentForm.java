// Stand-in for Google User Messaging Platform (UMP, not served by the registry): only the members the code calls.
package com.google.android.ump;

import android.app.Activity;

/** Showing the form and closing it leaves consent obtained. */
public class ConsentForm {
    private final ConsentInformation information;
    ConsentForm(ConsentInformation information) { this.information = information; }
    public void show(Activity activity, OnConsentFormDismissedListener listener) {
        information.status = ConsentInformation.ConsentStatus.OBTAINED;
        listener.onConsentFormDismissed(null);
    }
    public interface OnConsentFormDismissedListener { void onConsentFormDismissed(FormError error); }
}
