/*
 * Requests one native ad through the Google Mobile Ads AdLoader with an AdManagerAdRequest, then
 * binds its assets into the NativeAdView that the module's CustomNativeAdLayout provides.
 * loadNativeAd stores the module, destroys any ad it still holds, moves the module's inner
 * container under the NativeAdView, and builds and starts the loader. The result arrives later on
 * SDK callbacks, which report back to the module through loadSuccess, loadFailed or onClicked. The
 * loader field is shared by loadNativeAd, the loaded-ad callback and nativeOnDestroy, and clearing
 * it makes an ad that arrives late get destroyed instead of shown.
 */
package com.prilatec.sdk.nativead;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.Common;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.Arrays;
import java.util.List;

public class NativeGoogleAdManager {

    /**
     * Used as the log tag, passed to CustomNativeAdLayout.init, and handed to the module as the
     * argument of onClicked and of loadFailed on the still-loading path.
     */
    private String TAG = "41350b05-4415-44b2-8e17-b5fe52d1bd6e";

    /**
     * Null before the first load and after nativeOnDestroy; the loaded-ad callback reads it both
     * as a liveness flag and to ask isLoading.
     */
    private AdLoader admanagerNativeAd;
    /**
     * The one ad currently bound to the view; it is destroyed before each new load and in
     * nativeOnDestroy.
     */
    private NativeAd admanagerbNativeView;
    private AdOption adOpt;


    private NativeAdModule mNativeAd;
    private ARPMEntry mLabelEntry;


    public NativeGoogleAdManager() {

    }

