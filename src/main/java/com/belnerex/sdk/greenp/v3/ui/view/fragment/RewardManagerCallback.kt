/*
 * Receives the reward manager, possibly null, and stores it in a shared holder in both cases. An
 * attached adapter is told right away that rewards are enabled; otherwise the flag is stored for
 * AdListObserver to use later, and even a null manager turns rewards on.
 */
package com.belnerex.sdk.greenp.v3.ui.view.fragment

import androidx.recyclerview.widget.RecyclerView

import com.belnerex.sdk.greenp.v3.uad.UAdRewardManager
import com.belnerex.sdk.greenp.v3.ui.view.adapter.AdListAdapter

import kotlin.jvm.internal.Ref

class RewardManagerCallback(
    private val recyclerView: RecyclerView,
    private val uAdRewardData: Ref.ObjectRef<UAdRewardManager?>,
    private val uAdRewardEnable: Ref.BooleanRef
) : (UAdRewardManager?) -> Unit {
    override fun invoke(it: UAdRewardManager?) {
        if(recyclerView.adapter!=null) {
            (recyclerView.adapter as AdListAdapter).setUAdRewardEnable(true)
            uAdRewardData.element = it
        } else {
            uAdRewardEnable.element = true
            uAdRewardData.element = it
        }
    }
}
