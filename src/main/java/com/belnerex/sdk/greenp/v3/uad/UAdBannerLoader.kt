/*
 * Loads banner views one after another through a converter class found by name via reflection, and
 * collects them in the inherited queue. Each load builds a new converter from the context and ad
 * code, registers a callback, passes the size and calls load. Success and failure both go to
 * relayLoad, which either starts the next load or hands the queue to onCompleteQueue. setLoadCount
 * must run first, because uAdsQueue is lateinit and is read on every callback.
 */
package com.belnerex.sdk.greenp.v3.uad

import android.content.Context
import android.view.View

import com.belnerex.sdk.greenp.v3.connect.ObjType
import com.belnerex.sdk.greenp.v3.connect.ParamAction
import com.belnerex.sdk.greenp.v3.connect.ReflectionObject
import com.belnerex.sdk.greenp.v3.connect.ResultCallback

import java.util.concurrent.LinkedBlockingQueue

class UAdBannerLoader(private val context: Context) : UAdBaseLoader<View>(context) {
    fun loadUAdBanner(
        adCode: String,
        size: String,
        onCompleteQueue: ((LinkedBlockingQueue<View>) -> Unit)? = null
    ) {
        // If getClazz returns null, nothing loads and onCompleteQueue is never invoked.
        val convert = ReflectionObject.getClazz("com.belnerex.sdk.adsu.connect.UAdBannerConvert")
        if (convert != null) {
            val uadBanner = ReflectionObject(
                convert,
                ObjType.STATE_INSTANCE_STANDARD,
                ParamAction().apply {
                    setType(Context::class.java, String::class.java)
                    setValue(context, adCode)
                }
            )
            // A failed load still relays, so it uses up one unit of the load count just as a
            // success does.
            val calCallback = object : ResultCallback {
                override fun onSuccess(view: View) {
                    uAdsQueue.add(view)
                    relayLoad(adCode, size, onCompleteQueue)
                }

                override fun onFailed(msg: String) {
                    relayLoad(adCode, size, onCompleteQueue)
                }
            }
            uadBanner.setMethodCallback(calCallback)
            // The wrapper itself is passed as the callback argument and is typed as Any to match a
            // parameter of Object type.
            uadBanner.invokeMethod("setCallBack", ParamAction().apply {
                setType(Any::class.java)
                setValue(uadBanner)
            })
            uadBanner.invokeMethod("setStringSize", ParamAction().apply {
                setType(String::class.java)
                setValue(size)
            })
            uadBanner.invokeMethod("load")
        }
    }

    // Keeps loading until the queue is full or the load count runs out, then hands the queue over.
    private fun relayLoad(
        adCode: String,
        size: String,
        onCompleteQueue: ((LinkedBlockingQueue<View>) -> Unit)? = null
    ) {
        // The && short-circuits, so a full queue leaves the count untouched. The post-decrement
        // compares the old value: with a count of 2, relays load, load, then stop and leave the
        // count at -1.
        if (uAdsQueue.remainingCapacity() != 0 && (loadUadCount-- > 0)) {
            loadUAdBanner(adCode, size, onCompleteQueue)
        } else {
            onCompleteQueue?.invoke(uAdsQueue)
        }
    }
}
