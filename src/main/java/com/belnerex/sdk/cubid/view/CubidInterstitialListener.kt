package com.belnerex.sdk.cubid.view

import com.belnerex.sdk.cubid.util.CubidError

/**
 * Cubid SDK 전면 광고 객체의 callback 소스들 입니다.
 */
interface CubidInterstitialListener {
    /**
     * Reports each stage of an interstitial's life: load result, show, click and close.
     */
    fun onClick()
    fun onShow()
    fun onClose()
    fun onLoaded()
    fun onLoadFailed(error: CubidError)
}
