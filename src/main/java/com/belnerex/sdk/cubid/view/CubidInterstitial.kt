package com.belnerex.sdk.cubid.view

import android.app.Activity
import android.content.Context
import com.belnerex.sdk.cubid.CuBidSettings
import com.belnerex.sdk.cubid.LogLevel
import com.belnerex.sdk.cubid.MatchMapStore
import com.belnerex.sdk.cubid.MediationEntry
import com.belnerex.sdk.cubid.CuBidActivator
import com.belnerex.sdk.cubid.ad.BaseInterstitialAd
import com.belnerex.sdk.cubid.ad.InterstitialMediator
import com.belnerex.sdk.cubid.c_print
import com.belnerex.sdk.cubid.util.CubidError

/**
 * Cubid SDK 의 전면 광고를 출력하는 클래스입니다.
 *
 * @property context Android 의 [Context] 객체를 입력 받는다.
 * @param placementId Cubid SDK 에 할당되어 있는 자산 고유 ID 값 입니다. [MatchMapStore] 객체에서 자산 ID 와 그에 매칭되는 [MediationEntry] 을 가져옵니다.
 *
 * @constructor 최초 [MatchMapStore] 의 광고 소재를 담은 placementId 를 통해서 해당 자산에 묶여있는 광고 소재를 가져옵니다.
 * 광고 소재 송출은 [CubidInterstitial.showAd] 함수를 참조하세요.
 */
@Suppress("unused")
class CubidInterstitial(private val context: Context, placementId:String) {
    // 전면광고를 요청하고 광고 소재를 load 하는 광고 미디에이션 객체
    private var interstitialMediation: InterstitialMediator? = null

    // 광고 소재를 출력할 mediation list 목록
    private lateinit var mediationList:List<MediationEntry>

    // 광고 소재별 이벤트 모니터링을 위한 콜백 리스너 객체
    private var listener:CubidInterstitialListener? = null

    // 초기화 init 함수
    init {
        // A missing placement leaves mediationList uninitialized without
        // throwing; load then reports AD_FAILED_TO_MEDIATION_EMPTY.
        try {
            MatchMapStore.matchMap[placementId]?.also {
                mediationList = it

                c_print("create cubid interstitial instance for placement id $placementId, hashcode:${it.hashCode()}")
            }
        } catch (e:Exception) {
            if(CuBidActivator.tracerMode) e.printStackTrace()
        }
    }

    //************************************** public 함수 **************************************

    fun destroy() {
        // The listener is cleared first so no callback reaches the caller after destroy.
        listener = null
        interstitialMediation?.destroy()
        interstitialMediation = null
    }

    fun load() {
        // The same ordered checks as the banner: SDK initialization, an unset list, then an empty
        // list.
        val error: CubidError? = when {
            !CuBidSettings.isInitialized -> CubidError.AD_FAILED_TO_NOT_READY_INITIALIZATION
            !::mediationList.isInitialized -> CubidError.AD_FAILED_TO_MEDIATION_EMPTY
            mediationList.isEmpty() -> CubidError.AD_FAILED_TO_INVALID_PLACEMENT_ID
            else -> null
        }

        // With no listener set, a failed precondition ends the call with no report.
        if (error != null) {
            listener?.apply {
                error.setDomain(CubidError.getCallerClassName())
                onLoadFailed(error)
            }
        } else {
            // Reloading discards the previous mediator, so an ad loaded earlier can no longer be
            // shown.
            interstitialMediation?.destroy()
            interstitialMediation = InterstitialMediator(context, mediationList)
            interstitialMediation?.apply {
                setInterstitialListener(object : BaseInterstitialAd.InterstitialListener {
                    override fun onLoadFailed(cubidError: CubidError) {
                        c_print("cubid interstitial ad load failed", level = LogLevel.INFO,
                                extra = "hashcode:${mediationList.hashCode()}")
                        listener?.onLoadFailed(cubidError)
                    }
                    override fun onLoaded() {
                        c_print("cubid interstitial ad loaded", level = LogLevel.INFO,
                                extra = "hashcode:${mediationList.hashCode()}")
                        listener?.onLoaded()
                    }
                    override fun onClick() {
                        c_print("cubid interstitial ad click", level = LogLevel.INFO,
                                extra = "hashcode:${mediationList.hashCode()}")
                        listener?.onClick()
                    }
                    override fun onShow() {
                        c_print("cubid interstitial ad show", level = LogLevel.INFO,
                                extra = "hashcode:${mediationList.hashCode()}")
                        listener?.onShow()
                    }
                    override fun onClose() {
                        c_print("cubid interstitial ad close", level = LogLevel.INFO,
                                extra = "hashcode:${mediationList.hashCode()}")
                        listener?.onClose()
                    }
                })
            }
            // Loading is asynchronous; showAd should wait until onLoaded arrives.
            interstitialMediation?.load()
        }
    }

    /**
     * Does nothing if load was never called, failed its checks, or destroy already ran.
     */
    fun showAd(activity: Activity) {
        interstitialMediation?.showAd(activity)
    }

    /**
     * Set this before load, because failures found during load are only delivered to a listener
     * that already exists.
     */
    fun setInterstitialListener(listener:CubidInterstitialListener) {
        this.listener = listener
    }
}
