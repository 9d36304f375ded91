/*
 * Loads an AppLovin banner into an AdViewModule under a time limit. loadAdView creates the SDK
 * instance from the entry's app id, starts a Constant.TIMER_DELAY (5000 ms) timer and, once the
 * SDK reports initialization, appLovinAdLoad applies privacy settings, builds the view with its
 * listeners and sizes it in pixels. stopTimer is the shared gate: each load callback calls it, and
 * it returns true when the timeout has already fired and reported TYPE_FAIL, in which case the
 * late success or failure is not reported. Clicks go to the module; display and fullscreen events
 * are only logged.
 */
package com.prilatec.adapter.fc.adview;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;

import com.prilatec.adapter.fc.Constant;
import com.prilatec.adapter.fc.FCLog;
import com.prilatec.adapter.fc.consent.GDPRSettings;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.adview.AdViewModule;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinAdViewDisplayErrorCode;
import com.applovin.adview.AppLovinAdViewEventListener;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkSettings;

import java.util.Timer;
import java.util.TimerTask;

public class AdViewApplovin {
    private String TAG = "b45c4d16-fa13-11e9-9e1d-02c31b446301";
    private AdViewModule mAdview;
    private Context mContext;

    //----- 에드 관련
    private AdEntry adEntry = null;
    private ARPMEntry mLabelEntry;

    //----- Ad Property
    private String APP_ID = null, ZONE_ID = null;
    private AppLovinSdk appLovinSdk;
    private AppLovinAdView appLovinAdView;

    //----- 애드뷰 로딩 타이머
    private Handler mHandler;
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Set only by the timeout runnable and cleared by startTimer; stopTimer returns it so late
     * callbacks can tell the load was already reported as failed.
     */
    private boolean isFailedbyTimeout = false;

    //----- Listener
    private AppLovinAdLoadListener appLovinAdLoadListener = new AppLovinAdLoadListener(){
        @Override
        public void adReceived(AppLovinAd appLovinAd) {
            LogUtil.write_Log(TAG, "banner AD loaded adReceived");
            // stopTimer both cancels the pending timeout and says whether it already fired; if it
            // did, the view reference was dropped and failure reported, so the late ad is not
            // added.
            if(!stopTimer()) {
                mAdview.addView(mAdview.setPlaceCenter(appLovinAdView, adEntry));
                mAdview.loadSuccess(adEntry);
            }
        }

        @Override
        public void failedToReceiveAd(int i) {
            LogUtil.write_Log(TAG, "failedToReceiveAd errorCode : " + i);
            new BMAdError(301).printMsg(TAG, String.valueOf(i));
            //----- 에러 코드 204는 NoFill로 처리
            if (i==204){
                callLoadFail(ADS.LOGTYPE.TYPE_NOFILL.getName());
            }else{
                callLoadFail(ADS.LOGTYPE.TYPE_FAIL.getName());
            }
        }
    };

    private AppLovinAdDisplayListener appLovinAdDisplayListener = new AppLovinAdDisplayListener() {
        @Override
        public void adDisplayed(AppLovinAd appLovinAd) {
            LogUtil.write_Log(TAG, "adDisplayed");
        }

        @Override
        public void adHidden(AppLovinAd appLovinAd) {
            LogUtil.write_Log(TAG, "adHidden");
        }
    };

    private AppLovinAdViewEventListener appLovinAdViewEventListener = new AppLovinAdViewEventListener() {
        @Override
        public void adClosedFullscreen(AppLovinAd appLovinAd, AppLovinAdView appLovinAdView) {
            LogUtil.write_Log(TAG, "adClosedFullscreen");
        }

        @Override
        public void adFailedToDisplay(AppLovinAd appLovinAd, AppLovinAdView appLovinAdView, AppLovinAdViewDisplayErrorCode appLovinAdViewDisplayErrorCode) {
            LogUtil.write_Log(TAG, "adFailedToDisplay");
        }

        @Override
        public void adLeftApplication(AppLovinAd appLovinAd, AppLovinAdView appLovinAdView) {
            LogUtil.write_Log(TAG, "adLeftApplication");
        }

        @Override
        public void adOpenedFullscreen(AppLovinAd appLovinAd, AppLovinAdView appLovinAdView) {
            LogUtil.write_Log(TAG, "adOpenedFullscreen");
        }
    };

    private AppLovinAdClickListener appLovinAdClickListener = new AppLovinAdClickListener() {
        @Override
        public void adClicked(AppLovinAd appLovinAd) {
            LogUtil.write_Log(TAG, "adClicked");
            // Clicks reach the module only here; the display and view-event listeners above only
            // log.
            mAdview.loadClicked(adEntry);
        }
    };

