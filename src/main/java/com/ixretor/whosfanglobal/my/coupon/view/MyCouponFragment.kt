/*
 * Shows the user's coupons as a paged list with a progress bar, fed by a view model. onCreateView
 * inflates the layout and creates the adapter, and onViewCreated then starts collectors that run
 * while the view is at least started. Each loading flag and PagingData value reaches the fragment
 * through a small collector object that calls handleLoadingState or handleSubmitPagingData.
 * setupRecyclerView must set the adapter field before any paging data arrives, and the
 * onCreateView-then-onViewCreated order ensures this.
 */
package com.ixretor.whosfanglobal.my.coupon.view

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.paging.PagingData
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.api.apiv4.qrsync.QRCertModel
import com.ixretor.whosfanglobal.common.ScreenBinder
import com.ixretor.whosfanglobal.common.widget.WFToolbar
import com.ixretor.whosfanglobal.global.ViewModelFactory
import com.ixretor.whosfanglobal.my.coupon.vm.MyCouponViewModel
import dagger.hilt.android.AndroidEntryPoint
import databinding.FragmentMyCouponBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@AndroidEntryPoint
class MyCouponFragment : Hilt_MyCouponFragment(), ScreenBinder {

    private lateinit var binding: FragmentMyCouponBinding

    private lateinit var adapter: MyCouponAdapter
    /**
     * Created lazily on first access in collectFlows and scoped to this fragment.
     */
    private val viewModel by viewModels<MyCouponViewModel> { ViewModelFactory(requireActivity().application) }

    private fun collectFlows(): Job =
        viewLifecycleOwner.lifecycleScope.launch {
            // Both collectors are cancelled when the view drops below STARTED and relaunched when
            // it returns, so no updates reach a stopped view.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.loadingFlow.collect(LoadingStateCollector(this@MyCouponFragment))
                }
                launch {
                    // Runs in its own child coroutine because submitData suspends while the data
                    // is shown, which would otherwise hold up loading updates.
                    viewModel.pagingFlow.collect(PagingDataCollector(this@MyCouponFragment))
                }
            }
        }

    internal suspend fun handleLoadingState(loading: Boolean) {
        if (loading) showProgress() else hideProgress()
    }

    /**
     * Any new paging data hides the empty view first, even before the adapter has items.
     */
    internal suspend fun handleSubmitPagingData(data: PagingData<QRCertModel>) {
        binding.emptyView.isVisible = false
        adapter.submitData(data)
    }

    private fun hideProgress() {
        // Posted to the main dispatcher, so the call returns before the bar actually changes;
        // showProgress works the same way.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            binding.progress.progressBar.isGone = true
        }
    }

    private fun showProgress() {
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            binding.progress.progressBar.isVisible = true
        }
    }

    private fun setupRecyclerView() {
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(activity).apply {
                isItemPrefetchEnabled = true
            }
            // Inside apply, adapter means the RecyclerView's property; also copies the same
            // instance into the fragment's field, which submitData later uses.
            adapter = MyCouponAdapter().also {
                this@MyCouponFragment.adapter = it
            }
        }
    }

    override fun bindToolbar(toolbar: WFToolbar?) {
        toolbar?.apply {
            setTitle(R.string.my_coupon)

            setDisplayShowLogoEnabled(false)
            setTitleTextColor(Color.BLACK)

            setOnMenuItemClickListener { menuItem ->
                when (menuItem) {
                    // The back item finishes the whole hosting activity, not just this fragment;
                    // other items do nothing.
                    R.id.ab_back -> activity?.finish()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_my_coupon, container, false
        )

        // Ties data binding observers to the view's lifecycle rather than the fragment's.
        binding.lifecycleOwner = viewLifecycleOwner

        setupRecyclerView()

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        collectFlows()
    }

    companion object

}
