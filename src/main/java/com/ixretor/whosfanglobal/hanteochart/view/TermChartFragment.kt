/*
 * Shows one chart as a list, taking its chart type and term count from the fragment arguments and
 * loading data through a fragment-scoped view model. On view creation it binds the view model,
 * calls release(), loads chart state, then collects three flows while started: a non-empty chart
 * name is routed as a deep link, a matching chart type triggers a reload, and a true loading flag
 * rebuilds the adapter. The refresh button reloads data, and a failed load shows the error view.
 * The fragment stays registered on the default EventBus from onCreate to onDestroy.
 */
package com.ixretor.whosfanglobal.hanteochart.view

import android.app.Dialog
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.common.dialog.fragment.AlertDialogFragment
import com.ixretor.whosfanglobal.hanteochart.enums.ChartTypeEnum
import com.ixretor.whosfanglobal.hanteochart.vm.TermChartFragmentViewModel
import com.ixretor.whosfanglobal.login.LoginActivity
import event.ContentEvent
import databinding.FragmentTermChartBinding
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import deeplink.DeepLinkRouter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.filter

class TermChartFragment : Fragment(), AlertDialogFragment.AlertDialogListener {
    private lateinit var binding: FragmentTermChartBinding
    private lateinit var viewModel : TermChartFragmentViewModel
    /**
     * Stays 0 if the argument is absent, since getInt falls back to 0 for a missing key.
     */
    private var termCount = 0
    private var chartType: String? = ChartTypeEnum.GLOBAL.name // from argument
    private val nextDeepTag = "next_deep"
    private var chartUri:Uri?= null

    private fun readArguments() {
        arguments?.let {
            // getString yields null for a missing key, which replaces the GLOBAL default;
            // setupAdapter and loadChartData then return without doing anything.
            chartType = it.getString("chartType")
            termCount = it.getInt("termCount")
        }
    }

    /**
     * repeatOnLifecycle cancels these collectors when the view stops and starts them again on each
     * return to STARTED.
     */
    private fun collectFlows() = viewLifecycleOwner.lifecycleScope.launch {
        viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            viewModel.run {
                launch {
                    // Empty names are dropped, so an empty string is never parsed and routed.
                    chartNameFlow.filter { it != ""  }.collect{
                        DeepLinkRouter.route(Uri.parse(it), requireActivity())
                    }
                }
                launch {
                    chartTypeFlow.collect {
                       // Reacts only to this fragment's own type. For example, a fragment built
                       // for "GLOBAL" reloads only when the flow emits GLOBAL.
                       if (it.name == chartType) {
                           loadChartData()
                       }
                    }
                }

                launch {
                    // Only true emissions rebuild the adapter; each rebuild replaces the list's
                    // current adapter.
                    loadingFlow.filter { it }.collect {
                        setupAdapter()
                    }
                }
            }
        }
    }

    private fun setupBinding() {
        binding.run {
            viewModel = this@TermChartFragment.viewModel
            lifecycleOwner = viewLifecycleOwner
            refreshButton.setOnClickListener { onRefreshClick(it) }
        }
    }

    private fun onRefreshClick(v: View) {
        binding.loadingLayout.loadingView.visibility = View.VISIBLE
        onRefresh()
    }

    private fun initViewModel() {
        // Must run before setupBinding and collectFlows, because both read viewModel.
        viewModel = ViewModelProvider(this).get(TermChartFragmentViewModel::class.java)
    }

    private fun setupAdapter() {
        (chartType ?: return).run {
            val adapter = viewModel.createAdapter(this, termCount)
            binding.recyclerView.adapter = adapter
        }
    }

    private fun loadChartData() {
        (chartType ?: return).run {
            viewModel.loadChartState(this) { success ->
                CoroutineScope(Dispatchers.Main).launch {
                    binding.errorView.visibility = if (success) View.GONE else View.VISIBLE
                }
            }
        }
    }

    private fun setupLayoutManager() {
       val linearLayoutManager =  LinearLayoutManager(activity)
        linearLayoutManager.isItemPrefetchEnabled = true
        binding.recyclerView.layoutManager = linearLayoutManager
    }

    override fun onPositiveClick(dlg: Dialog, tag: String, bundle: Bundle?) {
        dlg.dismiss()
        // The tag is matched case-insensitively. Only "dlg_login" opens login, passing nextAction
        // from the bundle, or null when the bundle is absent.
        tag.equals("dlg_login", ignoreCase = true).let {
            if(it){
                startActivity(LoginActivity.createIntentWithAction(requireContext(), bundle?.getString("nextAction")))
            }
        }
    }

    override fun onDismissed(dlg: Dialog, tag: String) {
       dlg.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readArguments()
        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_term_chart, container, false)
        return binding.root
    }

    override fun onDestroy() {
        // Only the GLOBAL chart resets the view model when the fragment is destroyed.
        if(chartType == ChartTypeEnum.GLOBAL.name) viewModel.initialize()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe fun onEvent(e: ContentEvent){
        if(nextDeepTag == e.nextAction && chartUri != null && activity != null)
            DeepLinkRouter.route(chartUri!!,requireActivity())

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.loadingLayout.loadingView.visibility = View.GONE
        initViewModel()
        setupBinding()
        // release() runs before the first load each time a view is created.
        viewModel.release()

        loadChartData()
        collectFlows()
        setupLayoutManager()
    }

    fun onRefresh() {
        loadChartData()
        // The loading view shown by onRefreshClick is hidden as soon as the load is requested, not
        // when it finishes.
        binding.loadingLayout.loadingView.visibility = View.GONE
    }

    companion object Factory{
        fun createInstance(chartType: String, termCount: Int, position : Int): TermChartFragment =  TermChartFragment().apply {
            var cnt = termCount
            // CROWN, matched case-insensitively, forces the term count to 4. For example,
            // createInstance("crown", 10, 0) stores 4, while other types keep the given count.
            if(chartType.equals(ChartTypeEnum.CROWN.name,true))
                cnt = 4

            arguments = Bundle().apply {
                putString("chartType",chartType)
                putInt("termCount",cnt)
                putInt("position",position)
            }
        }
    }

}
