/*
 * Stores the GDPR consent as the name of the enum constant in the SDK preferences, and reads it
 * back on every call. The stored value is then mapped to a status or to an integer for other
 * platforms.
 */
package com.prilatec.sdk.userinfo.consent;

import android.content.Context;

import com.prilatec.sdk.userinfo.SPUtil;

/** The user's GDPR consent as stored by the SDK: YES, NO or UNKNOWN until set. */
public class Consent {
    public enum GDPRConsentStatus { YES, NO, UNKNOWN }

    private static final String KEY = "BidmadGdprConsent";
    private final SPUtil spUtil;

    public Consent(Context context) { spUtil = new SPUtil(context); }

    /** Also stores whether the app is used in the EU. */
    public Consent(Context context, boolean isEU) { this(context); spUtil.setData("BidmadUseArea", isEU); }

    public GDPRConsentStatus getGdprConsent() {
        // valueOf throws IllegalArgumentException if the stored text is not exactly YES, NO or
        // UNKNOWN.
        return GDPRConsentStatus.valueOf(spUtil.getData(KEY, GDPRConsentStatus.UNKNOWN.name()));
    }

    /** For engines: 1 consent given, 0 refused, -1 unknown. */
    public int getGdprConsentForOtherPlatform() {
        GDPRConsentStatus status = getGdprConsent();
        return status == GDPRConsentStatus.YES ? 1 : status == GDPRConsentStatus.NO ? 0 : -1;
    }

    public void setGdprConsent(boolean consent) {
        spUtil.setData(KEY, (consent ? GDPRConsentStatus.YES : GDPRConsentStatus.NO).name());
    }

    /**
     * True once setGdprConsent has stored either answer, whichever it was.
     */
    public boolean isConsentObtain() { return getGdprConsent() != GDPRConsentStatus.UNKNOWN; }
}
