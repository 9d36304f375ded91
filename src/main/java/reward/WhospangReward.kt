/*
 * Gson-mapped reward answer holding one nullable result.
 */
package reward

import com.google.gson.annotations.SerializedName
import rewarddata.WhospangRewardResult

/** Answer of v4/event/user/game/reward/earn. */
class WhospangReward {
    @SerializedName("result") var result: WhospangRewardResult? = null
}
