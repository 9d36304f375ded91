/*
 * Hosts the album-authentication screens: a vertical pager for scanning, swapped for a fragment
 * container when the shared view model changes state. onCreate installs window transitions, seeds
 * the view model with a scan mode and the optional refer index from the intent, then collects
 * authStateFlow and observes viewLiveData. SCAN rebuilds the pager and AUTH slides in the
 * authentication fragment. AUTH_COMPLETE, or any new viewLiveData value, shows the completion
 * fragment with the stored view as a shared element.
 */
package com.ixretor.whosfanglobal.hats.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.transition.Transition
import android.view.View
import android.view.Window
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.transition.platform.MaterialSharedAxis
import com.ixretor.whosfanglobal.R
import dagger.hilt.android.AndroidEntryPoint
import com.ixretor.whosfanglobal.hats.view.fragment.AlbumAuthCompleteFragment
import com.ixretor.whosfanglobal.hats.view.fragment.AlbumAuthFragment
import com.ixretor.whosfanglobal.hats.vm.HATSSharedViewModel
import kotlinx.coroutines.launch
import databinding.ActivityHatsBaseBinding
import pager.HatsPagerAdapter

@AndroidEntryPoint
class HATSBaseActivity: Hilt_HATSBaseActivity() {
    companion object {
        /**
         * The refer index is only put when non-null, so readers get null for it otherwise.
         */
        fun createIntent(context: Context, position: Int, referIdx: String? = null): Intent {
            val intent = Intent(context, HATSBaseActivity::class.java)
            referIdx?.let {
                intent.putExtra("arg_referIdx", it)
            }
            intent.putExtra("arg_position", position)
            return intent
        }
    }

    /**
     * Read once on first use. A missing extra yields 0, and a null intent yields null, which
     * setupViewPager maps to 0.
     */
    private val positionLazy = lazy {
        intent?.getIntExtra("arg_position", 0)
    }
    private val viewModel: HATSSharedViewModel by viewModels()
    private lateinit var binding: ActivityHatsBaseBinding
    private lateinit var adapter: HatsPagerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must come before super.onCreate and setContentView, because window features cannot be
        // requested once content is added.
        setupTransitions()
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_hatsbase)

        viewModel.scanMode = "scan_qr"
        viewModel.pendingLink = intent.getStringExtra("arg_referIdx")

        collectFlows()
        setupViewPager()
        observeViewModel()
    }

    /**
     * Collection is tied to lifecycleScope, so it stops with the activity; other states are
     * ignored.
     */
    private fun collectFlows() = lifecycleScope.launch {
        viewModel.authStateFlow.collect {
            when(it) {
                HATSSharedViewModel.AuthState.SCAN -> {
                    setupViewPager()
                }
                HATSSharedViewModel.AuthState.AUTH -> {
                    showAuthFragment()
                }
                HATSSharedViewModel.AuthState.AUTH_COMPLETE -> {
                    showAuthCompleteFragment()
                }
                else -> {}
            }
        }
    }

    private fun observeViewModel() {
        viewModel.viewLiveData.observe(this) {
            showAuthCompleteFragment()
        }
    }

    /**
     * Builds a new adapter each call and jumps to the intent's start page, so each return to SCAN
     * resets the pager to that page.
     */
    private fun setupViewPager() {
        binding.viewPager.visibility = View.VISIBLE
        binding.fragmentContainer.visibility = View.GONE

        adapter = HatsPagerAdapter(this)
        binding.viewPager.apply {
            orientation = ViewPager2.ORIENTATION_VERTICAL
            adapter = this@HATSBaseActivity.adapter
            offscreenPageLimit = 1
            currentItem = getPosition() ?: 0
        }
    }

    private fun setupTransitions() {
        window?.let { window ->
            window.requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS)
            val enter: Transition = MaterialSharedAxis(MaterialSharedAxis.Z, true)
            val reenter: Transition = MaterialSharedAxis(MaterialSharedAxis.Z, false)
            val exit: Transition = MaterialSharedAxis(MaterialSharedAxis.Z, false)
            window.reenterTransition = reenter
            window.enterTransition = enter
            window.returnTransition = exit

            // All three transitions animate only the scan_relative view.
            enter.addTarget(R.id.scan_relative)
            reenter.addTarget(R.id.scan_relative)
            exit.addTarget(R.id.scan_relative)

            window.returnTransition = exit
            window.allowEnterTransitionOverlap = true
        }
    }

    private fun getPosition() = positionLazy.value

    private fun showAuthFragment() {
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.from_right,
                R.anim.to_left
            )
            .replace(R.id.fragment_container, AlbumAuthFragment.newInstance())
            .commit()

        // setupViewPager reverses this visibility swap.
        binding.viewPager.visibility = View.GONE
        binding.fragmentContainer.visibility = View.VISIBLE
    }

    private fun showAuthCompleteFragment() {
        // Does nothing while viewLiveData holds null. The view is paired with the transition name
        // "shared_element_container", and pager and container visibility are left unchanged.
        viewModel.viewLiveData.value?.let { view->
            supportFragmentManager.beginTransaction()
                .addSharedElement(view, "shared_element_container")
                .replace(R.id.fragment_container, AlbumAuthCompleteFragment.newInstance())
                .commit()
        }
    }
}
