/*
 * Loads one Google AdMob banner into an AdViewModule and reports the outcome back to that module.
 * loadAdview stores the module and entry and picks a size, either fixed from the entry's size
 * string or adaptive from the available width. It then applies process-wide request settings for
 * test devices and child-directed treatment and starts the load. The shared listener adds the view
 * to the module on success and reports failures, clicks and closes. onPause, onResume and
 * onDestroy forward to the AdMob view once it exists.
 */
package ad.helper.openbidding.adview;

import ad.helper.openbidding.OBHLog;

import android.app.Activity;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.Common;
import com.prilatec.sdk.defined.ADS;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import java.util.Arrays;
import java.util.List;

public class AdViewGoogleAdMob {

    private AdView GoogleAdView = null;
    private AdViewModule mAdview;
    private AdEntry adEntry = null;
    /**
     * Log tag passed to OBHLog and to BMAdError messages.
     */
    private String TAG = "ce56da00-1a18-11e9-9ed2-02c31b446301";

    /**
     * Reads mAdview and adEntry, so its callbacks depend on loadAdview having stored them first.
     */
    private AdListener AdViewListener = new AdListener() {
        
        
        @Override
        public void onAdLoaded() {
            OBHLog.write(TAG, "banner AD loaded.");
            // The view is added to the module only now, on load success, positioned by the module
            // according to the entry; the module's background is then cleared.
            mAdview.addView(mAdview.setPlaceCenter(GoogleAdView,adEntry));
            mAdview.setBackgroundColor(Color.TRANSPARENT);
            mAdview.loadSuccess(adEntry);
        }

        @Override
        public void onAdFailedToLoad(LoadAdError adError) {
            String error_msg = "";
            // Codes other than these four leave error_msg empty, so the log line shows only the
            // number.
            switch (adError.getCode()){
                case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                    error_msg = "Internal error ";
                    break;
                case AdRequest.ERROR_CODE_INVALID_REQUEST:
                    error_msg = "Invalid request ";
                    break;
                case AdRequest.ERROR_CODE_NETWORK_ERROR:
                    error_msg = "Network Error ";
                    break;
                case AdRequest.ERROR_CODE_NO_FILL:
                    error_msg = "No fill ";
                    break;
            }
            OBHLog.write(TAG, "onAdFailedToLoad : " + error_msg + adError.getCode());
            if (mAdview != null) {
                new BMAdError(301).printMsg(TAG, error_msg);
                // No fill is reported as its own log type, and every other failure code counts as
                // a plain failure.
                if (adError.getCode() == AdRequest.ERROR_CODE_NO_FILL) {
                    mAdview.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName(), adEntry);
                } else {
                    mAdview.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
                }
            }
        }

        @Override
        public void onAdOpened() {
            OBHLog.write(TAG, "onAdOpened");
        }

        @Override
        public void onAdClosed() {
            OBHLog.write(TAG, "onAdClosed");
            if(mAdview != null) {
                mAdview.loadClose();
            }
        }

        @Override
        public void onAdClicked() {
            OBHLog.write(TAG, "onAdClicked");
            if(mAdview != null) {
                mAdview.loadClicked(adEntry);
            }

        }
    };

    /**
     * Uses the fixed BANNER size unless there is an activity and the module asks for a full
     * banner. In that case the width in dp is the parent's pixel width divided by density, falling
     * back to the display width when there is no parent or it is not laid out yet (width 0).
     * Example: a 1080 px parent at density 2.625 gives 411 dp, which is passed with a 50 dp
     * maximum height to the inline adaptive size.
     */
    private AdSize getAdSize(){
        Activity activity = mAdview.getCurrentActivity();
        AdSize adSize = AdSize.BANNER;

        if(activity != null){
            if(mAdview.isFullBanner()){
                Display display = activity.getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics ();
                display.getMetrics(outMetrics);
                float density  = outMetrics.density;
                int adWidth = 0;
                View targetView = (View) mAdview.getParent();
                if(targetView != null){
                    float widthPixels = targetView.getWidth();
                    OBHLog.write(TAG, "targetView widthPixels = " + widthPixels);
                    adWidth = (int)(widthPixels / density);
                }
                if(adWidth == 0){
                    float widthPixels = outMetrics.widthPixels;
                    OBHLog.write(TAG, "display widthPixels = " + widthPixels);
                    adWidth = (int)(widthPixels / density);
                }
                OBHLog.write(TAG, "getAdSize = " + adWidth);
                OBHLog.write(TAG, "getAdSize density = " + density);

                adSize = AdSize.getInlineAdaptiveBannerAdSize(adWidth,50);
            }
        }
        
        return adSize;

    }

    public View loadAdview(AdViewModule module, AdEntry ade) {
        mAdview = module;
        adEntry = ade;

        try {
            MobileAds.initialize(mAdview.getContext());
            GoogleAdView = new AdView(mAdview.getContext());
            GoogleAdView.setAdUnitId( ade.getAdcode());
            // 320x100 and 300x250 map to fixed AdMob sizes; any other size string goes through
            // getAdSize.
            if(adEntry.getbSize().equals("320x100")){
                GoogleAdView.setAdSize(AdSize.LARGE_BANNER);
            }
            else if(adEntry.getbSize().equals("300x250")){
                GoogleAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            }
            else {
                GoogleAdView.setAdSize(getAdSize());
            }
            GoogleAdView.setAdListener(AdViewListener);
            
            // The configuration is set globally through MobileAds, so the test-device and
            // child-directed flags affect every later AdMob request in the process, not only this
            // banner.
            RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();
            if (!Common.getGgTestDeviceid().isEmpty()) {
                // Only one test device id is held, so it is wrapped as a one-element list.
                List<String> testDevices = Arrays.asList(Common.getGgTestDeviceid());
                requestConfiguration = requestConfiguration.toBuilder().setTestDeviceIds(testDevices).build();
            }
            if(AdOption.getInstance().isChildDirected()){
                requestConfiguration = requestConfiguration.toBuilder().setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE).build();
            }
            MobileAds.setRequestConfiguration(requestConfiguration);
            
            AdRequest adRequest = new AdRequest.Builder().build();

            GoogleAdView.loadAd(adRequest);
        } catch (Exception e) {
            OBHLog.write(TAG, "Exception loadAdview : " + e.getMessage());
            new BMAdError(300).printMsg(TAG, e.getMessage());
            mAdview.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
        }

        // Null if the exception came before the AdView was created. Otherwise the view is returned
        // at once, even though it is added to the module only when the load succeeds.
        return GoogleAdView;
    }

    /**
     * All three lifecycle methods do nothing until loadAdview has created the view.
     */
    public void onDestroy() {
        if (GoogleAdView != null) {
            GoogleAdView.destroy();
        }
    }

    public void onPause() {
        if (GoogleAdView != null) {
            GoogleAdView.pause();
        }
    }

    public void onResume() {
        if (GoogleAdView != null) {
            GoogleAdView.resume();
        }
    }
}
