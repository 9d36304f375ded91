/*
 * Runs when a reward direction is triggered. It fetches reward data, whose result goes to
 * UAdRewardCallback, and it reports completion to the server for the stored group key through
 * RewardFetchListener, which sets the rewarded flag.
 */
package com.belnerex.sdk.greenp.v3.ui.view.fragment

import com.belnerex.sdk.greenp.v3.model.api.client.ApiClient
import com.belnerex.sdk.greenp.v3.model.entity.Identity
import com.belnerex.sdk.greenp.v3.uad.UAdRewardRepository

import kotlin.jvm.internal.Ref

class RewardDirectionAction(
    private val repository: UAdRewardRepository,
    private val grpKeyTemp: Ref.ObjectRef<String>,
    private val identity: Identity,
    private val fragment: GreenpMainFragment,
    private val isRewarded: Ref.BooleanRef,
    private val isClose: Ref.BooleanRef
) : () -> Unit {
    override fun invoke() {
        // The fetch runs even with no group key; only the completion report depends on the key.
        repository.fetch("YOUR_UAD_PLACEMENT_ID", UAdRewardCallback(fragment))

        // 그룹 키가 있을 때만 완료 요청
        if (grpKeyTemp.element.isNotEmpty()) {
            repository.directionComplete(
                ApiClient.greenpService,
                grpKeyTemp.element,
                identity,
                RewardFetchListener(isRewarded, isClose, fragment)
            )
        }
    }
}
