/*
 * Base banner that network banners override: the setters store the size and listener, while load
 * and release do nothing here. Subclasses report through BannerListener with a loaded View, an
 * error or a click.
 */
package com.belnerex.sdk.cubid.ad

import android.view.View
import com.belnerex.sdk.cubid.util.CubidError
import java.lang.reflect.InvocationTargetException

open class BannerAd {
    open fun setSize(sizeType: BannerSize) {
        _size = sizeType
    }

    open fun setBannerListener(listener: BannerListener) {
        _listener = listener
    }

    @Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
    open fun release() { }

    open fun load() { }

    enum class BannerSize {
        BANNER_320X50, BANNER_320X100, BANNER_300X250
    }

    lateinit var _listener : BannerListener
        protected set

    private var _size : BannerSize? = null

    /**
     * Lets callers test the lateinit listener first, since reading it unset throws.
     */
    internal val isListenerInit : Boolean
        get() = ::_listener.isInitialized


    interface BannerListener {
        fun onLoaded(banner: View)

        fun onLoadFailed(error: CubidError)

        fun onClick()
    }
}
