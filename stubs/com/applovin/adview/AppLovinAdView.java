// Stand-in for the AppLovin SDK (not served by the registry): only the members the code calls; loads end in no fill (204).
package com.applovin.adview;

import android.content.Context;
import android.widget.RelativeLayout;

import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinAdView extends RelativeLayout {
    private AppLovinAdLoadListener loadListener;
    public AppLovinAdView(AppLovinSdk sdk, AppLovinAdSize size, String zoneId, Context context) { super(context); }
    public void setAdLoadListener(AppLovinAdLoadListener l) { loadListener = l; }
    /**
     * Display, click and event listeners are dropped and never called, unlike the real view.
     */
    public void setAdDisplayListener(AppLovinAdDisplayListener l) {}
    public void setAdClickListener(AppLovinAdClickListener l) {}
    public void setAdViewEventListener(AppLovinAdViewEventListener l) {}
    public void loadNextAd() { AppLovinSdk.noFill(loadListener); }
    public void destroy() {}
}
