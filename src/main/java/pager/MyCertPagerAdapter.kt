/*
 * Pager adapter whose page list lives in the shared view model: init fills in the year labels
 * once, and each page and title is looked up by its position in that list.
 */
package pager

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.ixretor.whosfanglobal.my.cert.view.fragment.MyCertListFragment
import com.ixretor.whosfanglobal.my.cert.vm.MyCertSharedViewModel
import java.util.Calendar

/** One certificate list page per year, this year first; the years are the shared links the pages read. */
class MyCertPagerAdapter(fragment: Fragment, private val viewModel: MyCertSharedViewModel) : FragmentStateAdapter(fragment) {
    init {
        // Only an empty list is filled, so a new adapter over the same view model keeps the years
        // already there instead of adding three more.
        if (viewModel.sharedLinks.isEmpty()) {
            // For a current year Y the list becomes Y, Y-1, Y-2.
            val year = Calendar.getInstance().get(Calendar.YEAR)
            (0 until YEARS).forEach { viewModel.sharedLinks.add((year - it).toString()) }
        }
    }

    fun getPageTitle(position: Int): String = viewModel.sharedLinks[position]

    override fun getItemCount() = viewModel.sharedLinks.size

    /**
     * Only the position is passed; the page looks up its year in the shared list.
     */
    override fun createFragment(position: Int): Fragment = MyCertListFragment.newInstance(position)

    companion object {
        private const val YEARS = 3
    }
}
