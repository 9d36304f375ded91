/*
 * Shows one page of a certificate log list. The page index comes from the fragment arguments and
 * selects an entry in the activity-scoped shared view model's sharedLinks. That entry, converted
 * with toInt, is passed to the list view model's getQRCertLog. The list view model's certLogFlow
 * is collected while the view is at least STARTED, switching between the list and the empty view
 * and feeding the adapter.
 */
package com.ixretor.whosfanglobal.my.cert.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import adapters.CertListAdapter
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.global.ViewModelFactory
import com.ixretor.whosfanglobal.my.cert.vm.MyCertListViewModel
import com.ixretor.whosfanglobal.my.cert.vm.MyCertSharedViewModel
import kotlinx.coroutines.launch
import databinding.FragmentMyCertListBinding

class MyCertListFragment : Hilt_MyCertListFragment() {

    private lateinit var binding: FragmentMyCertListBinding

    /**
     * Null only when no arguments were set; a bundle without the key yields 0.
     */
    private val positionLazy by lazy { arguments?.getInt("position", 0) }
    private fun getPosition(): Int? = positionLazy

    /**
     * Scoped to the hosting activity, so every page instance reads the same sharedLinks.
     */
    private val sharedViewModelLazy by activityViewModels<MyCertSharedViewModel>()
    private fun getSharedViewModel() = sharedViewModelLazy

    /**
     * Scoped to this fragment, so each page keeps its own log state, built through the
     * application-based factory.
     */
    private val listViewModelLazy by viewModels<MyCertListViewModel> { ViewModelFactory(requireActivity().application) }
    private fun getListViewModel() = listViewModelLazy

    private lateinit var adapter: CertListAdapter

    private fun collectFlows() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                getListViewModel().certLogFlow.collect {
                    // The list is submitted in both branches, so an empty emission also replaces
                    // rows shown earlier.
                    if( it.isNullOrEmpty() ) {
                        binding.recyclerView.visibility = View.GONE
                        binding.emptyView.visibility = View.VISIBLE
                    }
                    else {
                        binding.recyclerView.visibility = View.VISIBLE
                        binding.emptyView.visibility = View.GONE
                    }
                    adapter.submitList(it)
                }
            }
        }
    }

    private fun setupRecyclerView() {
        binding.recyclerView.apply {
            val layoutManager = LinearLayoutManager(activity).apply { isItemPrefetchEnabled = true }
            // The clicked item is passed to the detail dialog, which is shown in this fragment's
            // child fragment manager.
            this@MyCertListFragment.adapter =
                CertListAdapter { MyCertDetailFragment.newInstance(it).show(childFragmentManager, null) }
            setLayoutManager(layoutManager)
            setAdapter(this@MyCertListFragment.adapter)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate<FragmentMyCertListBinding>(
            inflater,
            R.layout.fragment_my_cert_list,
            container,
            false
        ).apply {
            // LiveData 관찰에 사용할 LifecycleOwner를 지정한다.
            lifecycleOwner = viewLifecycleOwner
            viewModel  = getListViewModel()
        }

        // This runs before collectFlows because the collector calls submitList on the lateinit
        // adapter assigned here.
        setupRecyclerView()
        collectFlows()

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
            getPosition()?.run {
                // An index outside sharedLinks is swallowed, so no load is requested and the page
                // keeps whatever the flow emits.
                try {
                    getListViewModel().getQRCertLog(getSharedViewModel().sharedLinks[this].toInt())
                } catch ( e: IndexOutOfBoundsException ) {
                    //Exception igonred
                }
            }
    }

    companion object Factory {
        /**
         * For example, newInstance(2) stores 2 under "position", and the page then loads the log
         * for sharedLinks[2].
         */
        fun newInstance(position: Int): MyCertListFragment {
            return MyCertListFragment().apply {
                arguments = Bundle().apply {
                    putInt("position", position)
                }
            }
        }
    }
}
