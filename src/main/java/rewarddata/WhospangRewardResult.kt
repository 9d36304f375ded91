/*
 * Gson-mapped game reward: its id and the credit amount, which is 0 when absent.
 */
package rewarddata

import com.google.gson.annotations.SerializedName

/** A game reward credited to the user. */
class WhospangRewardResult {
    @SerializedName("rewardId") var rewardId: String? = null
    @SerializedName("credit") var credit: Int = 0
}
