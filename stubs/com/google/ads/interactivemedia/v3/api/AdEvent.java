// Stand-in for the Google IMA SDK (com.google.ads.interactivemedia.v3, not served): an ad event (none is sent, as no ad loads).
package com.google.ads.interactivemedia.v3.api;

public interface AdEvent {
    enum AdEventType { LOADED, STARTED, ALL_ADS_COMPLETED }

    interface AdEventListener {
        void onAdEvent(AdEvent event);
    }

    AdEventType getType();
}
