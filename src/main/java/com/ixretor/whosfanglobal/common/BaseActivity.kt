package com.ixretor.whosfanglobal.common

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.common.widget.WFToolbar
import com.ixretor.whosfanglobal.global.ViewModelFactory
import com.ixretor.whosfanglobal.global.WFApplication
import com.ixretor.whosfanglobal.global.WFApplication_HiltComponents
import dagger.hilt.internal.GeneratedComponentManager

/**
 * Base of the flat version's screens: sets the layout through its binding (bindView) and finds its WFToolbar (id
 * toolbar); a screen without a layout of its own gets act_base: a toolbar over the content panel that addFragment
 * fills; a fragment that is a ScreenBinder sets the toolbar up. Keeps the resumed screen in WFApplication; its view
 * models come from the app's ViewModelFactory.
 */
open class BaseActivity : AppCompatActivity(), ProgressActivity, GeneratedComponentManager<Any> {
    private val component = WFApplication_HiltComponents.ActivityC()
    protected lateinit var toolbar: WFToolbar

    /** The Hilt component of the screen, which the Hilt fragments it hosts build theirs from. */
    override fun generatedComponent(): Any = component

    protected fun bindView(layoutId: Int): ViewDataBinding {
        val binding = DataBindingUtil.setContentView<ViewDataBinding>(this, layoutId)
        findViewById<WFToolbar>(R.id.toolbar)?.let { toolbar = it }
        return binding
    }

    /** Sets a layout without a binding and finds its WFToolbar (id toolbar). */
    protected fun setContentLayout(layoutId: Int) {
        setContentView(layoutId)
        findViewById<WFToolbar>(R.id.toolbar)?.let { toolbar = it }
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = ViewModelFactory(application)

    private fun contentPanel(): Int {
        if (findViewById<View>(R.id.pnl_content) == null) setContentView(R.layout.act_base)
        return R.id.pnl_content
    }

    fun addFragment(fragment: Fragment, tag: String) {
        supportFragmentManager.beginTransaction().add(contentPanel(), fragment, tag).commitNow()
        bindToolbar(fragment)
    }

    open fun replaceFragment(fragment: Fragment, tag: String) {
        supportFragmentManager.beginTransaction().replace(contentPanel(), fragment, tag).commitNow()
        bindToolbar(fragment)
    }

    private fun bindToolbar(fragment: Fragment) {
        val toolbar = findViewById<WFToolbar>(R.id.toolbar) ?: return
        (fragment as? ScreenBinder)?.bindToolbar(toolbar)
    }

    override fun showProgress() {
        findViewById<View>(R.id.progress)?.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        findViewById<View>(R.id.progress)?.visibility = View.GONE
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
