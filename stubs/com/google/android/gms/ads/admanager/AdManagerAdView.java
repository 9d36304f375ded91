// Stand-in for Google Mobile Ads SDK (play-services-ads, not served by the registry): only the members the code calls.
package com.google.android.gms.ads.admanager;

import android.content.Context;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.BaseAdView;

public final class AdManagerAdView extends BaseAdView {
    public AdManagerAdView(Context context) { super(context); }
    /**
     * Keeps only the first size, while the SDK requests with every size given.
     */
    public void setAdSizes(AdSize... sizes) { if (sizes.length > 0) setAdSize(sizes[0]); }
}
