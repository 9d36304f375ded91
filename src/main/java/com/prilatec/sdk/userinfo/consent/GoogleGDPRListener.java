package com.prilatec.sdk.userinfo.consent;

import l5.e_2;

/**
 * Events of the consent flow. The error argument of onConsentFormDismissed may be null.
 */
public interface GoogleGDPRListener {
    void onConsentFormDismissed(e_2 consentFormError);
    void onConsentFormLoadFailure(e_2 consentFormError);
    void onConsentFormLoadSuccess();
    void onConsentInfoUpdateFailure(e_2 consentFormError);
    void onConsentInfoUpdateSuccess();
}
