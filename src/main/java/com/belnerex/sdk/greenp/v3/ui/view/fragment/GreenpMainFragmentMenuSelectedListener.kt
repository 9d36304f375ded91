/*
 * Drives the category tabs of the main fragment. Selecting or reselecting a tab styles its
 * TextView as selected and publishes a MenuStatus through fragment.menuChangedModel, built from
 * the tab's menu codes with sub-menu code 1000. It then swaps the sub-menu container to that tab's
 * SubCateFragment, or clears it. Sub-category fragments are created lazily on selection and cached
 * in cateViewList by tab position. Each one shown gets a listener that republishes the MenuStatus
 * with the codes the user picks.
 */
package com.belnerex.sdk.greenp.v3.ui.view.fragment

import android.graphics.Typeface
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.belnerex.sdk.greenp.v3.OfferwallBuilder
import com.belnerex.sdk.greenp.v3.model.entity.MenuStatus
import com.belnerex.sdk.greenp.v3.model.entity.SubCateData
import com.belnerex.sdk.greenp.v3.GreenpLog
import com.belnerex.sdk.greenp.v3.ui.GreenpViewTransfer
import com.google.android.material.tabs.TabLayout

internal class GreenpMainFragmentMenuSelectedListener(
    private val selectFont: Typeface,
    private val cateFontColor: Int,
    private val data: Map<String, MutableMap<String, SubCateData>>,
    private val dataList: List<Pair<String, MutableMap<String, SubCateData>>>,
    private val cateViewList: MutableList<Fragment?>,
    private val fragment: GreenpMainFragment,
    private val subMenuFragmentContainerId: Int,
    private val unSelectFont: Typeface,
    private val cateFontUnSelectedColor: Int
) : TabLayout.OnTabSelectedListener {

    /**
     * Casts the fragment to SubCateFragment, so only SubCateFragment instances may be stored in
     * cateViewList. A null fragment is skipped.
     */
    private fun setSubMenuListener(fragment: Fragment?, tabViewTag: Any) {
        fragment?.let {
            (it as SubCateFragment).setOnSelectedTagCodeListener(object : OnSelectedTagCodeListener {
                override fun onSelect(code: Set<Int>) {
                    updateMenuStatus(tabViewTag, code)
                }
            })
        }
    }

    /**
     * Looks up the tab's menu codes by its tag in menuKeyData. When none are found, the published
     * MenuStatus keeps both sets empty and code is ignored. When code is null, the sub-menu is
     * reset to an empty set.
     */
    private fun updateMenuStatus(tabViewTag: Any, code: Set<Int>?) {
        val menuCodeList = fragment.wallViewModel.menuKeyData.value?.get(tabViewTag)
        val menuStatus = MenuStatus(linkedSetOf(), linkedSetOf())
        if (menuCodeList != null) {
            menuStatus.menu = menuCodeList
            if (code != null) {
                menuStatus.subMenu = code
            } else {
                menuStatus.subMenu.clear()
                menuStatus.subMenu = linkedSetOf()
            }
        }

        fragment.menuChangedModel.updateChagedData(menuStatus)
    }

    /**
     * Unlike onTabSelected, reselection never creates a sub-category fragment. It only reuses the
     * one cached at the tab's position, and clears the container when nothing is cached.
     */
    override fun onTabReselected(tab: TabLayout.Tab?) {
        GreenpLog.d("onTabReselected checked : ${tab?.tag}")
        tab?.let { tabView ->
            (tabView.customView as TextView).also {
                // getGreenpFontStyle chooses between the configured selectFont and the default
                // typeface in bold.
                if (OfferwallBuilder.getGreenpFontStyle()) {
                    it.typeface = selectFont
                } else {
                    it.setTypeface(null, Typeface.BOLD)
                }
                it.setTextColor(cateFontColor)
            }
        }

        val tabViewTag = tab?.tag
        if (tab == null || tabViewTag == null) {
            return
        }

        val menuStatus = mutableSetOf<Int>()
        // 1000 is published as the sub-menu code each time a tab is selected or reselected,
        // replacing any earlier sub-menu choice.
        menuStatus.add(1000)
        updateMenuStatus(tabViewTag, menuStatus)

        //서브 메뉴 fragment 변경
        val subFragment = cateViewList.get(tab.position)
        if (subFragment != null) {
            setSubMenuListener(subFragment, tabViewTag)
            GreenpViewTransfer.replaceFragment(
                fragment.childFragmentManager,
                subFragment,
                subMenuFragmentContainerId
            )
        } else {
            GreenpViewTransfer.replaceFragment(fragment.childFragmentManager, null, subMenuFragmentContainerId)
        }
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        GreenpLog.d("onTabSelected checked : ${tab?.tag}")
        tab?.let { tabView ->
            (tabView.customView as TextView).also {
                if (OfferwallBuilder.getGreenpFontStyle()) {
                    it.typeface = selectFont
                } else {
                    it.setTypeface(null, Typeface.BOLD)
                }
                it.setTextColor(cateFontColor)
            }
        }

        val tabViewTag = tab?.tag
        if (tab == null || tabViewTag == null) {
            return
        }

        val menuStatus = mutableSetOf<Int>()
        menuStatus.add(1000)
        updateMenuStatus(tabViewTag, menuStatus)

        //서브메뉴 점검
        val cateList = data[dataList[tab.position].first]
        if (cateList == null) {
            GreenpViewTransfer.replaceFragment(fragment.childFragmentManager, null, subMenuFragmentContainerId)
            return
        }

        // 서브메뉴(cateList 가 비었거나 키값이 빈 문자열일 경우) 제외
        val subFragment =
            if (cateList.isEmpty() || cateList.containsKey("")) {
                null
            } else {
                cateViewList.get(tab.position)
                    ?: SubCateFragment(cateList).also {
                        // Because the fragment is cached by position, a later selection of the
                        // same tab reuses this instance along with its state.
                        cateViewList[tab.position] = it
                    }
            }

        if (subFragment != null) {
            setSubMenuListener(subFragment, tabViewTag)

            //서브 메뉴 fragment 변경
            GreenpViewTransfer.replaceFragment(
                fragment.childFragmentManager,
                subFragment,
                subMenuFragmentContainerId
            )
        } else {
            //서브 메뉴 List 없는 경우, 빈값
            GreenpViewTransfer.replaceFragment(fragment.childFragmentManager, null, subMenuFragmentContainerId)
        }
    }

    /**
     * Only restyles the tab. The published MenuStatus and the sub-menu container stay as they are
     * until the next selection.
     */
    override fun onTabUnselected(tab: TabLayout.Tab?) {
        tab?.let { tabView ->
            (tabView.customView as TextView).also {
                if (OfferwallBuilder.getGreenpFontStyle()) {
                    it.typeface = unSelectFont
                } else {
                    it.setTypeface(null, Typeface.NORMAL)
                }
                it.setTextColor(cateFontUnSelectedColor)
            }
        }
    }
}
