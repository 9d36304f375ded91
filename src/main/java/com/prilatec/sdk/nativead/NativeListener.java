/*
 * Callbacks that a native ad sends on load, failure and click.
 */
package com.prilatec.sdk.nativead;

import com.prilatec.sdk.BMAdError;

public interface NativeListener {
    void onLoadAd();
    void onLoadFailAd(BMAdError error);
    void onClickAd();
}
