/*
 * Two-page ViewPager2 adapter of the album screen; each page is a fresh fragment made by its
 * factory method.
 */
package pager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.ixretor.whosfanglobal.hats.view.fragment.MyQRFragment
import com.ixretor.whosfanglobal.hats.view.fragment.ScanFragment

/** Pages of the album screen: 0 scans a QR code or album barcode, 1 shows my QR. */
class HatsPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
    override fun getItemCount(): Int = 2

    /**
     * Any position other than 0 gives the my-QR page.
     */
    override fun createFragment(position: Int): Fragment =
        if (position == 0) ScanFragment.newInstance("scan_qr") else MyQRFragment.newInstance()
}
