/*
 * Wraps a UAdBanner whose listener sends a load failure or the loaded view to the stored callBack
 * by method name. Clicks are dropped.
 */
package com.belnerex.sdk.adsu.connect

import android.content.Context
import android.view.View
import com.belnerex.sdk.adsu.util.BannerSize
import com.belnerex.sdk.adsu.view.UAdBanner
import com.belnerex.sdk.adsu.view.UBannerListener

/** Banner for a caller that reaches adsu by class name; the loaded banner goes back through onReceive(View). */
class UAdBannerConvert(context: Context, adCode: String) {
    /**
     * Null until setCallBack runs; events before that are dropped, because reply returns at once
     * on null.
     */
    private var callBack: Any? = null
    private val banner = UAdBanner(context, adCode, object : UBannerListener {
        override fun onClick() {}
        override fun onLoadFail(msg: String) = reply(callBack, "onFailed", msg)
        override fun onLoaded(view: View) = reply(callBack, "onReceive", view, View::class.java)
    })

    fun setCallBack(callBack: Any) {
        this.callBack = callBack
    }

    fun setSize(size: BannerSize) = banner.setSize(size)

    /** Size by its BannerSize name (e.g. "SIZE_320X50"); an unknown name keeps the current size. */
    fun setStringSize(size: String) {
        // Names are matched exactly, so "size_320x50" finds no constant and leaves the size
        // unchanged.
        BannerSize.values().find { it.name == size }?.let { banner.setSize(it) }
    }

    fun load() = banner.load()
}