    private void appLovinAdLoad(){
        try {
            // This runs inside the SDK initialization callback after the timer has started, so an
            // empty zone id or any exception goes through callLoadFail to respect the timeout
            // gate.
            if (ZONE_ID.equals("")) {
                new BMAdError(121).printMsg(TAG, "unUsuable Zone id");
                callLoadFail(ADS.LOGTYPE.TYPE_FAIL.getName());
            } else {
                //----- GDPR 설정
                GDPRSettings gdprSettings = new GDPRSettings(mContext);
                gdprSettings.setApplovin();

                //----- C(O)PPA 관련 설정
                if (AdOption.getInstance().isChildDirected()) {
                    AppLovinPrivacySettings.setIsAgeRestrictedUser(true, mContext);
                }else{
                    AppLovinPrivacySettings.setIsAgeRestrictedUser(false, mContext);
                }

                //----- AdSize 선언
                AppLovinAdSize appLovinAdSize = AppLovinAdSize.BANNER;

                //----- 배너 광고뷰 선언
                appLovinAdView = new AppLovinAdView(appLovinSdk, appLovinAdSize, ZONE_ID, mContext);

                //----- 리스너 연결
                appLovinAdView.setAdLoadListener(appLovinAdLoadListener);
                appLovinAdView.setAdDisplayListener(appLovinAdDisplayListener);
                appLovinAdView.setAdViewEventListener(appLovinAdViewEventListener);
                appLovinAdView.setAdClickListener(appLovinAdClickListener);

                //----- SettingSize
                appLovinAdView.setId(ViewCompat.generateViewId());
                // Entry width and height are treated as dp, scaled by screen density and
                // truncated, e.g. "320" at density 2.625 gives 840 px and "50" gives 131 px; a
                // non-numeric value throws NumberFormatException, caught below as TYPE_FAIL.
                int convertWidth = (int) (Integer.parseInt(adEntry.getWidth()) * mAdview.getContext().getResources().getDisplayMetrics().density);
                int convertHeight = (int) (Integer.parseInt(adEntry.getHeight()) * mAdview.getContext().getResources().getDisplayMetrics().density);
                ViewGroup.LayoutParams convertParams = new ViewGroup.LayoutParams(convertWidth, convertHeight);
                appLovinAdView.setLayoutParams(convertParams);

                //----- 광고 로드
                appLovinAdView.loadNextAd();
            }
        } catch (Exception e) {
            new BMAdError(102).printMsg(TAG, e.getMessage());
            callLoadFail(ADS.LOGTYPE.TYPE_FAIL.getName());
        }
    }

    /**
     * Cancels the timer and reports the failure only when the timeout has not already reported
     * one.
     */
    private void callLoadFail(String typeFail) {
        if (!stopTimer()) {
            mAdview.loadFailed(typeFail, adEntry);
        }
    }

    //----------------- 타임아웃 핸들링 -----------------//
    private void startTimer() {
        isFailedbyTimeout = false;
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's own thread, so the failure handling is posted to
                // mHandler, created in loadAdView on its calling thread, to touch the view and
                // module there.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        isFailedbyTimeout = true;
                        // Dropping the reference means a later onDestroy has no view to destroy
                        // for this load.
                        appLovinAdView = null;
                        new BMAdError(120).printMsg();
                        mAdview.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
                        FCLog.write(TAG, "timer failed");
                    }
                });
            }
        };
        mTimer = new Timer();
        mTimer.schedule(mTimerTask, Constant.TIMER_DELAY);
    }

    /**
     * Cancels the task and the timer, purging cancelled tasks, so the timeout cannot fire after a
     * result; each field is nulled, so repeated calls only return the flag.
     */
    private boolean stopTimer() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }
        return isFailedbyTimeout;
    }

    //------------------------------ Load AdView ------------------------------//
    public View loadAdView(AdViewModule module, AdEntry aEntry, ARPMEntry arpmEntry) {
        mAdview = module;
        adEntry = aEntry;
        mLabelEntry = arpmEntry;
        mContext = mAdview.getCurrentContext();
        APP_ID = adEntry.getAdcode();
        ZONE_ID = adEntry.getPubid();

        //----- Handler 생성
        mHandler = new Handler();

        // An empty app id fails at once without creating the SDK or starting the timer.
        if (APP_ID.equals("")) {
            new BMAdError(121).printMsg(TAG, "unUsable App id");
            mAdview.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
        } else {
            AppLovinSdkSettings appLovinSdkSettings = new AppLovinSdkSettings(mContext);
            appLovinSdk = AppLovinSdk.getInstance(APP_ID, appLovinSdkSettings, mContext);

            //----- Timer 시작
            startTimer();

            //----- SDK 초기화 여부 확인 후 광고 호출
            appLovinSdk.initializeSdk(new AppLovinSdk.SdkInitializationListener() {
                @Override
                public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                    LogUtil.write_Log(TAG, "loadAdView onSdkInitialized");
                    appLovinAdLoad();
                }
            });
        }
        // appLovinAdView is assigned only in appLovinAdLoad, so this is null unless initialization
        // has already completed and built the view by the time initializeSdk returns.
        return appLovinAdView;
    }

    /**
     * Destroys the view only if one was built and the timeout has not cleared the reference.
     */
    public void onDestroy() {
        if (appLovinAdView != null)
            appLovinAdView.destroy();
    }
}
