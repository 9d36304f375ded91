/*
 * Requests one native ad through the Google Mobile Ads AdLoader with a plain AdRequest and binds
 * its headline, body, call to action, icon and media into the NativeAdView that the module's
 * CustomNativeAdLayout provides. loadNativeAd stores the module, destroys any held ad, gives the
 * container views fresh ids, moves the module's inner container under the NativeAdView, and then
 * starts the request. SDK callbacks report back to the module through loadSuccess, loadFailed,
 * onClicked and, for video, onEnded. The loader field is shared with nativeOnDestroy, which clears
 * it so that a late ad is destroyed instead of bound.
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
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.Arrays;
import java.util.List;

public class NativeGoogleAdmob {

    /**
     * Used as the log tag, passed to CustomNativeAdLayout.init, and given to the module on clicks
     * and on the still-loading failure path.
     */
    private String TAG = "ce56da00-1a18-11e9-9ed2-02c31b446301";

    /**
     * Null before the first load and after nativeOnDestroy; the loaded-ad callback checks it first
     * and then asks it isLoading.
     */
    private AdLoader admobNativeAd;
    /**
     * The single ad currently bound; it is destroyed before a new load and in nativeOnDestroy.
     */
    private NativeAd admobNativeView;
    private AdOption adOpt;

    private NativeAdModule mNativeAd;
    private ARPMEntry mLabelEntry;

    public NativeGoogleAdmob() {

    }

    /**
     * Returns right after loadAd is called, and success, failure, clicks and video end reach the
     * module only through callbacks. score gives the ad unit code, vImageView receives the icon, a
     * non-null vAdmobAdChoice is replaced by a MediaView, and vAdmobCta is made visible when there
     * is call-to-action text.
     */
    public void loadNativeAd(final NativeAdModule mNativeAd, AdEntry score, final ImageView vImageView , final ImageView vAdmobAdChoice, final Button vAdmobCta, final ARPMEntry arpmLabel) {
        this.mNativeAd = mNativeAd;
        this.mLabelEntry = arpmLabel;
        adOpt = AdOption.getInstance();
        MobileAds.initialize(mNativeAd.getContext());

        // Releasing the previous ad first means the field is null until the next ad is accepted.
        if (admobNativeView != null) {
            admobNativeView.destroy();
        }

        admobNativeView = null;

        final CustomNativeAdLayout mCustomNativeAdLayout = mNativeAd.getNativeAdContainer();
        mCustomNativeAdLayout.init(TAG);

        // generateViewId returns ids that do not clash with other generated ids, and each load
        // replaces the ids the container and NativeAdView had before.
        mCustomNativeAdLayout.setId(View.generateViewId());
        NativeAdView admobAdView = mCustomNativeAdLayout.getAdmobLayout();

        admobAdView.setId(View.generateViewId());

        // A view may have only one parent, so the inner container is detached from any earlier
        // parent before it is added here.
        ViewGroup parent = (ViewGroup)mNativeAd.getNativeAdInnerContainer().getParent();

        if(parent != null) {
            parent.removeView(mNativeAd.getNativeAdInnerContainer());
        }

        admobAdView.addView(mNativeAd.getNativeAdInnerContainer());

        // setAppMuted is global to the SDK, and this class only ever sets it to true, never back
        // to false.
        if(adOpt.isUseMute()){
            MobileAds.setAppMuted(true);
        }


        LogUtil.write_Log(TAG, "Ad code :" + score.getAdcode());

        try {

            admobNativeAd = new AdLoader.Builder(mNativeAd.getContext(), score.getAdcode())
                    .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                        @Override
                        public void onNativeAdLoaded(@NonNull NativeAd ad) {
                            // Once nativeOnDestroy has dropped the loader, the late ad is destroyed unused.
                            if (admobNativeAd == null) {
                                ad.destroy();
                                return;
                            }
                            // Show the ad
                            if(ad != null && !admobNativeAd.isLoading()) {

                                LogUtil.write_Log(TAG, "native AD loaded.");
                                admobNativeView = ad;

                                VideoController videoController = admobNativeView.getMediaContent().getVideoController();
                                if (videoController.hasVideoContent()) {

                                    LogUtil.write_Log(TAG, "native Video AD loaded.");
                                    // At the end of a video the module's onEnded is called before
                                    // the default callback runs.
                                    videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                                        @Override
                                        public void onVideoEnd() {

                                            LogUtil.write_Log(TAG, "onVideoEnd");
                                            NativeGoogleAdmob.this.mNativeAd.onEnded();
                                            super.onVideoEnd();
                                        }
                                    });
                                } else {
                                    LogUtil.write_Log(TAG, "native Video AD Not loaded.");
                                }

                                // The MediaView copies the ImageView's layout params and takes its
                                // child index, so it occupies the same place; an ImageView at
                                // index 1 is replaced by a MediaView at index 1.
                                if(vAdmobAdChoice != null ){
                                    MediaView customMediaView = new MediaView(mNativeAd.getContext());
                                    customMediaView.setLayoutParams(vAdmobAdChoice.getLayoutParams());
                                    ViewGroup parent = (ViewGroup) vAdmobAdChoice.getParent();
                                    int videoIndex = parent.indexOfChild(vAdmobAdChoice);
                                    parent.removeView(vAdmobAdChoice);

                                    customMediaView.setId(View.generateViewId());

                                    parent.addView(customMediaView, videoIndex);
                                    admobAdView.setMediaView(customMediaView);
                                }

                                // Each asset view is registered with the NativeAdView first and
                                // then read back and cast to receive the ad's text.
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

                                    // With no call-to-action text the button becomes INVISIBLE and
                                    // keeps its space, whereas a missing icon below is GONE and
                                    // collapses.
                                    if( ad.getCallToAction() == null ){
                                        admobAdView.getCallToActionView().setVisibility(View.INVISIBLE);
                                    } else {

                                        // The passed-in vAdmobCta is made visible, and the text is
                                        // set on the module's registered call-to-action view.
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
                                        // The icon drawable is set on vImageView, while visibility
                                        // is switched on the module's icon view.
                                        vImageView.setImageDrawable(iconImage.getDrawable());
                                        admobAdView.getIconView().setVisibility(View.VISIBLE);
                                    }
                                }



                                // setNativeAd comes after all asset views are registered, so
                                // clicks on them are tracked; loadSuccess is sent only after that.
                                admobAdView.setNativeAd(ad);

                                NativeGoogleAdmob.this.mNativeAd.loadSuccess();
                            }else {
                                new BMAdError(301).printMsg(TAG,"isLoading");
                                NativeGoogleAdmob.this.mNativeAd.loadFailed(TAG);
                            }
                        }
                    }).withAdListener(new AdListener() {

                        @Override
                        public void onAdClicked() {
                            LogUtil.write_Log(TAG, "native AD onAdClicked() - AdListener ");
                            NativeGoogleAdmob.this.mNativeAd.onClicked(TAG);
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                            int error = adError.getCode();
                            LogUtil.write_Log(TAG, "native AD onAdFailedToLoad : "+error);

                            new BMAdError(301).printMsg(TAG,adError.getMessage());

                            // No-fill is reported to the module as TYPE_NOFILL, and every other
                            // load error code as TYPE_FAIL.
                            if(AdRequest.ERROR_CODE_NO_FILL == error){

                                NativeGoogleAdmob.this.mNativeAd.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName());

                            }else{

                                NativeGoogleAdmob.this.mNativeAd.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
                            }

                        }

                        @Override
                        public void onAdOpened() {
                            LogUtil.write_Log(TAG, "native AD onAdOpened()");
                        }
                    }).withNativeAdOptions(new NativeAdOptions.Builder().setMediaAspectRatio(NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_ANY).build()).build();


            // The configuration starts empty on each load and is applied globally through
            // MobileAds before the request starts, so it also affects other requests made in the
            // process.
            RequestConfiguration configuration = new RequestConfiguration.Builder().build();

            if (!Common.getGgTestDeviceid().isEmpty()) {
                // Wrapping the single string gives a one-element list, so only one test device id
                // is registered.
                List<String> testDeviceIds = Arrays.asList(Common.getGgTestDeviceid());
                configuration = configuration.toBuilder().setTestDeviceIds(testDeviceIds).build();
            }
            if (adOpt.isChildDirected()) {
                configuration = configuration.toBuilder().setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE).build();
            }
            MobileAds.setRequestConfiguration(configuration);


            AdRequest adRequest = new AdRequest.Builder().build();
            admobNativeAd.loadAd(adRequest);

        } catch (Exception e){
            // Any exception while building, configuring or starting the load is logged, reported
            // as error 300 and passed to the module as TYPE_FAIL.
            LogUtil.write_Log(TAG, "Exception loadNativeAd : "+e.getMessage());
            new BMAdError(300).printMsg(TAG,e.getMessage());
            mNativeAd.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
        }

    }

    /**
     * Does not cancel an in-flight request: it only clears the loader so a later loaded ad is
     * destroyed, while the failure callback can still reach the module. The held ad is destroyed
     * and cleared.
     */
    public void nativeOnDestroy(){

        if (admobNativeAd != null) {
            admobNativeAd = null;
        }
        if (admobNativeView != null) {
            admobNativeView.destroy();
        }
        admobNativeView = null;
    }

}
