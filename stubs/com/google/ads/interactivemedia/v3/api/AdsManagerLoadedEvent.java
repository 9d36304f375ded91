// Stand-in for the Google IMA SDK (com.google.ads.interactivemedia.v3, not served): the event carrying a loaded ads manager (never sent).
package com.google.ads.interactivemedia.v3.api;

public interface AdsManagerLoadedEvent {
    AdsManager getAdsManager();
}
