package com.belnerex.sdk.greenp.v3.ui.view.fragment

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.belnerex.sdk.greenp.v3.AdData
import com.belnerex.sdk.greenp.v3.ContentBinding
import com.belnerex.sdk.greenp.v3.EditCallback
import com.belnerex.sdk.greenp.v3.EnableListener
import com.belnerex.sdk.greenp.v3.FragmentNavigator
import com.belnerex.sdk.greenp.v3.GreenpLog
import com.belnerex.sdk.greenp.v3.Identity
import com.belnerex.sdk.greenp.v3.MenuChangedModel
import com.belnerex.sdk.greenp.v3.MenuStatus
import com.belnerex.sdk.greenp.v3.OfferwallBuilder
import com.belnerex.sdk.greenp.v3.SelectListener
import com.belnerex.sdk.greenp.v3.SlideAdData
import com.belnerex.sdk.greenp.v3.SubCategoryData
import com.belnerex.sdk.greenp.v3.WallViewModel
import com.belnerex.sdk.greenp.v3.ui.view.adapter.AdListAdapter
import com.google.android.material.tabs.TabLayout
import java.util.LinkedHashSet
import java.util.concurrent.LinkedBlockingQueue
import kotlin.jvm.internal.Ref

internal class GreenpMainFragment : Fragment() {

    private lateinit var menuChangedModel: MenuChangedModel
    private lateinit var wallViewModel: WallViewModel

    private var keyword = ""

    // Leaves search mode: puts the main toolbar back and clears the typed keyword
    private inner class SearchEnableListener(
        val mainToolbar: MainToolbarFragment,
        val viewBinding: ContentBinding,
        val inputText: Ref.ObjectRef<EditText?>,
        val isSearchMode: Ref.BooleanRef,
        val isSearching: Ref.BooleanRef,
        val identity: Identity
    ) : EnableListener {
        override fun onEnable(enabled: Boolean) {
            FragmentNavigator.replaceFragment(childFragmentManager, mainToolbar, viewBinding.toolsView.id)
            searchModeEnd {
                isSearchMode.element = enabled
                // Data is reloaded only when no keyword query is running; otherwise that query's
                // completion callback restores the list instead.
                if (!isSearching.element && this@GreenpMainFragment::menuChangedModel.isInitialized) {
                    backToData(menuChangedModel.menuChangeData.value, identity)
                }
            }
            // The keyword is reset even when leaving search mode does not reload data, so the next
            // search starts from an empty keyword.
            this@GreenpMainFragment.keyword = ""
            inputText.element?.text?.clear()
        }
    }

    private inner class SearchEditListener(
        val inputText: Ref.ObjectRef<EditText?>,
        val isSearching: Ref.BooleanRef,
        val identity: Identity,
        val isSearchMode: Ref.BooleanRef
    ) : EditCallback {
        override fun onEdit(editText: EditText) {
            // The field is kept so that leaving search mode can clear the same field the user
            // typed in.
            inputText.element = editText
            // Typing while a keyword query is still running is ignored, so only one query is in
            // flight at a time.
            if (!isSearching.element) {
                isSearching.element = true
                if (this@GreenpMainFragment::menuChangedModel.isInitialized) {
                    val value = menuChangedModel.menuChangeData.value
                    val input = editText.text.toString()

                    getKeywordData(
                        value,
                        input,
                        identity
                    ) {
                        // The flag is cleared before the completion check so a new edit can start
                        // another query even if the restore below runs.
                        isSearching.element = false
                        // When search mode has already ended by the time results arrive, the list
                        // goes back to the menu data and the keyword is dropped.
                        checkSearchComplete(false, isSearchMode.element) {
                            if (this@GreenpMainFragment::menuChangedModel.isInitialized) {
                                backToData(menuChangedModel.menuChangeData.value, identity)
                            }
                            this@GreenpMainFragment.keyword = ""
                        }
                    }
                }
            }
        }
    }

    /**
     * With isMenu true the action runs only while searching; with isMenu false it runs only when
     * not searching.
     */
    private fun checkSearchComplete(isMenu: Boolean, isSearch: Boolean, action: () -> Unit){
        if (isMenu){
            if (isSearch){
                action()
            }
        } else {
            return when (isSearch){
                true -> {}
                false -> {
                    action()
                }
            }
        }
    }

    /**
     * When menuChangedModel is not yet initialized the request is skipped and action never runs,
     * so the caller's searching flag stays set.
     */
    private fun getKeywordData(menuData: MenuStatus?, searchText: String, identity: Identity, action: () -> Unit){
        if (::menuChangedModel.isInitialized) {
            menuChangedModel.updateKeywordData(menuData, searchText, identity, object: () -> Unit {
                override fun invoke(){
                    action()
                }
            })
        }
    }

