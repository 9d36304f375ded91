package com.belnerex.sdk.greenp.v3

import com.belnerex.sdk.greenp.v3.model.entity.GreenpGroup

/**
 * Offerwall settings of one registered app code, handed out by GreenpRewardConvert after
 * registration succeeds.
 */
class OfferwallBuilder(var code: String) {

    /** The host's own unique key for this user, sent with joins. */
    fun setAppUniqKey(appUniqKey: String?): OfferwallBuilder = apply {
        GreenpGroup.getInstanceByCode(code).groupInfo.appUniqKey = appUniqKey ?: ""
    }

    /** Whether the wall uses the SDK's own font instead of the host's. */
    fun setUseGreenpFontStyle(use: Boolean): OfferwallBuilder = apply {
        greenpFontStyle = use
        GreenpGroup.getInstanceByCode(code).userGreenpFontStyle = use
    }

    companion object {
        /** Test mode: every registration makes a fresh random user and device. */
        @JvmStatic
        var isRandomUser = false
        private var greenpFontStyle = false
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
