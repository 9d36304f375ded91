// Stand-in for Kakao AdFit SDK (vendor-hosted, not served by the registry): only the members the code calls; loads end in no fill.
package com.kakao.adfit.ads;

public interface AdListener {
    void onAdLoaded();
    void onAdFailed(int errorCode);
    void onAdClicked();
}
