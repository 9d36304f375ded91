// Stands in for androidx.paging.PagingDataAdapter (paging-runtime, which the registry does not serve; paging-common
// is served and used): a RecyclerView adapter over paging-common's PagingDataPresenter, which loads the pages;
// reading an item near the end asks the pager for the next page, and each change redraws the list.
package androidx.paging

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

abstract class PagingDataAdapter<T : Any, VH : RecyclerView.ViewHolder>(
    @Suppress("UNUSED_PARAMETER") diffCallback: DiffUtil.ItemCallback<T>
) : RecyclerView.Adapter<VH>() {
    private val presenter = object : PagingDataPresenter<T>() {
        // Redraws the whole list on each event, where the library diffs with diffCallback.
        override suspend fun presentPagingDataEvent(event: PagingDataEvent<T>) = notifyDataSetChanged()
    }

    suspend fun submitData(pagingData: PagingData<T>) = presenter.collectFrom(pagingData)

    protected fun getItem(position: Int): T? = presenter[position]

    override fun getItemCount(): Int = presenter.size
}
