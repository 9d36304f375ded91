/*
 * Loads a Pangle native ad and binds its data into caller-supplied views for a NativeAdModule.
 * loadNativeAd stores the views, builds a PAGConfig from the entry's ad code with GDPR settings
 * applied, and initializes PAGSdk. Only when init succeeds does loadPangleAd request the ad for
 * the entry's pub id. On load, the title, body, button and icon are filled, and the media view
 * takes the custom image view's place. The views are then registered for interaction, and the
 * module's inner container is moved into the layout before loadSuccess. Init, load and setup
 * errors all end in loadFailed.
 */
package com.prilatec.adapter.fnc.nativead;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilatec.adapter.fnc.FNCLog;
import com.prilatec.adapter.fnc.consent.GDPRSettings;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.nativead.NativeAdModule;
import com.bytedance.sdk.openadsdk.api.init.PAGConfig;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGImageItem;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdData;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdLoadListener;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeRequest;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGVideoAdListener;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGVideoMediaView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class NativePangle {

    private String TAG = "640ab9f2-d8b8-11eb-8e02-021baddf8c08";

    private ViewGroup mLayout;
    private NativeAdModule mNativeAd;
    private AdEntry adEntry = null;
    private ARPMEntry mLabelEntry;
    private AdOption adOpt = null;

    private ImageView mIconImage;
    private TextView mTitleText;
    private TextView mBodyText;
    private Button mActionButton;
    private ImageView mCustomView;

    private PAGNativeAd mNativePangle;

    //서버정보
    private String APP_ID = null;
    private String ZONE_ID = null;


    private void loadPangleAd() {
        // The request is sent with no extra parameters set.
        PAGNativeRequest request = new PAGNativeRequest();

        PAGNativeAd.loadAd(ZONE_ID, request, new PAGNativeAdLoadListener() {

            @Override
            public void onError(int code, String message) {
                FNCLog.write(TAG, "onError code : " + code + " / message : " + message);

                new BMAdError(301).printMsg(TAG, message);
                // The code reports error code 20001 as no-fill; every other code is reported as a
                // general failure.
                if(code == 20001) {
                    mNativeAd.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName());
                } else {
                    mNativeAd.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
                }
            }

            @Override
            public void onAdLoaded(PAGNativeAd pagNativeAd) {
                FNCLog.write(TAG, "onAdLoaded");

                // Keeps the loaded ad reachable after this callback returns.
                mNativePangle = pagNativeAd;

                // Two lists are built for registerViewForInteraction. Title, button and icon go
                // into clickViews when they are bound. createViews receives only a media view that
                // was actually inserted.
                List<View> clickViews = new ArrayList<>();
                List<View> createViews = new ArrayList<>();

                PAGNativeAdData nativeAdData = pagNativeAd.getNativeAdData();

                if (mTitleText != null) {
                    mTitleText.setText(nativeAdData.getTitle());
                    clickViews.add(mTitleText);
                }
                if (mBodyText != null) {
                    mBodyText.setText(nativeAdData.getDescription());
                }

                // The button text is replaced only when the ad supplies non-empty text, but a
                // non-null button is added to clickViews either way.
                if (mActionButton != null && !TextUtils.isEmpty(nativeAdData.getButtonText())) {
                    mActionButton.setText(nativeAdData.getButtonText());
                }
                if (mActionButton != null) {
                    clickViews.add(mActionButton);
                }

                PAGImageItem icon = nativeAdData.getIcon();
                // Picasso loads the icon from its URL only when the view, the item and the URL are
                // all present; otherwise the icon view is neither filled nor added to clickViews.
                if (mIconImage != null && icon != null && icon.getImageUrl() != null) {

                    Picasso.get().load(icon.getImageUrl()).into(mIconImage);

                    clickViews.add(mIconImage);
                }

                if (mCustomView != null) {

                    // The custom view's parent and position are recorded so the media view can be
                    // inserted at the same index after the custom view is removed.
                    ViewGroup parent = (ViewGroup) mCustomView.getParent();
                    int index = parent.indexOfChild(mCustomView);
                    View mediaView = nativeAdData.getMediaView();

                    if (mediaView instanceof PAGVideoMediaView) {
                        ((PAGVideoMediaView) mediaView).setVideoAdListener(new PAGVideoAdListener() {

                            @Override
                            public void onVideoAdComplete() {
                                FNCLog.write(TAG, "onVideoAdComplete");
                            }

                            @Override
                            public void onVideoAdPaused() {
                                FNCLog.write(TAG, "onVideoAdPaused");
                            }

                            @Override
                            public void onVideoAdPlay() {
                                FNCLog.write(TAG, "onVideoAdPlay");
                            }

                            @Override
                            public void onVideoError() {
                                FNCLog.write(TAG, "onVideoError");
                            }
                        });
                    }
                    if (mediaView != null) {
                        // A media view that already has a parent is left where it is; the custom
                        // view then stays in place and createViews stays empty.
                        if (mediaView.getParent() == null) {
                            parent.removeView(mCustomView);
                            parent.addView(mediaView, index);
                            createViews.add(mediaView);
                        }
                    }
                }

                // Of the interaction events, only clicks are forwarded to the module; dismiss and
                // show are just logged.
                pagNativeAd.registerViewForInteraction(mLayout, createViews, clickViews, null, new PAGNativeAdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        FNCLog.write(TAG, "onAdClicked");
                        mNativeAd.onClicked(TAG);
                    }

                    @Override
                    public void onAdDismissed() {
                        FNCLog.write(TAG, "onAdDismissed");
                    }

                    @Override
                    public void onAdShowed() {
                        FNCLog.write(TAG, "onAdShow");
                    }
                });

                // The inner container is detached from any earlier parent first, because addView
                // throws if the child is still attached elsewhere.
                ViewGroup parent = (ViewGroup) mNativeAd.getNativeAdInnerContainer().getParent();
                if (parent != null) {
                    parent.removeView(mNativeAd.getNativeAdInnerContainer());
                }

                mLayout.addView(mNativeAd.getNativeAdInnerContainer());
                mNativeAd.loadSuccess();
            }
        });
    }

    /***
     * 외부에서 호출 될 Load Native Ad Method
     */
    public void loadNativeAd(NativeAdModule module, AdEntry adEntry, ViewGroup layout, ImageView iconImage, TextView titleText, TextView bodyText, ImageView customView, Button actionButton, ARPMEntry mLE) {

        try {
            mNativeAd   = module;
            this.adEntry = adEntry;
            this.mLabelEntry = mLE;

            APP_ID                      = adEntry.getAdcode();
            ZONE_ID                   = adEntry.getPubid();

            mLayout = layout;
            mIconImage = iconImage;
            mTitleText = titleText;
            mBodyText  = bodyText;
            mCustomView  = customView;
            mActionButton = actionButton;

            // Multi-process support is turned off, and the builder is then passed through
            // GDPRSettings, which returns the builder that is used for init.
            PAGConfig.Builder config = new PAGConfig.Builder().appId(APP_ID).supportMultiProcess(false);

            config = new GDPRSettings(mNativeAd.getContext()).setPangleAds(config);

            // Initialization is asynchronous, and loadPangleAd is only called from success, so the
            // ad request never starts before init completes.
            PAGSdk.init(mNativeAd.getContext(), config.build(), new PAGSdk.PAGInitCallback() {
                @Override
                public void success() {
                    FNCLog.write(TAG, "init Success : ");
                    loadPangleAd();
                }

                @Override
                public void fail(int code, String message) {
                    // Init failure is logged and reported to the module as a general failure.
                    FNCLog.write(TAG, "init Fail : [" + code + "][" + message +"]");
                    // Failure at init skips loadPangleAd entirely.
                    mNativeAd.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
                }
            });

        } catch (Exception e) {
            // Catches exceptions thrown during setup and by the init call itself; errors inside
            // the later callbacks are not caught here.
            FNCLog.write(TAG, "Exception loadAdview : " + e.getMessage());
            new BMAdError(300).printMsg(TAG, e.getMessage());
            mNativeAd.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
        }
    }
}
