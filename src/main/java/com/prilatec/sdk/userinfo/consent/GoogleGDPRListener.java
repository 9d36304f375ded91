/*
 * Defines the callbacks GoogleGDPRConsent calls when a consent info update, a form load or a form
 * dismissal finishes.
 */
package com.prilatec.sdk.userinfo.consent;

import com.google.android.ump.FormError;

public interface GoogleGDPRListener {
    void onConsentFormDismissed(FormError consentFormError);
    void onConsentFormLoadFailure(FormError consentFormError);
    void onConsentFormLoadSuccess();
    void onConsentInfoUpdateFailure(FormError consentFormError);
    void onConsentInfoUpdateSuccess();
}
