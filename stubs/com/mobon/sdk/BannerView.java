// Stand-in for the Mobon SDK (vendor-hosted, not served by the registry): only the members the code calls; loads end in "No fill".
// The code reached it through shortened names; these are named after their use.
package com.mobon.sdk;

import android.app.Activity;
import android.widget.FrameLayout;

import com.mobon.sdk.callback.AdListener;

public class BannerView extends FrameLayout {
    private AdListener listener;
    public BannerView(Activity activity, String size) { super(activity); }
    public BannerView setZoneId(String zoneId) { return this; }
    public void setAdListener(AdListener listener) { this.listener = listener; }
    public void load() { MobonSdk.noFill(() -> { if (listener != null) listener.onLoadedAdInfo(false, "No fill"); }); }
    public void destroy() {}
}
