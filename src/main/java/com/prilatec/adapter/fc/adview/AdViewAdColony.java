/*
 * Shows an AdColony banner inside an AdViewModule for one AdEntry, taking the app id from
 * getAdcode and the zone id from getPubid. loadAdView builds app options from the global AdOption
 * (COPPA flag and server-side callback user id), configures AdColony against the module's current
 * context, then requests a banner sized from the entry. The single listener field receives the
 * outcome: a filled request stores the view, centres it in the module and reports success, while a
 * no-fill or any exception during setup is reported to the module as a failure.
 */
package com.prilatec.adapter.fc.adview;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdSize;
import com.adcolony.sdk.AdColonyAdView;
import com.adcolony.sdk.AdColonyAdViewListener;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyZone;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.adview.AdViewModule;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;

public class AdViewAdColony {
    private String TAG = "e0d7c94e-d391-11e9-9e1d-02c31b446301";
    private AdViewModule mAdview;

    //----- 에드 관련
    private AdEntry adEntry = null;
    private ARPMEntry mLabelEntry;
    private AdColonyAdView mAdViewAdColony;

    //----- Ad Property
    private String APP_ID = null, ZONE_ID = null;

    //----- Listener
    private AdColonyAdViewListener listener = new AdColonyAdViewListener() {
        @Override
        public void onClicked(AdColonyAdView ad) {
            super.onClicked(ad);
            LogUtil.write_Log(TAG, "banner AD onClick");
        }

        @Override
        public void onClosed(AdColonyAdView ad) {
            super.onClosed(ad);
            LogUtil.write_Log(TAG, "banner AD onClose");
        }

        @Override
        public void onLeftApplication(AdColonyAdView ad) {
            super.onLeftApplication(ad);
            LogUtil.write_Log(TAG, "banner AD onLeftApplication");
            mAdview.loadClicked(adEntry);
        }

        @Override
        public void onOpened(AdColonyAdView ad) {
            super.onOpened(ad);
            LogUtil.write_Log(TAG, "banner AD onOpen");

        }

        @Override
        public void onRequestFilled(AdColonyAdView ad) {
            LogUtil.write_Log(TAG, "banner AD loaded");
            // The filled view is kept so onDestroy can release it; before a fill the field stays
            // null and onDestroy does nothing.
            mAdViewAdColony = ad;
            mAdview.addView(mAdview.setPlaceCenter(mAdViewAdColony, adEntry));
            mAdview.loadSuccess(adEntry);
        }

        @Override
        public void onRequestNotFilled(AdColonyZone zone) {
            super.onRequestNotFilled(zone);
            LogUtil.write_Log(TAG, "onRequestNotFilled zone id : " + zone.getZoneID());
            new BMAdError(301).printMsg(TAG, zone.getZoneID());
            // A zone with no ad is reported as NOFILL, distinct from the TYPE_FAIL used when setup
            // throws.
            mAdview.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName(), adEntry);
        }
    };

    public View loadAdView(AdViewModule module, AdEntry aEntry, ARPMEntry arpmEntry) {
        try {
            mAdview = module;
            adEntry = aEntry;
            mLabelEntry = arpmEntry;
            APP_ID = adEntry.getAdcode();
            ZONE_ID = adEntry.getPubid();

            //----- Adcolony Ad Options 클래스 선언
            AdColonyAppOptions mAppOptions = new AdColonyAppOptions().setKeepScreenOn(true);

            //----- COPPA 적용 여부 -----//
            if (AdOption.getInstance().isChildDirected()) {
                mAppOptions.setPrivacyFrameworkRequired("COPPA", true);
            }

            //----- 콜백서버 처리를 위한 CUID 설정 -----//
            if (AdOption.getInstance().getUseServerSideCallback()) {
                mAppOptions.setUserID(AdOption.getInstance().getCuid());
                LogUtil.write_Log(TAG, "Use Callback-To-Callback 서버");
            }else{
                LogUtil.write_Log(TAG, "Don't Use Callback-To-Callback 서버");
            }

            //----- Adcolony Initialized
            Context context = mAdview.getCurrentContext();
            // configure needs an Activity or an Application; a context that is neither makes the
            // cast throw ClassCastException, which falls into the catch and is reported as
            // TYPE_FAIL.
            boolean bInit = false;
            if(context instanceof Activity) {
                bInit = AdColony.configure((Activity) context, mAppOptions, APP_ID);
            }else{
                bInit = AdColony.configure((Application) context, mAppOptions, APP_ID);
            }

            //----- Adcolony Initialized가 성공적으로 실행되면 배너 광고 시작
            if(bInit){
                AdColonyAdSize adSize = AdColonyAdSize.BANNER;

                //----- Config ADSize
                if ((adEntry).getbSize().equals("300x250")) {
                    adSize = AdColonyAdSize.MEDIUM_RECTANGLE;
                }

                AdColony.requestAdView(ZONE_ID, listener, adSize);
            } else {
                // Throwing routes a failed configure through the same catch as other setup errors,
                // so it is reported as TYPE_FAIL.
                throw new Exception("AdColony Initialize Failed");
            }
        } catch (Exception e) {
            new BMAdError(300).printMsg(TAG, e.getMessage());
            mAdview.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), aEntry);
        }
        // The module itself is returned as the View; the AdColony banner is added to it later in
        // onRequestFilled.
        return mAdview;
    }

    public void onDestroy() {
        if (mAdViewAdColony != null)
            mAdViewAdColony.destroy();
    }
}
