// Stand-in for the AppLovin SDK (not served by the registry): only the members the code calls; loads end in no fill (204).
package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinInterstitialAd {
    public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, Context context) {
        return new AppLovinInterstitialAdDialog() {
            public void setAdLoadListener(AppLovinAdLoadListener l) {}
            public void setAdDisplayListener(AppLovinAdDisplayListener l) {}
            public void setAdClickListener(AppLovinAdClickListener l) {}
            public void setAdVideoPlaybackListener(AppLovinAdVideoPlaybackListener l) {}
            // Renders nothing and calls no listener; the real dialog shows the given ad.
            public void showAndRender(AppLovinAd ad) {}
        };
    }
}
