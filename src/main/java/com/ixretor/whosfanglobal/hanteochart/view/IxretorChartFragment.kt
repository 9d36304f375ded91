/*
 * Shows a chart screen with a banner header that has a blurred backdrop, a five-page pager kept in
 * step with tabs, and a toolbar that can trigger a refresh. onViewCreated runs its steps in order:
 * the ViewModel and banner observer first, then flow collection, an initial banner request, the
 * pager and tabs, and last the page chosen from the chartType argument. The ViewModel's banner
 * LiveData feeds chartObserver. Its textFlow strings are routed as deep links, and each flagFlow
 * emission opens a bottom sheet. updateArguments merges new arguments but changes the page only
 * once a view exists.
 */
package com.ixretor.whosfanglobal.hanteochart.view

import android.annotation.SuppressLint
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.common.ArgumentsUpdatable
import com.ixretor.whosfanglobal.common.ScreenBinder
import com.ixretor.whosfanglobal.common.util.BlurTransformation
import com.ixretor.whosfanglobal.common.widget.WFToolbar
import com.ixretor.whosfanglobal.hanteochart.enums.ChartTypeEnum
import com.ixretor.whosfanglobal.hanteochart.view.popup.CrownBottomSheetDialog
import com.ixretor.whosfanglobal.hanteochart.vm.ChartViewModel
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import databinding.ChartNativeBinding
import deeplink.DeepLinkRouter
import model.Banner
import adapter.ChartPagerAdapter
import java.util.Locale

class IxretorChartFragment : Fragment(), ScreenBinder, ArgumentsUpdatable {

    companion object {
        fun newInstance(chartType: String?): IxretorChartFragment =
            IxretorChartFragment().apply {
                arguments = Bundle().apply {
                    putString("chartType", chartType)
                }
            }
    }

    /**
     * Read once, on first access in onViewCreated. A missing argument becomes the string "null",
     * which selectChartType maps to page 0, and later argument updates do not change this value.
     */
    private val chartType by lazy {
        arguments?.getString("chartType").toString()
    }
    /**
     * binding and glide are set in onCreateView and viewModel in onViewCreated, so touching them
     * earlier throws.
     */
    private lateinit var viewModel: ChartViewModel
    private lateinit var binding: ChartNativeBinding
    private lateinit var glide: RequestManager

