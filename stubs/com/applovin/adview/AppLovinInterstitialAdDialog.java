// Stand-in for the AppLovin SDK (not served by the registry): only the members the code calls; loads end in no fill (204).
package com.applovin.adview;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

public interface AppLovinInterstitialAdDialog {
    void setAdLoadListener(AppLovinAdLoadListener l);
    void setAdDisplayListener(AppLovinAdDisplayListener l);
    void setAdClickListener(AppLovinAdClickListener l);
    void setAdVideoPlaybackListener(AppLovinAdVideoPlaybackListener l);
    void showAndRender(AppLovinAd ad);
}