    private fun backToData(menuData: MenuStatus?, identity: Identity){
        if (::menuChangedModel.isInitialized) {
            menuChangedModel.menuOnBackClick(menuData, identity)
        }
    }

    private fun searchModeEnd(onEnd: () -> Unit) {
        onEnd()
    }

    private inner class CategoryTabListener(
        val selectFont: Typeface,
        val cateFontColor: Int,
        val data: Map<String, Map<String, SubCategoryData>>,
        val dataList: List<Pair<String, Map<String, SubCategoryData>>>,
        val cateViewList: MutableList<Fragment?>,
        val subMenuFragmentContainerId: Int,
        val unSelectFont: Typeface,
        val cateFontUnSelectedColor: Int) : TabLayout.OnTabSelectedListener {

        override fun onTabReselected(tab: TabLayout.Tab?) {
            if (tab != null) {
                // The cast assumes every tab was given a TextView as its custom view; any other
                // view type throws here.
                val textView = tab.customView as TextView
                if (OfferwallBuilder.getGreenpFontStyle()) {
                    textView.typeface = selectFont
                } else {
                    textView.setTypeface(null, Typeface.BOLD)
                }
                textView.setTextColor(cateFontColor)
            }
            if (tab != null) {
                val tabViewTag = tab.tag
                if (tabViewTag != null) {
                    // 1000 is the sub menu code that goes with "All"
                    updateMenuStatus(tabViewTag, setOf(1000))

                    // A reselected tab reuses only the cached sub menu fragment and never creates
                    // one, so a tab with no cached entry shows an empty container.
                    val fm = cateViewList[tab.position]

                    if (fm != null) {
                        setSubMenuListener(fm, tabViewTag)
                        FragmentNavigator.replaceFragment(childFragmentManager, fm, subMenuFragmentContainerId)
                    } else FragmentNavigator.replaceFragment(
                            childFragmentManager,
                            null,
                            subMenuFragmentContainerId
                        )
                }
            }
        }

        override fun onTabSelected(tab: TabLayout.Tab?) {
            GreenpLog.d("onTabSelected checked : " + tab?.tag)
            if (tab != null) {
                val textView = tab.customView as TextView
                if (OfferwallBuilder.getGreenpFontStyle()) {
                    textView.typeface = selectFont
                } else {
                    textView.setTypeface(null, Typeface.BOLD)
                }
                textView.setTextColor(cateFontColor)
            }
            if (tab != null) {
                val tabViewTag = tab.tag
                if (tabViewTag != null) {
                    updateMenuStatus(tabViewTag, setOf(1000))

                    // The tab position must index both dataList and cateViewList, so both lists
                    // must follow the tab order.
                    val subCategories = data[dataList[tab.position].first]
                    var fm: Fragment? = null
                    if (subCategories != null)
                        if (subCategories.isNotEmpty()) {
                            // A sub category map keyed by the empty string gets no sub menu
                            // fragment, and the container is emptied.
                            if (!subCategories.containsKey("")) {
                                fm = cateViewList[tab.position]

                                // Sub menu fragments are built on first selection and cached per
                                // tab position, so later selections reuse the same instance.
                                if (fm == null) {
                                    fm = SubCateFragment.newInstance(subCategories)
                                    cateViewList[tab.position] = fm
                                }
                            }
                        }

                    if (fm != null) {
                        // The listener is set again on each selection so sub menu picks update the
                        // status of the tab now shown.
                        setSubMenuListener(fm, tabViewTag)
                        FragmentNavigator.replaceFragment(childFragmentManager, fm, subMenuFragmentContainerId)
                    } else FragmentNavigator.replaceFragment(
                            childFragmentManager,
                            null,
                            subMenuFragmentContainerId
                        )
                }
            }
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
            if (tab != null) {
                val textView = tab.customView as TextView
                if (OfferwallBuilder.getGreenpFontStyle()) {
                    textView.typeface = unSelectFont
                } else {
                    textView.setTypeface(null, Typeface.NORMAL)
                }
                textView.setTextColor(cateFontUnSelectedColor)
            }
        }

        /**
         * When the tag has no menu key entry, a status with empty menu and sub menu sets is still
         * sent, which clears the current filter.
         */
        private fun updateMenuStatus(o: Any, set: Set<Int>?) {
            if (this@GreenpMainFragment::wallViewModel.isInitialized) {
                val menuKeyData = wallViewModel.menuKeyData.value?.get(o)
                val menuStatus = MenuStatus(LinkedHashSet<String>(), LinkedHashSet<Int>())
                if (menuKeyData != null) {
                    menuStatus.menu = menuKeyData
                    // A null set yields an empty sub menu set, which means no sub menu filter
                    // rather than "All" (1000).
                    if (set != null) menuStatus.subMenu = set else {
                        menuStatus.subMenu.clear()
                        menuStatus.subMenu = LinkedHashSet<Int>()
                    }
                }
                if (this@GreenpMainFragment::menuChangedModel.isInitialized) {
                    menuChangedModel.updateChagedData(menuStatus)
                }
            }
        }

        private fun setSubMenuListener(o: Fragment?, tabViewTag: Any) {
            // The cast assumes every cached sub menu fragment is a SubCateFragment.
            if (o != null) (o as SubCateFragment).setOnSelectedTagCodeListener(object : SelectListener {
                override fun onSelect(code: MutableSet<Int>) {
                    updateMenuStatus(tabViewTag, code)
                }
            })
        }
    }

