/*
 * Holds prepared ad views for reuse: a splash banner, a default banner, a queue of native ad views
 * and a reward manager. Each slot is a plain field with a getter and a setter and no checks. Every
 * field is null until its setter runs, so callers must handle null. Replacing the queue through
 * setListNativeAdQueue swaps the whole queue object; views already queued in the old one are not
 * carried over.
 */
package com.belnerex.sdk.greenp.v3;

import android.view.View;

import com.belnerex.sdk.greenp.v3.uad.UAdRewardManager;

import java.util.concurrent.LinkedBlockingQueue;

public final class AdViewCache {


    private View splashBanner;
    /**
     * The queue object is thread-safe for its own offer and poll calls, but reading or replacing
     * this field is not synchronized.
     */
    private LinkedBlockingQueue<View> listNativeAdQueue;
    private View defaultBanner;
    private UAdRewardManager slideReward;

    public final View getDefaultBanner() {
        return defaultBanner;
    }

    public final LinkedBlockingQueue<View> getListNativeAdQueue() {
        return listNativeAdQueue;
    }

    public final UAdRewardManager getSlideReward() {
        return slideReward;
    }

    public final View getSplashBanner() {
        return splashBanner;
    }

    public final void setDefaultBanner(View defaultAdView) {
        defaultBanner = defaultAdView;
    }

    public final void setListNativeAdQueue(LinkedBlockingQueue<View> linkedBlockingQueue) {
        listNativeAdQueue = linkedBlockingQueue;
    }

    public final void setSlideReward(UAdRewardManager uAdRewardManager) {
        slideReward = uAdRewardManager;
    }

    public final void setSplashBanner(View splashAdView) {
        splashBanner = splashAdView;
    }

}
