/*
 * Shows a tabbed pager of cert pages under a toolbar whose back item closes the host activity.
 * onCreateView inflates the layout and calls setupTabs, which builds the adapter around the
 * activity-scoped shared view model and then links the tab strip to the pager. Tab titles are read
 * from the adapter, so the adapter field must be set before the mediator attaches.
 */
package com.ixretor.whosfanglobal.my.cert.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.common.ScreenBinder
import com.ixretor.whosfanglobal.common.widget.WFToolbar
import com.ixretor.whosfanglobal.my.cert.vm.MyCertSharedViewModel
import dagger.hilt.android.AndroidEntryPoint
import pager.MyCertPagerAdapter
import databinding.FragmentMyCertBinding

@AndroidEntryPoint
class MyCertFragment : Fragment(), ScreenBinder, WFToolbar.OnMenuItemClickListener {

    private lateinit var binding: FragmentMyCertBinding
    /**
     * Scoped to the host activity, so the pages built by the adapter get the same instance, and it
     * outlives this fragment's view.
     */
    private val viewModel: MyCertSharedViewModel by activityViewModels()

    private lateinit var adapter: MyCertPagerAdapter

    companion object Factory {
        fun create(): MyCertFragment {
            return MyCertFragment()
        }
    }

    override fun bindToolbar(toolbar: WFToolbar?) {
        toolbar?.apply {
            setTitle(R.string.qr_my_cert)
            setDisplayShowLogoEnabled(false)
            setDisplayShowTitleEnabled(true)
            setOnMenuItemClickListener(this@MyCertFragment)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_my_cert, container, false)

        setupTabs()

        return binding.root
    }

    private fun setupTabs() {
        adapter = MyCertPagerAdapter(this, viewModel)
        binding.viewPager.apply {
            adapter = this@MyCertFragment.adapter
            // Keeps up to five pages on each side of the current one alive, so switching tabs does
            // not rebuild their views.
            offscreenPageLimit = 5
            currentItem = 0
        }

        // attach() creates the tabs at once, calling bindTabTitle for each position, which reads
        // the adapter assigned above.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            bindTabTitle(tab, position)
        }.attach()

        // Repeats the sync the mediator already does from tab to page; setting currentItem to the
        // page already shown changes nothing.
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                binding.viewPager.currentItem = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }

        })
    }

    private fun bindTabTitle(tab: TabLayout.Tab, position: Int) {
        tab.text = adapter.getPageTitle(position)
    }

    /**
     * Only the back item is handled and other ids are ignored; if the fragment has no activity,
     * nothing happens.
     */
    override fun onMenuItemClick(itemId: Int) {
        when (itemId) {
            R.id.ab_back -> {
                activity?.finish()
            }
        }
    }
}
