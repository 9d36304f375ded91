/*
 * Keeps the offerwall state for the whole process in one object. isAvailableForOfferwall only asks
 * the SDK and stores nothing. The caller then records the answer with setOfferwall and the builder
 * with setOfferwallBuilder. startOfferwall opens the wall only when both are in place.
 */
package offerwall

import android.content.Context
import com.belnerex.sdk.greenp.v3.GreenpRewardConvert
import com.belnerex.sdk.greenp.v3.OfferwallBuilder
import com.belnerex.sdk.greenp.v3.model.error.GreenpError
import com.dravedor.sdk.greenp.v3.GreenpReward
import com.ixretor.whosfanglobal.global.usermanager.V4AccountManager
import kotlin.concurrent.thread

/**
 * The greenp (v3) offerwall of the app's reward links. The wall is available once the greenp SDK has registered the
 * signed-in user for this app (its entry GreenpReward.initialize, answered through its listener); it opens the wall
 * of the builder the SDK then hands out.
 */
object OfferwallManager {
    /**
     * False until setOfferwall sets it; nothing else here changes it.
     */
    private var available = false
    private var builder: OfferwallBuilder? = null

    /**
     * Registers the signed-in user with the greenp SDK under this app's code (its package name) and answers, once the
     * SDK's listener has, whether the wall can open for the article [id]; without a signed-in user it cannot. The answer
     * comes off the main thread, where the caller may read the advertising id (Play services refuses the main thread).
     */
    fun isAvailableForOfferwall(context: Context, id: String?, callback: (Boolean, String?) -> Unit) {
        val userId = V4AccountManager.accountDto?.userDetail?.userIdx
        // With no signed-in user, the answer false comes back on the caller's thread.
        if (userId.isNullOrEmpty()) return callback(false, id)
        // If initialize throws, false comes back straight away on the caller's thread rather than
        // on a new thread.
        try {
            GreenpReward.initialize(context.applicationContext, context.packageName, userId, object : GreenpRewardConvert.OnRewardListener {
                // Each listener answer runs on a fresh thread, whatever thread the SDK called back
                // on.
                override fun onSuccess(code: String?) { thread { callback(true, id) } }
                override fun onFailed(error: GreenpError) { thread { callback(false, id) } }
            })
        } catch (e: Exception) {
            // The SDK could not start its requests
            callback(false, id)
        }
    }

    fun setOfferwall(isAvailable: Boolean) {
        available = isAvailable
    }

    fun setOfferwallBuilder(offerwallBuilder: OfferwallBuilder?) {
        builder = offerwallBuilder
    }

    /** Opens the wall of the builder's app code when available; answers whether it opened. */
    fun startOfferwall(context: Context): Boolean {
        // Needs both: a builder with available false, or available true with no builder, returns
        // false and opens nothing.
        val wall = builder?.takeIf { available } ?: return false
        wall.startOfferwall(context)
        return true
    }
}
