package com.belnerex.sdk.cubid.view

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.belnerex.sdk.cubid.CuBidSettings
import com.belnerex.sdk.cubid.LogLevel
import com.belnerex.sdk.cubid.MatchMapStore
import com.belnerex.sdk.cubid.MediationEntry
import com.belnerex.sdk.cubid.CuBidActivator
import com.belnerex.sdk.cubid.ad.BannerAd
import com.belnerex.sdk.cubid.ad.BannerMediator
import com.belnerex.sdk.cubid.c_print
import com.belnerex.sdk.cubid.util.CubidError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Cubid SDK 의 배너를 출력하는 클래스입니다.
 *
 * @property context Android Context 객체
 *
 * @constructor 입력된 매개변수 placementId 를 통해 MatchMapStore 에서 해당 자산에 묶인 mediation 목록을 가져온다.
 * 가져온 목록이 있어야만 loadAd() 를 통해서 광고 송출이 가능한 구조이다.
 */
@Suppress("unused", "MemberVisibilityCanBePrivate")
class CubidBanner(private val context: Context, placementId: String) : FrameLayout(context) {

    // 배너 관련 매개변수들
    private lateinit var mediationList: List<MediationEntry>
    private var bannerSize: CubidSize = CubidSize.TYPE_320X50
    private var listener:CubidBannerListener? = null
    private var bannerMediation:BannerMediator? = null

    // 초기화 init 함수
    init {
        // A missing placement leaves mediationList uninitialized, and a failure is caught
        // here, so construction never throws and loadAd reports AD_FAILED_TO_MEDIATION_EMPTY
        // instead.
        try {
            MatchMapStore.matchMap[placementId]?.also {
                // Set before initView so the list is ready even if the layout step fails.
                mediationList = it
                initView()

                c_print("create cubid banner instance for placement id $placementId, hashcode:${it.hashCode()}")
            }
        } catch (e:Exception) {
            if(CuBidActivator.tracerMode) e.printStackTrace()
        }
    }

    /**
     * Centers the banner with WRAP_CONTENT so the ad view keeps its own size.
     */
    @Suppress("DEPRECATION")
    private fun initView() {
        // cubid banner view 의 layout parameter 를 변경한다. (center align)
        this.layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { this.gravity = Gravity.CENTER }
    }

    private fun convertSize(size: CubidSize): BannerAd.BannerSize = when (size) {
        CubidSize.TYPE_320X100 -> BannerAd.BannerSize.BANNER_320X100
        CubidSize.TYPE_320X50 -> BannerAd.BannerSize.BANNER_320X50
        CubidSize.TYPE_300X250 -> BannerAd.BannerSize.BANNER_300X250
    }

    /**
     * Runs on the main dispatcher because mediation callbacks may arrive off the UI thread and
     * views must only be changed on the main thread.
     */
    private fun attachView(view: View) = CoroutineScope(Dispatchers.Main).launch {
        // 광고 소재를 본 배너 객체의 view 로 attach 한다.
        view.parent?.also { empty ->
            (empty as? ViewGroup)?.removeView(view)
        }

        // cubid banner object 의 광고 view 들을 모두 제거하고 새 광고 소재를 부착하여 출력한다.
        this@CubidBanner.removeAllViews()
        // The view is first detached from any previous parent, since addView throws if the child
        // already has one.
        this@CubidBanner.addView(view)
    }

    //************************************** public 함수 **************************************


    /**
     * CubidBanner 에 Listener 를 부착합니다.
     *
     * @param listener [CubidBannerListener] 광고 출력과 관련된 이벤트 모니터링 리스너
     */
    fun setBannerListener(listener:CubidBannerListener) {
        this.listener = listener
    }

    /**
     * CubidBanner 에 View 의 크기를 설정합니다.
     *
     * @param size [CubidSize]
     */
    fun setSize(size:CubidSize) {
        bannerSize = size
    }

    /**
     * [CubidBanner] 객체를 릴리즈합니다.
     *
     * listener 와 banner mediation 객체의 참조를 끊는다.
     */
    fun destroy() {
        listener = null
        // The mediator is destroyed before the reference is dropped so its ad resources are
        // released; calling destroy twice is harmless because both fields become null.
        bannerMediation?.destroy()
        bannerMediation = null
    }

    /**
     * 배너 광고를 요청합니다.
     *
     * 이 함수를 호출 후 [CubidBannerListener.onLoad] 또는 [CubidBannerListener.onLoadFail] 콜백을 수신합니다.
     */
    fun loadAd() {
        // Checks run in order: SDK initialization first, then a placement with no list, then an
        // empty list.
        val error: CubidError? = when {
            !CuBidSettings.isInitialized -> CubidError.AD_FAILED_TO_NOT_READY_INITIALIZATION
            !::mediationList.isInitialized -> CubidError.AD_FAILED_TO_MEDIATION_EMPTY
            mediationList.isEmpty() -> CubidError.AD_FAILED_TO_INVALID_PLACEMENT_ID
            else -> null
        }

        // Failures are reported only when a listener was set before loadAd; without one the call
        // returns silently.
        if (error != null) {
            listener?.apply {
                error.setDomain(CubidError.getCallerClassName())
                onLoadFail(error)
            }
            return
        }

        // banner ad 가 이미 존재하는 상태로 다시 load 함수 호출 시 destroy 진행 후 다시 새롭게 load 함수를 실행한다.
        bannerMediation?.destroy()
        // Each load builds a fresh mediator from the same list, after destroying the previous one.
        bannerMediation = BannerMediator(context, mediationList)
        bannerMediation?.apply {
            setBannerMediationListener(object : BannerAd.BannerListener {
                override fun onLoadFailed(error: CubidError) {
                    c_print("cubid banner ad load failed", level = LogLevel.INFO, extra = "hashcode:${mediationList.hashCode()}")
                    listener?.onLoadFail(error)
                }

                override fun onLoaded(view: View) {
                    // Attaching is posted to the main thread, so onLoad may fire before the view
                    // is actually added.
                    attachView(view)
                    c_print("cubid banner ad loaded", level = LogLevel.INFO, extra = "hashcode:${mediationList.hashCode()}")
                    listener?.onLoad()
                }

                override fun onClick() {
                    c_print("cubid banner ad click", level = LogLevel.INFO, extra = "hashcode:${mediationList.hashCode()}")
                    listener?.onClick()
                }
            })
            // Size is read at load time, so setSize only affects the next loadAd call.
            setSize(convertSize(bannerSize))
        }
        bannerMediation?.load()
    }
}
