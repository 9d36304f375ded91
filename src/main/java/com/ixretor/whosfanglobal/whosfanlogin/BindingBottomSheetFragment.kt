/*
 * Base for bottom sheets whose subclasses supply a layout id and override two optional binding
 * hooks. The binding field is lateinit and is assigned only in onCreateView, so reading it any
 * earlier throws.
 */
package com.ixretor.whosfanglobal.whosfanlogin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.ixretor.whosfanglobal.global.ViewModelFactory
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Bottom sheet with a data-bound layout: bindViewModel runs once the binding exists, observeFlows once the view is
 * created.
 */
abstract class BindingBottomSheetFragment<B : ViewDataBinding>(@LayoutRes private val layoutRes: Int) : BottomSheetDialogFragment() {
    lateinit var binding: B

    /**
     * Default view models of a subclass come from ViewModelFactory built on the host's
     * application; requireActivity throws if the sheet is not attached.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = ViewModelFactory(requireActivity().application)

    open fun B.bindViewModel() {}

    open fun B.observeFlows() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, layoutRes, container, false)
        // Tying bound data to the view's lifecycle, not the fragment's, stops updates once the
        // sheet's view is destroyed.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.bindViewModel()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.observeFlows()
    }
}
