/*
 * Sets the layout through data binding and keeps its header and its optional progress view, which
 * showProgress and hideProgress toggle. View models get ViewModelFactory by default.
 */
package com.ixretor.whosfanglobal.login

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.global.ViewModelFactory

/**
 * Base of the login screen: binds its layout, and holds the header and the progress view of that layout.
 */
abstract class LoginBaseActivity : AppCompatActivity() {
    /**
     * Only bindContentView sets this, and reading it before then throws.
     */
    lateinit var headerView: View
    private var progressView: View? = null

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = ViewModelFactory(application)

    fun bindContentView(layoutId: Int): ViewDataBinding {
        val binding = DataBindingUtil.setContentView<ViewDataBinding>(this, layoutId)
        // The layout must contain R.id.header, or the !! throws.
        headerView = binding.root.findViewById<View>(R.id.header)!!
        // This view is optional; if the layout lacks it, showProgress and hideProgress do nothing.
        progressView = binding.root.findViewById<View>(R.id.progress)
        return binding
    }

    fun showProgress() {
        progressView?.visibility = View.VISIBLE
    }

    fun hideProgress() {
        progressView?.visibility = View.GONE
    }
}
