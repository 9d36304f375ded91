/*
 * Loads native ad views one at a time into the queue inherited from the base repository.
 * createUadNativeAd builds a reflected UAdNativeAdConvert for the ad code. Its success or failure
 * callback calls relayLoad, which either starts the next load or hands the queue to onComplete.
 * Loading is a serial chain that ends when the queue is full or the load count is spent.
 */
package com.belnerex.sdk.greenp.v3.uad

import android.content.Context
import android.view.View
import com.belnerex.sdk.greenp.v3.connect.ObjType
import com.belnerex.sdk.greenp.v3.connect.ParamAction
import com.belnerex.sdk.greenp.v3.connect.ReflectionObject
import com.belnerex.sdk.greenp.v3.connect.ResultCallback
import java.util.concurrent.LinkedBlockingQueue

class UAdNativeAdRepository(private val context: Context) : UAdBaseRepository<View>(context) {

    /**
     * Resource IDs passed in this field order to attachAdView on each loaded ad.
     */
    data class UAdNativeViewID(
        val layoutId: Int,
        val mediaId: Int,
        val headlineId: Int,
        val bodyTextId: Int,
        val iconId: Int,
        val callToActionId: Int,
        val priceId: Int,
    )

    // 대기열에 여유가 있고 남은 로드 횟수가 있으면 다음 광고를 로드, 아니면 완료 전달
    internal fun relayLoad(
        adCode: String,
        ids: UAdNativeViewID,
        onComplete: ((LinkedBlockingQueue<View>) -> Unit)? = null
    ) {
        /**
         * A remainingCapacity of zero means the queue is full, so the chain stops even if loads
         * remain.
         */
        if (uAdsQueue.remainingCapacity() != 0) {
            // The post-decrement compares the old count: starting at 2, this loads twice and
            // completes on the third call, leaving the count at -1.
            if (loadUadCount-- > 0) {
                createUadNativeAd(adCode, ids, onComplete)
            } else {
                onComplete?.invoke(uAdsQueue)
            }
        } else {
            onComplete?.invoke(uAdsQueue)
        }
    }

    fun createUadNativeAd(
        adCode: String,
        ids: UAdNativeViewID,
        onComplete: ((LinkedBlockingQueue<View>) -> Unit)? = null
    ) {
        // If the class is not found, getClazz yields null, the whole block is skipped and
        // onComplete is never called.
        ReflectionObject.getClazz("com.belnerex.sdk.adsu.connect.UAdNativeAdConvert")?.run {
            val uadNative = ReflectionObject(
                this,
                ObjType.STATE_INSTANCE_STANDARD,
                ParamAction().apply {
                    setType(Context::class.java, String::class.java)
                    setValue(context, adCode)
                }
            )
            // This callback is set before setCallBack and load so that a result coming back is
            // routed here.
            uadNative.setMethodCallback(
                object : ResultCallback {
                    override fun onSuccess(view: View) {
                        uadNative.invokeMethod(
                            "attachAdView",
                            ParamAction().apply {
                                // The seven Int types must line up one-to-one with the values
                                // below.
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
                                    ids.layoutId,
                                    ids.mediaId,
                                    ids.headlineId,
                                    ids.bodyTextId,
                                    ids.iconId,
                                    ids.callToActionId,
                                    ids.priceId
                                )
                            }
                        )
                        // add throws IllegalStateException on a full queue, and relayLoad starts a
                        // load only while capacity remains.
                        uAdsQueue.add(view)
                        relayLoad(adCode, ids, onComplete)
                    }

                    override fun onFailed(msg: String) {
                        // A failed load has already used up one count in relayLoad, so failures
                        // still move the chain toward completion.
                        relayLoad(adCode, ids, onComplete)
                    }
                }
            )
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
}
