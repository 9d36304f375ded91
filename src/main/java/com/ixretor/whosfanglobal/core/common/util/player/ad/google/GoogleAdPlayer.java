/*
 * Plays one preroll ad through the IMA SDK behind the AdPlayer contract. The constructor creates
 * an AdsLoader that reports to this object. prepare() puts the SDK's ad UI into the parent view
 * and requests ads. onAdsManagerLoaded() attaches to the returned AdsManager and initialises it.
 * Its LOADED event marks the ad ready and fires onPrepared, and playPreroll() then starts it.
 * Errors, ALL_ADS_COMPLETED and changeParent() all destroy the manager and report onAdCompleted to
 * any pending play callback. Each callback is cleared after it fires, so it is notified at most
 * once.
 */
package com.ixretor.whosfanglobal.core.common.util.player.ad.google;

import android.content.Context;
import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.ixretor.whosfanglobal.core.common.util.player.ad.AdItem;
import com.ixretor.whosfanglobal.core.common.util.player.ad.AdPlayer;
import com.ixretor.whosfanglobal.core.common.util.player.ad.AdPlayerCallback;
import com.ixretor.whosfanglobal.core.common.util.player.ad.AdPreparedCallback;

public class GoogleAdPlayer implements
        AdPlayer,
        AdErrorEvent.AdErrorListener,
        AdsLoader.AdsLoadedListener,
        AdEvent.AdEventListener {
    private static final String TAG = "GoogleAdPlayer";

    private static final String AD_TAG_URL_DEBUG ="http://pubads.g.doubleclick.net/gampad/ads?sz=640x480&iu=/124319096/external/single_ad_samples&ciu_szs=300x250&" +
            "impl=s&gdfp_req=1&env=vp&output=vast&unviewed_position_start=1&cust_params=deployment%3Ddevsite%26sample_ct%3Dskippablelinear&correlator=";
    private static final String AD_TAG_URL = "https://googleads.g.doubleclick.net/pagead/ads?ad_type=video&client=ca-video-pub-XXXXXXXXXXXXXXXX&" +
            "description_url=http%3A%2F%2Fwww.videoapp.example&channel=YOUR_CHANNEL_ID&videoad_start_delay=0&hl=ko&max_ad_duration=15000&sdmax=120000";
    /**
     * Created only in the constructor. release() detaches and nulls it and also nulls sdkFactory,
     * so prepare() needs an instance that has not been released.
     */
    private AdsLoader adsLoader;
    /**
     * Present from onAdsManagerLoaded until an error, ALL_ADS_COMPLETED or release() destroys and
     * nulls it; pause, resume and playPreroll depend on it being non-null.
     */
    private AdsManager adsManager;
    /**
     * The view that the SDK's ad UI is placed in when prepare() runs.
     */
    private ViewGroup parent;

    /**
     * A single item with fixed values (duration 0, type "google", no rotation) that is reported
     * for every start of an ad.
     */
    private AdItem adItem;

    /**
     * The pending prepare() callback; it is nulled after onPrepared or onError, or by release().
     */
    private AdPreparedCallback preparedCallback;
    /**
     * The callback stored by playPreroll; it is nulled after onAdCompleted is sent, or by
     * release().
     */
    private AdPlayerCallback callback;

    private ImaSdkFactory sdkFactory;

    /**
     * isPlaying() returns the negation of this flag. It is false after construction, prepare() or
     * a successful playPreroll, and becomes true on release(), an ad error or ALL_ADS_COMPLETED.
     */
    private boolean isReleased = false;
    /**
     * True only from the LOADED event until the next playPreroll, error or release(); playPreroll
     * refuses to start while it is false.
     */
    private boolean isLoaded = false;
    private Context context;

    public GoogleAdPlayer(Context context, ViewGroup parent) {
        this.context = context;
        this.parent = parent;

        this.adItem = new AdItem();
        this.adItem.title = "";
        this.adItem.duration = 0;
        this.adItem.type = "google";
        this.adItem.supportRotation = false;
        this.adItem.isLinear = true;

        String lang = context.getResources().getConfiguration().locale.getCountry();
        ImaSdkSettings imaSdkSettings = ImaSdkFactory.getInstance().createImaSdkSettings();
        imaSdkSettings.setLanguage(lang);

        sdkFactory = ImaSdkFactory.getInstance();
        // This object listens for load errors and for the loaded AdsManager.
        adsLoader = sdkFactory.createAdsLoader(context, imaSdkSettings);
        adsLoader.addAdErrorListener(this);
        adsLoader.addAdsLoadedListener(this);

        isReleased = false;
    }

    /**
     * Despite its name, this method ends the ad session instead of moving it: a pending prepare is
     * reported as failed, a pending play as completed, and then everything is released.
     */
    @Override
    public void changeParent(ViewGroup parent) {
        if(preparedCallback != null) {
            preparedCallback.onError();
        }

        if(this.callback != null) {
            this.callback.onAdCompleted();
            this.callback = null;
        }


        release();
    }

    /**
     * Handles errors from both the loader and the manager. It tears down the manager, fails any
     * pending prepare, and reports a pending play as completed rather than as an error. The loader
     * is kept, unlike in release().
     */
    @Override
    public void onAdError(AdErrorEvent adErrorEvent) {
        adErrorEvent.getError();

        isLoaded = false;
        isReleased = true;
        if(adsManager != null) {
            adsManager.removeAdEventListener(this);
            adsManager.removeAdErrorListener(this);
            adsManager.destroy();
            adsManager = null;
        }

        if(preparedCallback != null) {
            preparedCallback.onError();
            preparedCallback = null;
        }

        if(callback != null) {
            callback.onAdCompleted();
            callback = null;
        }
    }

    /**
     * Maps SDK ad events onto the callbacks; event types other than the three below are ignored.
     */
    @Override
    public void onAdEvent(AdEvent adEvent) {
        switch (adEvent.getType()) {
            // The ad is ready to start, and the prepare caller is told once.
            case LOADED:
                isLoaded = true;
                if(preparedCallback != null) {
                    preparedCallback.onPrepared();
                    preparedCallback = null;
                }
                break;
            case STARTED:
                if(callback != null) {
                    // Reports adItem again when the SDK actually starts the ad; playPreroll has
                    // already reported it once when it called start().
                    callback.onAdChanged(adItem, null);
                }
                break;

            // All ads have finished: the manager is destroyed, the play callback gets
            // onAdCompleted, and release() then drops the loader and factory.
            case ALL_ADS_COMPLETED:
                isReleased = true;

                if(adsManager != null) {
                    adsManager.removeAdEventListener(this);
                    adsManager.removeAdErrorListener(this);
                    adsManager.destroy();
                    adsManager = null;
                }

                if (callback != null) {
                    callback.onAdCompleted();
                    callback = null;
                }

                release();

                break;
            default:
                break;
        }
    }

    /**
     * Arrives after adsLoader.requestAds. Listeners must be attached before init() so that the
     * events init() triggers, including LOADED, reach onAdEvent.
     */
    @Override
    public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
        // Publishers should call adsManager.destroy() when the ads manager is done with ad
        adsManager = adsManagerLoadedEvent.getAdsManager();

        adsManager.addAdErrorListener(this);
        adsManager.addAdEventListener(this);
        adsManager.init();
    }

    @Override
    public void pause() {
        // Both pause and resume do nothing when no manager is loaded.
        if(adsManager != null) {
            adsManager.pause();
        }
    }

    @Override
    public void playPreroll(AdPlayerCallback callback) {
        this.callback = callback;

        if(!isLoaded) {
            release();
            callback.onAdError();
        } else {
            if(adsManager == null) {
                release();
                callback.onAdError();
            } else {
                // After start() the ad counts as playing and no longer loaded, and adItem is
                // reported as the first argument, with null as the second.
                adsManager.start();

                isReleased = false;
                isLoaded = false;
                callback.onAdChanged(adItem, null);
            }
        }
    }

    @Override
    public void prepare(String url, AdPreparedCallback callback) {
        this.preparedCallback = callback;

        isReleased = false;

        // Create the container for the SDK's UI elements.
        AdDisplayContainer adDisplayContainer = sdkFactory.createAdDisplayContainer();
        adDisplayContainer.setAdContainer(parent);


        // Create the ads request
        AdsRequest request = sdkFactory.createAdsRequest();
        // A null url falls back to the built-in AD_TAG_URL.
        request.setAdTagUrl(url != null ? url : AD_TAG_URL);
        request.setAdDisplayContainer(adDisplayContainer);

        // Request the ad. After the ad is loaded, onAdsManagerLoaded() will be called
        adsLoader.requestAds(request);
    }

    /**
     * Can be called repeatedly, since each teardown step checks for null. Pending callbacks are
     * dropped without being notified.
     */
    @Override
    public void release() {
        isReleased = true;
        isLoaded = false;

        this.preparedCallback = null;
        this.callback = null;

        if(adsManager != null) {
            adsManager.removeAdErrorListener(this);
            adsManager.removeAdEventListener(this);

            adsManager.destroy();
            adsManager = null;
        }

        if(adsLoader != null) {
            adsLoader.removeAdErrorListener(this);
            adsLoader.removeAdsLoadedListener(this);

            // The loader is detached and dropped but not otherwise shut down.
            adsLoader = null;
        }

        sdkFactory = null;
    }

    @Override
    public void resume() {
        if(adsManager != null) {
            adsManager.resume();
        }
    }

    @Override
    public int getCurrentPosition() {
        return 0;
    }

    @Override
    public boolean isPlaying() {
        // True from construction or prepare() until release, error or completion; it does not mean
        // an ad has actually started.
        return !isReleased;
    }

    @Override
    public void reset() {

    }

    @Override
    public void stop() {

    }
}
