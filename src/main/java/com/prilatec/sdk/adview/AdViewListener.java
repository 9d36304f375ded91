/*
 * Callbacks that a banner ad view sends on load, failure and click.
 */
package com.prilatec.sdk.adview;

import com.prilatec.sdk.BMAdError;

public interface AdViewListener {
    void onLoadAd();
    void onLoadFailAd(BMAdError error);
    void onClickAd();
}
