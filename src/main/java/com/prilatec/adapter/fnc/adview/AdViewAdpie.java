/*
 * Loads an Adpie banner into an AdViewModule. loadAdView creates an AdView on the module's context
 * and sets the slot from the entry's pubid. Its listener adds the centered view and reports
 * success, or reports a click or failure. Any exception during setup is reported as a TYPE_FAIL
 * with code 300. onDestroy releases the view.
 */
package com.prilatec.adapter.fnc.adview;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.prilatec.adapter.fnc.FNCLog;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.adview.AdViewModule;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.gomfactory.adpie.sdk.AdView;

import com.gomfactory.adpie.sdk.AdPieSDK;

/**
 * Banner adapter for Adpie; shared setup runs once per process, when AdPieSDK reports it has not been
 * initialized yet.
 */
public class AdViewAdpie {
    /**
     * Used as the log tag for every message written by this adapter.
     */
    private String TAG = "c7923801-a94e-11ea-8e02-021baddf8c08";
    private AdView adView;
    private AdViewModule mAdview;
    private AdEntry adEntry = null;
    private ARPMEntry mLabelEntry;
    private Context mContext = null;
    private RelativeLayout relativeLayout = null;

    public View loadAdView(AdViewModule adviewModule, AdEntry adViewEntry, ARPMEntry label) {
        try {
            mAdview = adviewModule;
            adEntry = adViewEntry;
            mContext = adviewModule.getContext();
            mLabelEntry = label;

            // Adpie 필요 정보 initialize
            if (!AdPieSDK.getInstance().isInitialized()) {
                // The guard means only the adcode of the first entry seen in the process is used.
                // For example, a later entry with a different adcode still loads under the earlier
                // initialization.
                AdPieSDK.getInstance().initialize(mAdview.getContext(), adEntry.getAdcode());
            }

            adView = new AdView(mAdview.getContext());
            adView.setAdListener(new com.gomfactory.adpie.sdk.AdView.AdListener() {
                @Override
                public void onAdLoaded() {
                    FNCLog.write(TAG, "onAdLoaded");
                    // The view is added to the module only when onAdLoaded fires, not when load is
                    // called.
                    mAdview.addView(mAdview.setPlaceCenter(adView, adEntry));
                    mAdview.loadSuccess(adEntry);
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    FNCLog.write(TAG, "onAdFailedToLoad : " + i);
                    BMAdError error = new BMAdError(301);
                    error.printMsg(TAG, String.valueOf(i));
                    if (i == 100)
                        mAdview.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
                    else mAdview.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
                }

                @Override
                public void onAdClicked() {
                    mAdview.loadClicked(adEntry);
                }
            });
            // The slot id is set after the listener is registered and before load, so load targets
            // this entry's pubid.
            adView.setSlotId(adEntry.getPubid());
            adView.load();
        } catch (Exception e) {
            BMAdError error = new BMAdError(300);
            error.printMsg(TAG, e.getMessage());
            mAdview.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
        }

        // Returns null if setup failed before the AdView was built and no earlier call created
        // one.
        return adView;
    }

    //생명 주기에 Adpie view 삭제 및 리소스 해제 해야 함
    //Releases view resources when the life cycle ends
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
            // Clearing the field makes a second onDestroy call do nothing.
            adView = null;
        }
    }
}
