/*
 * Reads the stored consent once per instance and forwards it to the AppLovin, IronSource, Unity
 * Ads and Vungle SDKs, one method per SDK. Every method checks isConsentObtain first and leaves
 * the SDK untouched while no decision exists.
 */
package com.prilatec.adapter.fc.consent;

import android.content.Context;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.ironsource.mediationsdk.IronSource;
import com.prilatec.sdk.userinfo.consent.Consent;
import com.unity3d.ads.metadata.MetaData;
import com.vungle.warren.Vungle;

/** Passes the stored GDPR consent on to the FC networks; nothing is passed while it is unknown. */
public class GDPRSettings {
    private final Context context;
    private final Consent consent;

    public GDPRSettings(Context context) {
        this.context = context;
        consent = new Consent(context);
    }

    /**
     * Only an explicit YES counts as given. Any other status is passed on as refused.
     */
    private boolean given() { return consent.getGdprConsent() == Consent.GDPRConsentStatus.YES; }

    public void setApplovin() {
        if (consent.isConsentObtain()) AppLovinPrivacySettings.setHasUserConsent(given(), context);
    }

    public void setIronSourceAds() {
        if (consent.isConsentObtain()) IronSource.setConsent(given());
    }

    public void setUnityAds() {
        if (!consent.isConsentObtain()) return;
        MetaData gdpr = new MetaData(context);
        // Unity Ads reads the "gdpr.consent" key, and the value takes effect only once commit is
        // called.
        gdpr.set("gdpr.consent", given());
        gdpr.commit();
    }

    public void setVungleAds() {
        // The boolean is mapped to the two consent states in the SDK's enum.
        if (consent.isConsentObtain()) Vungle.updateConsentStatus(given() ? Vungle.Consent.OPTED_IN : Vungle.Consent.OPTED_OUT, "1.0.0");
    }
}
