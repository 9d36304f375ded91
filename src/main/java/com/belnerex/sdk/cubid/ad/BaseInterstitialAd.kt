package com.belnerex.sdk.cubid.ad

import android.app.Activity
import com.belnerex.sdk.cubid.util.CubidError
import java.lang.reflect.InvocationTargetException

/**
 * SDK의 단일 네트워크 Interstitial Ad 류에 대한 코어부로써 사용될 기반 클래스이다.
 * SDK에서 제공해야 할 Interstitial의 기능을 제시하며 내부에서만 사용된다.
 */
internal open class BaseInterstitialAd {

    /**
     * 작은 이름이 붙어있는 corelib용 리스너이다.
     */
    internal interface InterstitialListener {
        fun onLoaded()

        fun onLoadFailed(cubidError: CubidError)

        fun onShow()

        fun onClick()

        fun onClose()
    }

    /**
     * corelib 에서 호출하는 interstitial의 load 요청 함수이다.
     */
    open fun load() {}

    /**
     * corelib에서 호출하는 interstitial의 show 요청 함수이다.
     */
    open fun show(activity: Activity? = null) {}

    /**
     * Adapters may release through reflection, so these exceptions are passed on to the caller.
     */
    @Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
    open fun release() {}

    /**
     * Left uninitialized until setInterstitialListener is called; reading it earlier throws, so
     * check isListenerInit() first.
     */
    protected lateinit var _listener: InterstitialListener

    /**
     * corelib 에서 사용되는 함수로 리스너 등록을 위해 사용된다.
     */
    open fun setInterstitialListener(listener: InterstitialListener) {
        this._listener = listener
    }

    /**
     * Lets callers avoid the UninitializedPropertyAccessException from reading _listener before it
     * is set.
     */
    internal fun isListenerInit(): Boolean {
        return this::_listener.isInitialized
    }
}
