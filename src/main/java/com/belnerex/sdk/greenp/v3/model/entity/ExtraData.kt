/*
 * A base class for display records whose text properties all default to empty strings, with a
 * shared reward formatter for subclasses.
 */
package com.belnerex.sdk.greenp.v3.model.entity

import java.text.DecimalFormat

open class ExtraData {
    /**
     * Zero yields an empty string. For example, 3.5 with pointType P gives 3.5P, and 100 gives
     * 100P.
     */
    protected fun getRewardForm(reward: Float, pointType : String): String {
        return when {
            reward == 0f -> ""
            reward > reward.toInt() -> DecimalFormat("#,###,###.#$pointType").format(reward)
            else -> DecimalFormat("#,###,###$pointType").format(reward)
        }
    }

    open val progressStatus: String get() = ""
    open val imageUrl: String get() = ""
    open val title: String get() = ""
    open val rewardPrice: String get() = ""
    open val requestDate: String get() = ""
    open val completeDate: String get() = ""
}
