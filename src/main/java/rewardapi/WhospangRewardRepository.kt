/*
 * Fetches a game reward by id through the located event API.
 */
package rewardapi

import com.ixretor.whosfanglobal.api.apiv4.event.IxretorV4EventApi
import network.ServiceLocator

class WhospangRewardRepository {
    suspend fun getReward(rewardId: String) =
        ServiceLocator.getService(IxretorV4EventApi::class.java).getWhospangReward(rewardId)
}
