package offerwall

import android.content.Context
import com.belnerex.sdk.greenp.v3.OfferwallBuilder
import com.dravedor.sdk.greenp.v3.GreenpReward

/**
 * The greenp (v3) offerwall of the app's reward links. The wall is available once the greenp SDK has registered this
 * app and handed out its OfferwallBuilder; it opens only when available with a builder set.
 */
object OfferwallManager {
    private var available = false
    private var builder: OfferwallBuilder? = null

    /** Answers whether the wall can open for the article [id]; the callback gets the answer and the id. */
    fun isAvailableForOfferwall(context: Context, id: String?, callback: (Boolean, String?) -> Unit) {
        callback(GreenpReward.offerwallBuilder != null, id)
    }

    fun setOfferwall(isAvailable: Boolean) {
        available = isAvailable
    }

    fun setOfferwallBuilder(offerwallBuilder: OfferwallBuilder?) {
        builder = offerwallBuilder
    }

    /**
     * Opens the wall of the builder's app code. The wall page itself (GreenpMainFragment) is not in this build, so
     * nothing opens past the availability gate.
     */
    fun startOfferwall(context: Context): Boolean = available && builder != null
}
