/*
 * Passes a fetched reward manager to the fragment's view model to update the slide reward.
 */
package com.belnerex.sdk.greenp.v3.ui.view.fragment

import com.belnerex.sdk.greenp.v3.uad.UAdRewardManager

class UAdRewardCallback(private val fragment: GreenpMainFragment) :
    (UAdRewardManager) -> Unit {
    override fun invoke(it: UAdRewardManager) {
        fragment.uAdViewModel.updateSlideReward(it)
    }
}
