/*
 * Loads the next page of ads once the list is scrolled to its end. Each onScrolled call checks
 * whether the last item is within the visible range. On the first such call it builds an
 * AdListParam from the menu codes in menuStatusRef and the fragment's keyword, then asks the view
 * model's repository to append the next list. On success it refetches the ads. isScrollBottom acts
 * as a latch, so repeated scroll events at the bottom send one request until the user scrolls
 * away.
 */
package com.belnerex.sdk.greenp.v3.ui.view.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belnerex.sdk.greenp.v3.AdCallback
import com.belnerex.sdk.greenp.v3.AdListParam
import com.belnerex.sdk.greenp.v3.ErrorCode
import com.belnerex.sdk.greenp.v3.GreenpLog
import com.belnerex.sdk.greenp.v3.Identity
import com.belnerex.sdk.greenp.v3.MenuStatus
import kotlin.jvm.internal.Ref

class EndOfListScrollListener(
    private val isScrollBottom : Ref.BooleanRef,
    private val menuStatusRef : Ref.ObjectRef<MenuStatus?>,
    private val fragment : GreenpMainFragment,
    private val identity : Identity
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // The unchecked cast throws if the RecyclerView uses a layout manager that is not a
        // LinearLayoutManager.
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val visibleChildCount = layoutManager.childCount
        val totalChildCount = layoutManager.itemCount
        val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
        // With 20 items, 6 attached children and first visible position 14, the sum is 14 + 6 =
        // 20, which is at least 20, so the end is reached. findFirstVisibleItemPosition returns -1
        // when nothing is visible, and the second test excludes that case.
        if ((visibleChildCount + firstVisibleItem >= totalChildCount) && firstVisibleItem >= 0) {
            if (!isScrollBottom.element) {
                GreenpLog.d("===== Scrolled complete =====")
                val menuCode =
                    menuStatusRef.element?.menu?.joinToString("|")
                val subCode = menuStatusRef.element?.run {
                    // Menu [1, 2] joins to "1|2". A sub menu that contains 1000 sends an empty sub
                    // code instead of its joined values.
                    if(!subMenu.contains(1000)) subMenu.joinToString("|") else ""
                }
                /**
                 * 데이터 추가
                 */
                if (fragment.adListViewModel != null) {
                    fragment.adListViewModel?.repository?.addNextAdList(
                        AdListParam(
                            null,
                            menuCode,
                            subCode,
                            fragment.keyword
                        ).also{
                            it.setRequired(identity)
                        },
                        object : AdCallback {
                            override fun onSuccess() {
                                if (fragment.adListViewModel != null) {
                                    fragment.adListViewModel?.fetchAdsData()
                                }
                            }

                            override fun onError(t: Throwable) {
                                GreenpLog.e(t.stackTraceToString())
                            }

                            override fun onFail(error: ErrorCode) {
                                GreenpLog.d("[code:${error.code}] ${error.message}")
                            }
                        })
                }
                // The latch is set even when the view model is null, so there is no retry until
                // the list leaves the bottom and comes back.
                isScrollBottom.element = true
            }
        } else {
            isScrollBottom.element = false
        }

    }
}
