/*
 * Forwards the stored GDPR consent to the Pangle config builder.
 */
package com.prilatec.adapter.fnc.consent;

import android.content.Context;

import com.bytedance.sdk.openadsdk.api.init.PAGConfig;
import com.prilatec.sdk.userinfo.consent.Consent;

/** Passes the stored GDPR consent on to the FNC networks that take it. */
public class GDPRSettings {
    private final Consent consent;

    public GDPRSettings(Context context) { consent = new Consent(context); }

    /** Pangle: 1 consent given, 0 refused; left unset while unknown. */
    public PAGConfig.Builder setPangleAds(PAGConfig.Builder builder) {
        // A negative value means no decision. The builder is then returned unchanged.
        int gdpr = consent.getGdprConsentForOtherPlatform();
        // Any value from 0 up is passed through as is. The same builder is returned so calls can
        // be chained.
        return gdpr < 0 ? builder : builder.setGDPRConsent(gdpr);
    }
}
