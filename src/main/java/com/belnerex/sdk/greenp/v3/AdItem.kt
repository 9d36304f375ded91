/*
 * Base for list items: each getter returns an empty string unless a subclass overrides it, and
 * getRewardForm formats a reward with a unit suffix.
 */
package com.belnerex.sdk.greenp.v3

import java.text.DecimalFormat

open class AdItem {
    open fun getTitle() : String { return "" }
    open fun getRewardPrice() : String { return "" }
    open fun getImageUrl() : String { return "" }
    open fun getRequestDate() : String { return "" }
    open fun getCompleteDate(): String { return "" }
    open fun getProgressStatus(): String { return "" }
    fun getRewardForm (reward: Float, type:String): String {
        // Zero gives an empty string, not zero plus the unit.
        if (reward == 0.0f){
            return  ""
        }
        // Fractional rewards keep one decimal, so 1500.5 with P gives 1,500.5P, while 1500 gives
        // 1,500P.
        var formatter = if (reward > reward.toInt()) DecimalFormat("#,###,###.#${type}") else DecimalFormat("#,###,###${type}")
        return formatter.format(reward)
    }
}
