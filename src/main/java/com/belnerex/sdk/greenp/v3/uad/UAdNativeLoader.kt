/*
 * Loads native ad views one after another through a converter class found by name via reflection,
 * and fills the inherited queue. createUadNativeAd builds a converter from the context and ad code
 * and registers a NativeAdCallback on it. On success, the callback binds the layout ids through
 * attachAdView, queues the view and relays. On failure, it relays without queuing anything.
 * relayLoad then either starts another createUadNativeAd or hands the queue to onComplete, so a
 * run ends after one pass per remaining count or when the queue fills.
 */
package com.belnerex.sdk.greenp.v3.uad

import android.content.Context
import android.view.View

import com.belnerex.sdk.greenp.v3.connect.ObjType
import com.belnerex.sdk.greenp.v3.connect.ParamAction
import com.belnerex.sdk.greenp.v3.connect.ReflectionObject
import com.belnerex.sdk.greenp.v3.connect.ResultCallback

import java.util.concurrent.LinkedBlockingQueue

class UAdNativeLoader(private val context: Context) : UAdBaseLoader<View>(context) {

    /**
     * Carries the seven resource ids, which are sent to attachAdView in the order declared here.
     */
    data class NativeViewIds(
        val layoutId: Int,
        val mediaId: Int,
        val headlineId: Int,
        val bodyTextId: Int,
        val iconId: Int,
        val callToActionId: Int,
        val priceId: Int
    ) {
        /**
         * The printed name, UAdNativeViewID, differs from the class name NativeViewIds.
         */
        override fun toString(): String =
            "UAdNativeViewID(layoutId=" + layoutId + ", mediaId=" + mediaId + ", headlineId=" + headlineId +
                ", bodyTextId=" + bodyTextId + ", iconId=" + iconId + ", callToActionId=" + callToActionId +
                ", priceId=" + priceId + ")"
    }

    // Keeps loading until the queue is full or the load count runs out, then hands the queue over.
    internal fun relayLoad(
        adCode: String,
        nativeIds: NativeViewIds,
        onComplete: ((LinkedBlockingQueue<View>) -> Unit)? = null
    ) {
        // The count drops only when the queue still has room. For example, with a capacity of 2
        // and a count of 1, a second success fills the queue and stops the run with the count
        // still at 1.
        if (uAdsQueue.remainingCapacity() != 0 && (loadUadCount-- > 0)) {
            createUadNativeAd(adCode, nativeIds, onComplete)
        } else {
            onComplete?.invoke(uAdsQueue)
        }
    }

    fun createUadNativeAd(
        adCode: String,
        ids: NativeViewIds,
        onComplete: ((LinkedBlockingQueue<View>) -> Unit)? = null
    ) {
        // An unresolved class ends the run silently, without invoking onComplete.
        val convert = ReflectionObject.getClazz("com.belnerex.sdk.adsu.connect.UAdNativeAdConvert")
        if (convert != null) {
            val uadNative = ReflectionObject(
                convert,
                ObjType.STATE_INSTANCE_STANDARD,
                ParamAction().apply {
                    setType(Context::class.java, String::class.java)
                    setValue(context, adCode)
                }
            )
            val uadCallback = NativeAdCallback(
                uadNative, this, adCode, ids, onComplete
            )
            uadNative.setMethodCallback(uadCallback)
            uadNative.invokeMethod(
                "setCallBack",
                ParamAction().apply {
                    setType(Any::class.java)
                    setValue(uadNative)
                }
            )
            uadNative.invokeMethod("load")
        }
    }

    /**
     * Keeps the wrapper that ran the load, so attachAdView is called on that same instance.
     */
    private class NativeAdCallback(
        private val uadNative: ReflectionObject<*>,
        private val loader: UAdNativeLoader,
        private val adCode: String,
        private val idResource: NativeViewIds,
        private val onComplete: ((LinkedBlockingQueue<View>) -> Unit)?
    ) : ResultCallback {
        override fun onSuccess(view: View) {
            // The ids are bound before the view is queued, and the seven Int types match the seven
            // values below.
            uadNative.invokeMethod(
                "attachAdView",
                ParamAction().apply {
                    setType(
                        Int::class.java,
                        Int::class.java,
                        Int::class.java,
                        Int::class.java,
                        Int::class.java,
                        Int::class.java,
                        Int::class.java
                    )
                    setValue(
                        idResource.layoutId,
                        idResource.mediaId,
                        idResource.headlineId,
                        idResource.bodyTextId,
                        idResource.iconId,
                        idResource.callToActionId,
                        idResource.priceId
                    )
                }
            )
            loader.uAdsQueue.add(view)
            loader.relayLoad(adCode, idResource, onComplete)
        }

        /**
         * Failures still consume the load count through relayLoad, so a run of failures ends once
         * the count reaches zero.
         */
        override fun onFailed(msg: String) {
            loader.relayLoad(adCode, idResource, onComplete)
        }
    }
}
