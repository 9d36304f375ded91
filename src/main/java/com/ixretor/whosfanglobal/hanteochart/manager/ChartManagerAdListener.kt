/*
 * Logs AdMob click and load events under a debug tag after the base handling; ChartManager
 * attaches it to its native ad loader.
 */
package com.ixretor.whosfanglobal.hanteochart.manager

import android.util.Log
import com.google.android.gms.ads.AdListener

class ChartManagerAdListener:AdListener() {
    override fun onAdClicked() {
        super.onAdClicked()
        Log.d("TestTAG", "onAdClicked: ")
    }

    override fun onAdLoaded() {
        super.onAdLoaded()
        Log.d("TestTAG", "onAdLoaded: ")
    }
}
