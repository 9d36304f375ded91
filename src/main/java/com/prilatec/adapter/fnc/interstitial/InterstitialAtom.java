/*
 * Serves an HTML interstitial without any network request. loadInterstitial reports success at
 * once when the ad code holds a doctype, and no-fill otherwise. Show then starts
 * InterstitialAtomActivity with the markup in the "adopAdCode" extra and tells the module the ad
 * was shown.
 */
package com.prilatec.adapter.fnc.interstitial;

import android.content.Context;
import android.content.Intent;

import com.prilatec.adapter.fnc.FNCLog;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.interstitial.InterstitialModule;

public class InterstitialAtom {
    private String TAG = "2d4833cf-330b-11e8-bbc3-02c31b446301";

    private InterstitialModule mInterstitial;
    private AdEntry mAdinfo;

    private Context mContext;
    private ARPMEntry mLabelEntry;

    private AdOption adOpt = null;

    public void Show() {
        // Uses the context and entry saved by loadInterstitial, so Show must follow a load.
        Intent in = new Intent(mContext, InterstitialAtomActivity.class);
        in.putExtra("adopAdCode", mAdinfo.getAdcode());
        mInterstitial.getCurrentActivity().startActivity(in);
        FNCLog.write(TAG, "interstitial AD loaded.");
        mInterstitial.showAd();
    }

    public String loadInterstitial(InterstitialModule m, AdEntry ad, ARPMEntry label) {
        mLabelEntry = label;
        adOpt = AdOption.getInstance();
        mAdinfo = ad;

        try {
            mInterstitial = m;
            mContext = mInterstitial.getContext();

            // The ad code carries the HTML document itself
            if (ad.getAdcode() == null ||  !ad.getAdcode().contains("<!DOCTYPE html>")) {
                // Reached for a null code, or one lacking the exact, case-sensitive "<!DOCTYPE
                // html>" text, e.g. markup that starts with "<!doctype html>".
                new BMAdError(301).printMsg(TAG, "no ad");
                mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName());
            } else {
                mInterstitial.nSuccesCode = TAG;
                mInterstitial.loadAd();
            }

        }catch(Exception e){
            new BMAdError(300).printMsg(TAG, e.getMessage());
            mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
        }

        return TAG;
    }

}
