package pager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.splash.tutorial.Tutorial2Fragment

/** The five tutorial pages; the last one carries the enter button of TutorialActivity. */
class TutorialPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private val pages = intArrayOf(
        R.layout.frg_tutorial_1, R.layout.frg_tutorial_2, R.layout.frg_tutorial_3,
        R.layout.frg_tutorial_4, R.layout.frg_tutorial_5
    )

    /** The page last made primary, that is the one shown. */
    var currentPosition = 0
        private set

    override fun getCount() = pages.size

    /** The second page is the one with the tutorial video button. */
    override fun getItem(position: Int): Fragment = if (position == 1) Tutorial2Fragment() else Page().apply {
        arguments = Bundle().apply { putInt("layout", pages[position]) }
    }

    override fun setPrimaryItem(container: android.view.ViewGroup, position: Int, item: Any) {
        super.setPrimaryItem(container, position, item)
        currentPosition = position
    }

    /** A page of text only; its layout id is kept in the arguments, which a recreated page gets back. */
    class Page : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(requireArguments().getInt("layout"), container, false)
    }
}
