/*
 * A ViewPager2 adapter with exactly three pages, each built by its TutorialFragment's create when
 * the pager first needs it.
 */
package adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.ixretor.whosfanglobal.vote.tutorial.fragments.TutorialFragment1
import com.ixretor.whosfanglobal.vote.tutorial.fragments.TutorialFragment2
import com.ixretor.whosfanglobal.vote.tutorial.fragments.TutorialFragment3

/**
 * The three pages of the vote tutorial: search, sort, then the closing page.
 */
class TutorialPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
    override fun getItemCount(): Int = 3

    override fun createFragment(position: Int): Fragment = when (position) {
        0 -> TutorialFragment1.create()
        // Any position from 2 up gets the third page, and with three pages that is only position
        // 2.
        1 -> TutorialFragment2.create()
        else -> TutorialFragment3.create()
    }
}
