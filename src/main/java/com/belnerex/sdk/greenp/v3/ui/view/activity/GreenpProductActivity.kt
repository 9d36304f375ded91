/*
 * Hosts an ad's product page and provides the join check made before it opens. setAlreadyJoinCheck
 * sends an AdJoinParam through ReviewRepository.callReview and turns the GreenpCallbackAdapter
 * answers into JoinCheckCallback calls. onCreate reads the ad from ARG_AD_DATA, picks the page
 * fragment, and passes the whole extras bundle to it.
 */
package com.belnerex.sdk.greenp.v3.ui.view.activity

import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.belnerex.sdk.greenp.v3.AdData
import com.belnerex.sdk.greenp.v3.AdJoinParam
import com.belnerex.sdk.greenp.v3.ErrorCode
import com.belnerex.sdk.greenp.v3.GreenpCallbackAdapter
import com.belnerex.sdk.greenp.v3.Identity
import com.belnerex.sdk.greenp.v3.ServiceLocator
import com.belnerex.sdk.greenp.v3.model.repository.ReviewRepository
import com.belnerex.sdk.greenp.v3.ui.view.fragment.BridgePageFragment
import com.belnerex.sdk.greenp.v3.ui.view.fragment.StayWebViewFragment
import com.ixretor.whosfanglobal.R

/**
 * Host of an ad's product page; the intent's extras (ARG_GROUP_CODE, ARG_AD_DATA) become the page's arguments, and
 * the page returns ARG_PRODUCT_RESULT_DATA to the wall. A stay-time ad (type "visit") gets the visit page with its
 * countdown (StayWebViewFragment); any other gets the bridge page, of the install type when the ad names a package
 * to install (the page then waits for that package to be added).
 */
class GreenpProductActivity : AppCompatActivity() {

    /** Answers of the check made before an ad's page opens. */
    abstract class JoinCheckCallback {
        /**
         * The bodies are empty by default, so a caller overrides only the answers it acts on.
         */
        open fun onAccessible() {}
        open fun onAccessibleMultiReward(url: String) {}
        open fun onBlock(msg: String) {}
    }

    companion object {
        /**
         * Asks the server, through the SDK's join call, whether this user may take the ad before its page opens: "direct"
         * N only checks; a multi-reward ad (turn type "M") is joined directly (Y) and its landing URL opens. A refusal
         * or a failed call blocks the ad with the server's (or the error's) message.
         */
        fun setAlreadyJoinCheck(item: AdData, identity: Identity, callback: JoinCheckCallback) {
            // Only the exact turn type "M" counts as multi-reward; every other value takes the
            // check-only path.
            val isMultiReward = item.turnType == "M"
            val param = AdJoinParam(item.adidx, identity.appUniqKey, if (isMultiReward) "Y" else "N")
            param.setRequired(identity)
            ReviewRepository(ServiceLocator.greenpService).callReview(param, object : GreenpCallbackAdapter() {
                // The success URL is passed on only for a multi-reward ad; a check-only success
                // drops it and calls onAccessible.
                override fun onReviewSuccess(url: String) =
                    if (isMultiReward) callback.onAccessibleMultiReward(url) else callback.onAccessible()

                override fun onFail(error: ErrorCode) = callback.onBlock(error.message)

                // The exception's own text is not shown; every thrown error maps to the message of
                // UNKNOWN_ERROR.
                override fun onError(throwable: Throwable) = callback.onBlock(ErrorCode.UNKNOWN_ERROR.message)
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this).apply { id = R.id.g_product_container }
        setContentView(container)
        if (savedInstanceState != null) return
        // A missing extra, or one that is not AdData, gives null. In that case item?.type is not
        // "visit", and item?.packageName.isNullOrEmpty() is true, so a bridge page that is not the
        // install type opens.
        val item = intent.getSerializableExtra("ARG_AD_DATA") as? AdData
        // item.subTitle needs no null check here: item?.type == "visit" is true only when item is
        // non-null, so Kotlin smart-casts it. For a non-visit ad, a non-empty packageName passes
        // true to BridgePageFragment, and an empty one passes false.
        val page = if (item?.type == "visit") StayWebViewFragment.newInstance(item.subTitle, item.title, intent.extras)
            else BridgePageFragment.newInstance(item?.packageName.isNullOrEmpty().not(), intent.extras)
        supportFragmentManager.beginTransaction().replace(container.id, page).commit()
    }
}