    private class EmptyStringConsumer : (String) -> Unit {
        override fun invoke(s: String) {}
    }

    private class FixedDurationSmoothScroller(private val duration: Int, context: Context?) : LinearSmoothScroller(context) {
        /**
         * Every scroll takes the same time whatever the distance dx.
         */
        override fun calculateTimeForScrolling(dx: Int): Int {
            return duration
        }
    }

    // Fills the splash text with the remaining seconds and hands it on
    private class CountDownTextFormatter(
        private val onCountDown: (String) -> Unit,
        private val splashText: String
    ) : (Long) -> Unit {
        override fun invoke(seconds: Long) {
            // splashText must hold an integer format specifier; for example "%d" with 5 seconds
            // gives "5".
            onCountDown(String.format(splashText, seconds.toInt()))
        }
    }

    private inner class AdListObserver(val noDataBox: LinearLayout,
                                       private val uAdNativeAdsQueue: Ref.ObjectRef<LinkedBlockingQueue<View>>,
                                       val slideAdData: Ref.ObjectRef<SlideAdData>,
                                       val recyclerView: RecyclerView,
                                       private val itemClickListener: AdListAdapter.ItemClickListener,
                                       val slideUAdClickListener: SlideItemClickListener,
                                       val refreshListener: () -> Unit,
                                       val uAdRewardEnable: Ref.BooleanRef,
                                       val menuStatus: Ref.ObjectRef<MenuStatus>) : (List<AdData>) -> Unit {
        override fun invoke(adList: List<AdData>) {
            GreenpLog.d("===== adDataList observer =====")
            // The empty notice shows only for an empty list, while the adapter below is still
            // refreshed so old items are cleared.
            noDataBox.visibility = if (adList.size < 1) View.VISIBLE else View.GONE
            if (this@GreenpMainFragment::wallViewModel.isInitialized) {
                val wallDatas = wallViewModel.wallData.value
                if (wallDatas != null) {
                    // The adapter is built once, on the first list that arrives after wall data
                    // exists; later lists only refresh it.
                    if (recyclerView.adapter == null) {
                        val adapter = AdListAdapter(adList, wallDatas)
                        adapter.setViewType(wallDatas.adLayoutType)
                        val nativeAdsQueue = uAdNativeAdsQueue.element
                        if (nativeAdsQueue != null) adapter.setNativeAdListData(nativeAdsQueue)
                        val slideData = slideAdData.element
                        // The reward flag is passed only together with slide data.
                        if (slideData != null) {
                            adapter.setUAdRewardEnable(uAdRewardEnable.element)
                            adapter.setSlideData(slideData)
                        }
                        adapter.setOnItemClickListener(itemClickListener)
                        adapter.setOnItemSlideViewUAdClickListener(slideUAdClickListener)
                        adapter.setRefreshListener(refreshListener)
                        recyclerView.setAdapter(adapter)
                        // Item animations are turned off, so whole-list refreshes redraw without
                        // animating changed rows.
                        recyclerView.itemAnimator = null
                        recyclerView.setLayoutManager(LinearLayoutManager(context))
                    }
                }
            }
            // This is null when wall data has not arrived yet, and that list is then dropped
            // without being shown.
            val adapter = recyclerView.adapter as AdListAdapter?
            if (adapter != null) {
                val subMenu = menuStatus.element?.subMenu
                if (subMenu != null) {
                    // Sub menu code 1000 ("All") shows the full list; any other code goes through
                    // the adapter's filter.
                    if (subMenu.contains(1000)) adapter.refreshItemList(adList) else adapter.setFilterList(
                        adList
                    )
                } else {
                    // With no menu status, the shared category info is reset to "All" with code
                    // 1000 before the full list is shown.
                    val defaultStatus = MenuStatus(setOf("All"), setOf(1000))
                    AdListAdapter.setCateInfo(defaultStatus)
                    adapter.refreshItemList(adList)
                }
            }
            recyclerView.invalidate()
        }
    }
}
