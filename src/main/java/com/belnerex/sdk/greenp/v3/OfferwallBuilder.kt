/*
 * Keeps one app code and sends every per-code setting to GroupInstance.getInstanceByCode(code), so
 * the builder holds no other per-code state. The font flag is written twice: once into that code's
 * group, and once into a companion field shared by all builders, which the static getter reads.
 * startOfferwall passes the code to GreenpOfferwallActivity as ARG_GROUP_CODE. requestBanner
 * builds a text view whose tap calls startOfferwall.
 */
package com.belnerex.sdk.greenp.v3

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.belnerex.sdk.greenp.v3.ui.banner.GreenpBanner
import com.belnerex.sdk.greenp.v3.ui.view.GreenpTextView
import com.belnerex.sdk.greenp.v3.ui.view.activity.GreenpOfferwallActivity

/**
 * Offerwall settings of one registered app code, handed out by GreenpRewardConvert after
 * registration succeeds.
 */
class OfferwallBuilder(var code: String) {

    /** The host's own unique key for this user, sent with joins. */
    fun setAppUniqKey(appUniqKey: String?): OfferwallBuilder = apply {
        // A null key is stored as an empty string.
        GroupInstance.getInstanceByCode(code).groupInfo.appUniqKey = appUniqKey ?: ""
    }

    /** Whether the wall uses the SDK's own font instead of the host's. */
    fun setUseGreenpFontStyle(use: Boolean): OfferwallBuilder = apply {
        // The last call from any builder decides the shared flag, while each code's group keeps
        // the value set for it.
        greenpFontStyle = use
        GroupInstance.getInstanceByCode(code).userGreenpFontStyle = use
    }

    /** Opens the offer wall of this app code in its own activity. */
    fun startOfferwall(context: Context) {
        // Starting an activity from a context that is not an Activity, such as the application
        // context, needs FLAG_ACTIVITY_NEW_TASK, so the flag is added only then.
        context.startActivity(Intent(context, GreenpOfferwallActivity::class.java).putExtra("ARG_GROUP_CODE", code)
            .apply { if (context !is android.app.Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) })
    }

    /** Answers a banner request. */
    fun interface OnRequestBannerListener {
        fun onResult(isSuccess: Boolean, errorMessage: String, banner: GreenpBanner)
    }

    /** A banner (type 1: one line with the wall's title) that opens this app code's wall when tapped. */
    fun requestBanner(activity: Activity, type: Int, listener: OnRequestBannerListener) {
        val view = GreenpTextView(activity).apply {
            // Falls back to an empty title while the group has no setting or wall data yet.
            text = GroupInstance.getInstanceByCode(code).greenpSetting?.wallData?.title ?: ""
            setOnClickListener { startOfferwall(activity) }
        }
        // The listener is answered synchronously, before requestBanner returns, always with
        // success and an empty message.
        listener.onResult(true, "", GreenpBanner(view))
    }

    companion object {
        /** Test mode: every registration makes a fresh random user and device. */
        @JvmStatic
        var isRandomUser = false
        /**
         * Shared by every builder; it is written by setUseGreenpFontStyle and read through
         * getGreenpFontStyle.
         */
        private var greenpFontStyle = false
        /**
         * Set and read only through the static accessors below.
         */
        private var childMode = false

        @JvmStatic
        fun getGreenpFontStyle() = greenpFontStyle

        @JvmStatic
        fun getChildMode() = childMode

        @JvmStatic
        fun setChildMode(child: Boolean) {
            childMode = child
        }
    }
}