    /**
     * Writes to binding and glide, so it must run only while the view exists, which observing with
     * viewLifecycleOwner gives. The same URL is loaded twice: blurred with radius 20 into
     * blurView, and plain into imageView.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private val chartObserver = Observer<Banner> { banner ->
        val b = binding.content

        b.titleView.text = banner.title()
        b.subtitleView.text = banner.subtitle()
        b.imageView.background = resources.getDrawable(R.drawable.bd_imgview_rounding, null)
        b.blurView.alpha = 1.0f
        b.imageView.clipToOutline = true
        b.blurView.clipToOutline = true
        glide.load(banner.imageUrl())
            .transform(BlurTransformation(activity, 20))
            .apply {
                this.into(binding.content.blurView)
            }
        glide.load(banner.imageUrl()).into(b.imageView)
    }

    /**
     * Both collectors run as parallel child coroutines, are cancelled when the view drops below
     * STARTED, and are relaunched when it returns.
     */
    private fun collectFlows() = viewLifecycleOwner.lifecycleScope.launch {
        viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            this@IxretorChartFragment.viewModel.let { viewModel ->
                launch {
                    // Empty values carry no link and are skipped
                    viewModel.textFlow.filter { it != "" }.collect {
                        DeepLinkRouter.route(
                            Uri.parse(it),
                            requireActivity()
                        )
                    }
                }
                launch {
                    viewModel.flagFlow.collect {
                        // Every emission shows a new sheet, whatever its value, on the activity's
                        // fragment manager under the tag "bottomSheet".
                        CrownBottomSheetDialog.newInstance()
                            .show(
                                requireActivity().supportFragmentManager,
                                "bottomSheet"
                            )
                    }
                }
            }
        }
    }

    private fun setupViewPager() {
        // Title order fixes tab positions and must match the indices used in selectChartType, from
        // GLOBAL at 0 to STAR at 4.
        val tabTitles = ArrayList<String>().apply {
            add(getString(R.string.authentication))
            add(getString(R.string.album))
            add(getString(R.string.song))
            add(getString(R.string.music))
            add(getString(R.string.star))
        }

        val adapter = ChartPagerAdapter(this, tabTitles)

        binding.viewPager.apply {
            this.adapter = adapter
            // With five titles, a limit of 5 keeps every page alive off screen.
            this.offscreenPageLimit = 5
            this.currentItem = 0
        }.also {
            // Tabs are attached only after the adapter is set, so the mediator can read the page
            // count and titles.
            setupTabLayout(adapter)
        }
    }

    private fun bindLifecycleOwner() {
        binding.lifecycleOwner = viewLifecycleOwner
    }

    private fun onToolbarMenuItemClick(itemId: Int) {
        // Passes the click to the host activity only if it implements the listener and is not
        // finishing. The item is then still handled below.
        activity?.takeIf { it.isFinishing.not() && it is WFToolbar.OnMenuItemClickListener }
            ?.also {
                (it as WFToolbar.OnMenuItemClickListener).onMenuItemClick(itemId)
            }

        when (itemId) {
            R.id.ab_title -> {
                // onRefresh hides the progress again once it has issued its requests.
                binding.loading.progress.visibility = View.VISIBLE
                onRefresh()
            }
        }

    }

    private fun setupViewModel() {
        // The banner observer is tied to viewLifecycleOwner, so it detaches when the view is
        // destroyed and is added again when the view is recreated.
        viewModel = ViewModelProvider(this)[ChartViewModel::class.java]
            .also {
                viewModel = it
                it.banner.observe(viewLifecycleOwner, chartObserver)
            }
    }

    private fun selectChartType(chartType: String?) {
        // Uppercasing with ROOT makes matching case-insensitive and independent of locale, so
        // "album" becomes "ALBUM" and gives 1. A null or unknown type falls to 0.
        binding.viewPager.currentItem = when (chartType?.uppercase(Locale.ROOT)) {
            ChartTypeEnum.GLOBAL.name -> 0
            ChartTypeEnum.ALBUM.name -> 1
            ChartTypeEnum.SOUND.name -> 2
            ChartTypeEnum.MUSIC.name -> 3
            ChartTypeEnum.STAR.name -> 4
            else -> 0
        }
    }

    private fun setupTabLayout(adapter: ChartPagerAdapter) {
        TabLayoutMediator(
            binding.tabLayout,
            binding.viewPager
        ) { tab, position ->
            tab.text = adapter.getPageTitle(position)
        }.attach()
        // Tab taps move the pager. The mediator already moves tabs when the user swipes.
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                binding.viewPager.currentItem = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                // Nothing to do
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
                // Nothing to do
            }
        })
    }

    override fun bindToolbar(toolbar: WFToolbar?) {
        // With a null toolbar nothing is configured.
        with(toolbar ?: return) {
            setBackgroundColor(Color.WHITE)
            setTitleTextColor(Color.BLACK)
            setTitleSize(18f)
            setDisplayShowLogoEnabled(false)
            setDisplayShowTitleEnabled(true)
            setTitle(R.string.ixretor_chart)

            setOnMenuItemClickListener { itemId ->
                onToolbarMenuItemClick(itemId)
            }
        }
    }

    /** A chart type handed in while the tab exists (MainActivity.showChartOfType) is kept and shown. */
    override fun updateArguments(args: Bundle) {
        // If the fragment has no arguments bundle, nothing is stored. Without a view the type is
        // only stored, and it is picked up by onViewCreated if chartType has not been read yet.
        arguments?.putAll(args)
        if (view != null) selectChartType(args.getString("chartType"))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.frg_chart_native,
            container,
            false
        )
        bindLifecycleOwner()
        // Glide is scoped to the activity, not to this fragment.
        glide = Glide.with(requireActivity())
        return binding.root
    }

    fun onRefresh() {
        // Only the page shown now is refreshed, together with the banner.
        val position: Int = binding.viewPager.currentItem

        viewModel.setWebViewBanner()
        viewModel.refresh(position)

        binding.loading.progress.visibility = View.GONE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViewModel()
        collectFlows()
        // Requested after the observer is registered, so the result reaches chartObserver.
        viewModel.setWebViewBanner()
        setupViewPager()
        selectChartType(chartType)
    }

}
