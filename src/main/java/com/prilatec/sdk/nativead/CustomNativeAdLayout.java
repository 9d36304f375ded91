/*
 * A FrameLayout whose init clears its children and adds a new AdMob NativeAdView, which
 * getAdmobLayout then returns.
 */
package com.prilatec.sdk.nativead;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.prilatec.sdk.LogUtil;

/** Container of a native ad: init puts a fresh AdMob NativeAdView in it for the AdMob/GAM networks. */
public class CustomNativeAdLayout extends FrameLayout {
    private NativeAdView admobLayout;

    public CustomNativeAdLayout(Context context) { super(context); }

    public void init(String network) {
        LogUtil.write_Log("CustomNativeAdLayout", "init : " + network);
        // The network argument is only logged; every call replaces the previous view.
        removeAllViews();
        admobLayout = new NativeAdView(getContext());
        addView(admobLayout);
    }

    /**
     * Null until init is first called.
     */
    public NativeAdView getAdmobLayout() { return admobLayout; }
}
