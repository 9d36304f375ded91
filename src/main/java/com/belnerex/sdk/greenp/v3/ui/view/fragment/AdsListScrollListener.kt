/*
 * Loads the next page of ads when the list is scrolled to its end, asking the ad list repository
 * for more with the current menu, sub-menu and search keyword. A shared flag lets the request fire
 * once per arrival at the bottom, and it is cleared as soon as the last item leaves the view.
 */
package com.belnerex.sdk.greenp.v3.ui.view.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.belnerex.sdk.greenp.v3.model.api.request.AdListParamBase
import com.belnerex.sdk.greenp.v3.model.entity.Identity
import com.belnerex.sdk.greenp.v3.model.entity.MenuStatus
import com.belnerex.sdk.greenp.v3.GreenpLog

import kotlin.jvm.internal.Ref

class AdsListScrollListener(
    private val isScrollBottom: Ref.BooleanRef,
    private val menuStatus: Ref.ObjectRef<MenuStatus?>,
    private val fragment: GreenpMainFragment,
    private val identity: Identity
) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val layoutManager = recyclerView
            .layoutManager as LinearLayoutManager
        val visibleItemCount = layoutManager.childCount
        val totalItemCount = layoutManager.itemCount
        val firstVisiblePosition =
            layoutManager.findFirstVisibleItemPosition()
        // Example: with 10 items, first visible 6 and 4 visible, 6 + 4 >= 10, so the bottom is
        // reached; a first position of -1 means nothing is laid out and is excluded.
        if (visibleItemCount + firstVisiblePosition >= totalItemCount && firstVisiblePosition >= 0) {
            if (!isScrollBottom.element) {
                GreenpLog.d("===== Scrolled complete =====")
                fragment.adListViewModel.repository.addNextAdList(
                    AdListParamBase(
                        menu = menuStatus.element?.menu?.joinToString("|"),
                        subMenu =menuStatus.element?.subMenu?.let {
                            // A sub-menu set containing 1000 is sent as an empty string, otherwise
                            // its values are joined, so 3 and 7 give "3|7"; a null menu state
                            // sends null for both fields.
                            if(!it.contains(1000)) it.joinToString("|")
                            else ""
                        },
                        search = fragment.keyword,
                    ).apply { required = identity },
                    NextAdListCallback(this.fragment)
                )
                isScrollBottom.element = true
            }
        } else {
            isScrollBottom.element = false
        }
    }
}
