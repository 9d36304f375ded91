/*
 * A ViewPager2 adapter whose page count is the number of titles given, with each page a
 * TermChartFragment built from the chart type at that position.
 */
package adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.ixretor.whosfanglobal.hanteochart.enums.ChartTermEnum
import com.ixretor.whosfanglobal.hanteochart.enums.ChartTypeEnum
import com.ixretor.whosfanglobal.hanteochart.view.TermChartFragment

/**
 * One TermChartFragment per chart tab; the tab order follows ChartTypeEnum positions.
 */
class ChartPagerAdapter(fragment: Fragment, private val titles: List<String>) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = titles.size

    /**
     * Every page gets the count of ChartTermEnum values and its own position, so
     * ChartTypeEnum.fromPosition has to handle every position below titles.size.
     */
    override fun createFragment(position: Int): Fragment =
        TermChartFragment.createInstance(ChartTypeEnum.fromPosition(position).name, ChartTermEnum.values().size, position)

    fun getPageTitle(position: Int): String = titles[position]
}
