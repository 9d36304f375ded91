/*
 * Fragment version of the base activity: onCreateView inflates the layout and calls
 * onBindingInflated, and onViewCreated then calls onViewBound. It supplies the app's
 * ViewModelFactory, built with the Application, as the default factory. It also tracks the hosting
 * activity as the current activity while resumed.
 */
package com.ixretor.whosfanglobal.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment

import com.ixretor.whosfanglobal.global.WFApplication

abstract class BaseFragment<T : ViewDataBinding> constructor(@LayoutRes private val layoutRes: Int) : Fragment() {
    /**
     * A new factory is built on each access from requireActivity(), which throws if the fragment
     * is not attached.
     */
    override val defaultViewModelProviderFactory: androidx.lifecycle.ViewModelProvider.Factory
        get() = com.ixretor.whosfanglobal.global.ViewModelFactory(requireActivity().application)

    lateinit var binding: T

    open fun T.onBindingInflated() {

    }

    open fun T.onViewBound() {

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, layoutRes, container, false)
        // The view's lifecycle, not the fragment's, so binding observers stop when the view is
        // destroyed even if the fragment lives on.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.onBindingInflated()

        return binding.root
    }

    override fun onPause() {
        super.onPause()
        WFApplication.getInstance()?.currentActivity = null
    }

    override fun onResume() {
        super.onResume()
        this.activity?.let { activity ->
            WFApplication.getInstance()?.currentActivity = activity
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.onViewBound()
    }
}