    /**
     * Returns as soon as the request is started, and the outcome reaches the module only through
     * callbacks. score supplies the ad unit code, vImageView receives the icon drawable,
     * vAdmobAdChoice (if non-null) is swapped for a MediaView, and vAdmobCta is shown when the ad
     * has call-to-action text.
     */
    public void loadNativeAd(final NativeAdModule mNativeAd, AdEntry score, final ImageView vImageView , final ImageView vAdmobAdChoice, final Button vAdmobCta , final ARPMEntry arpmLabel) {
        this.mNativeAd = mNativeAd;
        this.mLabelEntry = arpmLabel;
        adOpt = AdOption.getInstance();
        MobileAds.initialize(mNativeAd.getContext());

        // The old ad is released and the field cleared before the new request, so it stays null
        // until a new ad is accepted.
        if (admanagerbNativeView != null) {
            admanagerbNativeView.destroy();
        }

        admanagerbNativeView = null;

        final CustomNativeAdLayout mCustomNativeAdLayout = mNativeAd.getNativeAdContainer();
        mCustomNativeAdLayout.init(TAG);

        NativeAdView admobAdView = mCustomNativeAdLayout.getAdmobLayout();

        // Android refuses to add a view that already has a parent, so the inner container is first
        // detached from wherever an earlier load put it.
        ViewGroup parent = (ViewGroup)mNativeAd.getNativeAdInnerContainer().getParent();
        if(parent != null) {
            parent.removeView(mNativeAd.getNativeAdInnerContainer());
        }
        admobAdView.addView(mNativeAd.getNativeAdInnerContainer());

        try {

            admanagerNativeAd = new AdLoader.Builder(mNativeAd.getContext(), score.getAdcode())
                    .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                        @Override
                        public void onNativeAdLoaded(@NonNull NativeAd ad) {
                            // Show the ad
                            if (admanagerNativeAd == null) {
                                // nativeOnDestroy already ran, so the late ad is not kept.
                                if (ad != null) {
                                    ad.destroy();
                                }
                                return;
                            }
                            // An ad is bound only once the loader reports it has stopped loading;
                            // otherwise the module gets loadFailed with TAG and nothing is shown.
                            if(ad != null && !admanagerNativeAd.isLoading()) {

                                LogUtil.write_Log(TAG, "native AD loaded.");
                                admanagerbNativeView = ad;

                                VideoController videoController = admanagerbNativeView.getMediaContent().getVideoController();
                                if (videoController.hasVideoContent()) {

                                    LogUtil.write_Log(TAG, "native Video AD loaded.");
                                    videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                                        @Override
                                        public void onVideoEnd() {
                                            super.onVideoEnd();
                                        }
                                    });
                                } else {
                                    LogUtil.write_Log(TAG, "native Video AD Not loaded.");
                                }

                                // The new MediaView takes the ImageView's layout params and its
                                // child index, so it lands in the same slot: if the ImageView was
                                // child 2 of its parent, the MediaView becomes child 2.
                                if(vAdmobAdChoice != null ){
                                    MediaView customMediaView = new MediaView(mNativeAd.getContext());
                                    customMediaView.setLayoutParams(vAdmobAdChoice.getLayoutParams());
                                    ViewGroup parent = (ViewGroup) vAdmobAdChoice.getParent();
                                    int videoIndex = parent.indexOfChild(vAdmobAdChoice);
                                    parent.removeView(vAdmobAdChoice);
                                    parent.addView(customMediaView, videoIndex);

                                    admobAdView.setMediaView(customMediaView);
                                }

                                // Each asset view is registered with the NativeAdView first, and
                                // the registered view is then read back and cast to set its text.
                                if( mNativeAd.getTitleText() != null ){

                                    admobAdView.setHeadlineView(mNativeAd.getTitleText());

                                    String sHeadline = ad.getHeadline();
                                    ((TextView)admobAdView.getHeadlineView()).setText(sHeadline);

                                }

                                if( mNativeAd.getBodyText() != null ) {
                                    admobAdView.setBodyView(mNativeAd.getBodyText());

                                    String bodyTxt = ad.getBody();
                                    ((TextView) admobAdView.getBodyView()).setText(bodyTxt);
                                }

                                if( mNativeAd.getAdCallToAction() != null ) {

                                    admobAdView.setCallToActionView(mNativeAd.getAdCallToAction());

                                    // A missing call to action hides the button with INVISIBLE,
                                    // which keeps its space, while a missing icon below uses GONE,
                                    // which collapses it.
                                    if( ad.getCallToAction() == null ){
                                        admobAdView.getCallToActionView().setVisibility(View.INVISIBLE);
                                    } else {

                                        // Visibility is set on the passed-in vAdmobCta while the
                                        // text goes to the module's call-to-action view.
                                        vAdmobCta.setVisibility(View.VISIBLE);
                                        ((Button)admobAdView.getCallToActionView()).setText(ad.getCallToAction());
                                    }
                                }

                                if( mNativeAd.getIconImage() != null ) {

                                    admobAdView.setIconView(mNativeAd.getIconImage());

                                    NativeAd.Image iconImage = ad.getIcon();
                                    if( iconImage == null ){
                                        admobAdView.getIconView().setVisibility(View.GONE);
                                    } else{
                                        // The drawable goes to vImageView, while visibility is
                                        // toggled on the module's icon view.
                                        vImageView.setImageDrawable(iconImage.getDrawable());
                                        admobAdView.getIconView().setVisibility(View.VISIBLE);
                                    }
                                }

                                // The ad is attached after every asset view is registered so the
                                // NativeAdView can wire clicks to them; only then is the module
                                // told the load succeeded.
                                admobAdView.setNativeAd(ad);

                                NativeGoogleAdManager.this.mNativeAd.loadSuccess();
                            }else {
                                new BMAdError(301).printMsg(null,"isLoading");
                                NativeGoogleAdManager.this.mNativeAd.loadFailed(TAG);
                            }
                        }
                    }).withAdListener(new AdListener() {

                        @Override
                        public void onAdClicked() {
                            LogUtil.write_Log(TAG, "native AD onAdClicked() - AdListener ");
                            NativeGoogleAdManager.this.mNativeAd.onClicked(TAG);
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                            int error = adError.getCode();
                            LogUtil.write_Log(TAG, "native AD onAdFailedToLoad : "+error);

                            new BMAdError(301).printMsg(TAG,adError.getMessage());

                            // A no-fill code is reported to the module as TYPE_NOFILL; every other
                            // error code becomes TYPE_FAIL.
                            if(AdRequest.ERROR_CODE_NO_FILL == error){

                                NativeGoogleAdManager.this.mNativeAd.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName());

                            }else{

                                NativeGoogleAdManager.this.mNativeAd.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
                            }

                        }

                        @Override
                        public void onAdOpened() {
                            LogUtil.write_Log(TAG, "native AD onAdOpened()");
                        }
                    }).withNativeAdOptions(new NativeAdOptions.Builder().build()).build();

            // The configuration is rebuilt from empty on every load and set globally on MobileAds
            // before loadAd, so it also applies to other requests in the process.
            RequestConfiguration configuration = new RequestConfiguration.Builder().build();


            if (!Common.getGgTestDeviceid().isEmpty()) {
                // Arrays.asList on the single string yields a one-element list, so just one test
                // device id is set.
                List<String> testDeviceIds = Arrays.asList(Common.getGgTestDeviceid());
                configuration = configuration.toBuilder().setTestDeviceIds(testDeviceIds).build();
            }
            if (adOpt.isChildDirected()) {
                configuration = configuration.toBuilder().setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE).build();
            }
            MobileAds.setRequestConfiguration(configuration);


            // A plain Ad Manager request with no extra targeting.
            AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
            admanagerNativeAd.loadAd(adRequest);

        } catch (Exception e){

            // Any exception while building, configuring or starting the request is reported as
            // error 300 and TYPE_FAIL; the previous ad has already been destroyed by this point.
            new BMAdError(300).printMsg(null,e.getMessage());
            mNativeAd.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
        }

    }

    /**
     * Does not cancel a pending request: clearing the loader only makes a later loaded ad be
     * destroyed, and onAdFailedToLoad can still call loadFailed. The held ad is destroyed and
     * cleared.
     */
    public void nativeOnDestroy(){

        if (admanagerNativeAd != null) {
            admanagerNativeAd = null;
        }
        if (admanagerbNativeView != null) {
            admanagerbNativeView.destroy();
        }
        admanagerbNativeView = null;
    }

}
