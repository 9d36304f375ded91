// Stand-in for the ironSource mediation SDK (vendor-hosted, not served by the registry): only the members the code calls; loads end in no fill.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.sdk.BannerListener;

public class IronSourceBannerLayout extends FrameLayout {
    BannerListener listener;
    public IronSourceBannerLayout(Activity activity) { super(activity); }
    public void setBannerListener(BannerListener listener) { this.listener = listener; }
}
