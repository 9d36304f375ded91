package com.ixretor.whosfanglobal.common

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.common.widget.WFToolbar
import com.ixretor.whosfanglobal.global.ViewModelFactory
import com.ixretor.whosfanglobal.global.WFApplication

/**
 * Base of the flat version's screens: sets the layout through its binding, finds the layout's WFToolbar (id
 * toolbar) and keeps the resumed screen in WFApplication. Its view models come from the app's ViewModelFactory.
 */
abstract class BaseActivity : AppCompatActivity() {
    protected lateinit var toolbar: WFToolbar

    protected fun bindView(layoutId: Int): ViewDataBinding {
        val binding = DataBindingUtil.setContentView<ViewDataBinding>(this, layoutId)
        findViewById<WFToolbar>(R.id.toolbar)?.let { toolbar = it }
        return binding
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = ViewModelFactory(application)

    open fun replaceFragment(f: Fragment, tag: String) {
        supportFragmentManager.beginTransaction().replace(R.id.pnl_content, f, tag).commit()
    }

    override fun onResume() {
        super.onResume()
        WFApplication.getInstance()?.currentActivity = this
    }

    override fun onPause() {
        super.onPause()
        WFApplication.getInstance()?.currentActivity = null
    }
}
