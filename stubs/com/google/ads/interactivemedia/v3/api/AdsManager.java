// Stand-in for the Google IMA SDK (com.google.ads.interactivemedia.v3, not served): the manager of loaded ads (never made, as no ad loads).
package com.google.ads.interactivemedia.v3.api;

public interface AdsManager {
    void addAdErrorListener(AdErrorEvent.AdErrorListener l);
    void addAdEventListener(AdEvent.AdEventListener l);
    void removeAdErrorListener(AdErrorEvent.AdErrorListener l);
    void removeAdEventListener(AdEvent.AdEventListener l);
    void init();
    void start();
    void pause();
    void resume();
    void destroy();
}
