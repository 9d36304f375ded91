// Stand-in for Google UMP (com.google.android.ump:user-messaging-platform), which the registry does not serve: only the members adsu calls.
package com.google.android.ump;

import android.app.Activity;

public class ConsentForm {
    public interface OnConsentFormDismissedListener { void onConsentFormDismissed(FormError error); }
    private final ConsentInformation info;
    ConsentForm(ConsentInformation info) { this.info = info; }
    /** The user accepts at once. */
    public void show(Activity activity, OnConsentFormDismissedListener listener) {
        info.status = ConsentInformation.ConsentStatus.OBTAINED;
        listener.onConsentFormDismissed(null);
    }
}
