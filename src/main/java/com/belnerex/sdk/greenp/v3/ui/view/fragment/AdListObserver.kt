/*
 * Reacts to each new ad list: it shows or hides the empty-state box, builds and attaches a
 * GreenpAdAdapter on the first call that finds wall data, then loads the list into that adapter.
 * Native ad views, slide data and the reward flag come from shared Ref holders, so values that
 * other callbacks stored before the adapter existed are applied when it is built.
 */
package com.belnerex.sdk.greenp.v3.ui.view.fragment

import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.belnerex.sdk.greenp.v3.model.entity.AdData
import com.belnerex.sdk.greenp.v3.model.entity.MenuStatus
import com.belnerex.sdk.greenp.v3.model.entity.SlideAdData
import com.belnerex.sdk.greenp.v3.GreenpLog
import com.belnerex.sdk.greenp.v3.ui.view.adapter.GreenpAdAdapter

import java.util.concurrent.LinkedBlockingQueue

import kotlin.jvm.internal.Ref

class AdListObserver(
    private val noDataBox: LinearLayout,
    private val fragment: GreenpMainFragment,
    private val recyclerView: RecyclerView,
    private val uAdNativeAdsQueue: Ref.ObjectRef<LinkedBlockingQueue<View>?>,
    private val slideAdData: Ref.ObjectRef<SlideAdData?>,
    private val itemClickListener: GreenpAdAdapter.OnItemClickListener,
    private val slideUAdClickListener: SlideUAdClickListener,
    private val uAdRewardEnable: Ref.BooleanRef,
    private val menuStatus: Ref.ObjectRef<MenuStatus?>
) : (List<AdData>) -> Unit {
    override fun invoke(adDataList: List<AdData>) {
        GreenpLog.d("===== adDataList observer =====")
        // Only an empty list shows the box; each call sets it again from the latest list.
        if(adDataList.size<1) {
            noDataBox.visibility = View.VISIBLE
        } else {
            noDataBox.visibility = View.GONE
        }

        // While wall data is null no adapter is made, so nothing is listed until a later call
        // finds it.
        fragment.wallViewModel.wallData.value?.let { wall_data ->
            if (recyclerView.adapter == null) {
                GreenpAdAdapter(adDataList, wall_data)
                    .apply {
                        this.setViewType(wall_data.adLayoutType)
                        uAdNativeAdsQueue.element?.let {
                            setNativeAdListData(it)
                        }
                        // The reward flag is passed only when slide data is already present.
                        slideAdData.element?.let {
                            this.setUAdRewardEnable(uAdRewardEnable.element)
                            this.setSlideData(it)
                        }
                        setOnItemClickListener(itemClickListener)
                        setOnItemSlideViewUAdClickListener(slideUAdClickListener)
                    }.let { adapter ->
                        recyclerView.adapter = adapter
                        recyclerView.itemAnimator = null
                        recyclerView.layoutManager = LinearLayoutManager(fragment.context)
                    }
            }
        }

        // 하위 메뉴에 1000이 있으면 목록 갱신, 없으면 필터 적용
        (recyclerView.adapter as GreenpAdAdapter?)?.let { adapter ->
            menuStatus.element?.subMenu?.let { submenu ->
                if (submenu.contains(1000)) adapter.refreshItemList(adDataList)
                else adapter.setFilterList(adDataList)
            } ?:run {
                // Reached when the menu state or its sub-menu is null: category info is reset to
                // "All" with sub-menu 1000, and the full list is shown.
                GreenpAdAdapter.setCateInfo(MenuStatus(setOf("All"), setOf(1000)))
                adapter.refreshItemList(adDataList)
            }
        }

        recyclerView.invalidate()
    }
}
