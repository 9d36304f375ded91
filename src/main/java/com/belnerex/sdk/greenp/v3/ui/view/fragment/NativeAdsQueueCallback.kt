/*
 * Delivers a queue of native ad views straight to the list adapter when one is attached; otherwise
 * it keeps the queue in a shared holder, so AdListObserver can apply it when it builds the
 * adapter.
 */
package com.belnerex.sdk.greenp.v3.ui.view.fragment

import android.view.View
import androidx.recyclerview.widget.RecyclerView

import com.belnerex.sdk.greenp.v3.ui.view.adapter.AdListAdapter

import java.util.concurrent.LinkedBlockingQueue

import kotlin.jvm.internal.Ref

class NativeAdsQueueCallback(
    private val recyclerView: RecyclerView,
    private val uAdNativeAdsQueue: Ref.ObjectRef<LinkedBlockingQueue<View>?>
) : (LinkedBlockingQueue<View>) -> Unit {
    override fun invoke(it: LinkedBlockingQueue<View>) {
        if(recyclerView.adapter!=null) {
            (recyclerView.adapter as AdListAdapter).setNativeAdListData(it)
        } else {
            uAdNativeAdsQueue.element = it
        }
    }
}
