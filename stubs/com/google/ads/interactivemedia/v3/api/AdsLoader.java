// Stand-in for the Google IMA SDK (com.google.ads.interactivemedia.v3, not served): the loader. No ad network is reachable here, so every
// request fails plainly: its error listeners get an AdErrorEvent on the main looper.
package com.google.ads.interactivemedia.v3.api;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AdsLoader {
    public interface AdsLoadedListener {
        void onAdsManagerLoaded(AdsManagerLoadedEvent event);
    }

    private final List<AdErrorEvent.AdErrorListener> errorListeners = new ArrayList<>();
    private final List<AdsLoadedListener> loadedListeners = new ArrayList<>();

    public void addAdErrorListener(AdErrorEvent.AdErrorListener l) { errorListeners.add(l); }

    public void removeAdErrorListener(AdErrorEvent.AdErrorListener l) { errorListeners.remove(l); }

    public void addAdsLoadedListener(AdsLoadedListener l) { loadedListeners.add(l); }

    public void removeAdsLoadedListener(AdsLoadedListener l) { loadedListeners.remove(l); }

    public void requestAds(AdsRequest request) {
        final AdErrorEvent event = new AdErrorEvent(new AdError("No ad: the ad server is not reachable"));
        new Handler(Looper.getMainLooper()).post(() -> {
            for (AdErrorEvent.AdErrorListener l : new ArrayList<>(errorListeners)) l.onAdError(event);
        });
    }
}
