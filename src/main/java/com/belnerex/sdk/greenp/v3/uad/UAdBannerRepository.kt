/*
 * Loads banner views through a banner class found by reflection and collects each view that loads
 * in the inherited bounded queue. Every load result, whether success or failure, goes to
 * relayLoad, which starts another load until the queue is full or the load count runs out, then
 * hands the queue to onCompleteQueue. setLoadCount must be called first, because it creates the
 * queue.
 */
package com.belnerex.sdk.greenp.v3.uad

import android.content.Context
import android.view.View
import com.belnerex.sdk.greenp.v3.connect.ObjType
import com.belnerex.sdk.greenp.v3.connect.ParamAction
import com.belnerex.sdk.greenp.v3.connect.ReflectionObject
import com.belnerex.sdk.greenp.v3.connect.ResultCallback
import java.util.concurrent.LinkedBlockingQueue

class UAdBannerRepository(private val context: Context): UAdBaseRepository<View>(context) {

    /**
     * Decides after each result whether to start another load; a full queue ends the chain
     * whatever count remains.
     */
    private fun relayLoad(
        adCode: String,
        size: String,
        onCompleteQueue: ((LinkedBlockingQueue<View>) -> Unit)? = null
    ) {
        if (uAdsQueue.remainingCapacity() == 0) {
            onCompleteQueue?.invoke(uAdsQueue)
        } else {
            // compares the count before it is decremented
            if (loadUadCount-- > 0) {
                // With a load count of 2 and every load failing, counts 2 and 1 each start a load
                // and 0 ends the chain, so three loads run in total, counting the first call.
                loadUAdBanner(adCode, size, onCompleteQueue)
            } else {
                onCompleteQueue?.invoke(uAdsQueue)
            }
        }
    }

    /**
     * UAd Banner Ad 요청하기
     * @param adCode UAd 에서 전달받은 광고코드
     * @param onCompleteQueue 예) LinkedBlockingQueue 을 사용한다면,
     * it 을 배열로 접근하여 사용하면 된다
     */
    fun loadUAdBanner(
        adCode: String,
        size: String,
        onCompleteQueue: ((LinkedBlockingQueue<View>) -> Unit)? = null
    ) {
        val uAdListener = object : ResultCallback {
            override fun onSuccess(view: View) {
                uAdsQueue.add(view)
                relayLoad(adCode, size, onCompleteQueue)
            }

            override fun onFailed(msg: String) {
                relayLoad(adCode, size, onCompleteQueue)
            }
        }

        // If the banner class cannot be resolved, no load starts and onCompleteQueue is never
        // called.
        val clazzBanner = ReflectionObject.getClazz("com.belnerex.sdk.adsu.connect.UAdBannerConvert")
        if (clazzBanner != null) {
            val instanceBanner = ObjType.STATE_INSTANCE_STANDARD
            val settingBanner = ParamAction().setType(
                Context::class.java, String::class.java
            ).setValue(context, adCode)
            val reflUAdBanner = ReflectionObject(clazzBanner, instanceBanner, settingBanner).apply {
                setMethodCallback(uAdListener)
            }
            reflUAdBanner.invokeMethod("setCallBack",
                ParamAction().setType(Any::class.java).setValue(reflUAdBanner))

            val clazzBannerSize = ReflectionObject.getClazz("com.belnerex.sdk.adsu.util.BannerSize")
            if (clazzBannerSize != null) {
                val typeExtBannerSize = ObjType.STATE_ENUM_STANDARD
                // Resolves the size string through the banner size enum; when no instance comes
                // back, setSize is not called.
                val typeExtBannerSizeObj = ReflectionObject(
                    clazzBannerSize, typeExtBannerSize, size
                ).getInstance()

                val typeExtBannerSizeClazz: Class<*>? =
                    if (typeExtBannerSizeObj != null) typeExtBannerSizeObj::class.java else null

                if (typeExtBannerSizeClazz != null) {
                    reflUAdBanner.invokeMethod(
                        "setSize",
                        ParamAction().setType(typeExtBannerSizeClazz).setValue(typeExtBannerSizeObj)
                    )
                }
            }

            // uad banner ad 쿼리 발송
            reflUAdBanner.invokeMethod("load")
        }
    }
}
