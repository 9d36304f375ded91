/*
 * Hands slide ad data to the list adapter if one is attached; otherwise it keeps the data in a
 * shared holder, and AdListObserver applies it with the reward flag when it builds the adapter.
 */
package com.belnerex.sdk.greenp.v3.ui.view.fragment

import androidx.recyclerview.widget.RecyclerView

import com.belnerex.sdk.greenp.v3.SlideAdData
import com.belnerex.sdk.greenp.v3.ui.view.adapter.AdListAdapter

import kotlin.jvm.internal.Ref

class SlideAdCallback(
    private val recyclerView: RecyclerView,
    private val slideAdData: Ref.ObjectRef<SlideAdData?>
) : (SlideAdData) -> Unit {
    override fun invoke(it: SlideAdData) {
        if (recyclerView.adapter != null) {
            (recyclerView.adapter as AdListAdapter).setSlideData(it)
        } else {
            slideAdData.element = it
        }
    }
}
