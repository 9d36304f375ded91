// Stand-in for the Google IMA SDK (com.google.ads.interactivemedia.v3, not served): the factory of the loader, settings,
// display container and request.
package com.google.ads.interactivemedia.v3.api;

import android.content.Context;

public class ImaSdkFactory {
    private static final ImaSdkFactory INSTANCE = new ImaSdkFactory();

    public static ImaSdkFactory getInstance() { return INSTANCE; }

    public ImaSdkSettings createImaSdkSettings() { return new ImaSdkSettings(); }

    /**
     * The context and settings are not used by the loader made here.
     */
    public AdsLoader createAdsLoader(Context context, ImaSdkSettings settings) { return new AdsLoader(); }

    public AdDisplayContainer createAdDisplayContainer() { return new AdDisplayContainer(); }

    public AdsRequest createAdsRequest() { return new AdsRequest(); }
}
