package com.ixretor.whosfanglobal.common

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.common.widget.WFToolbar
import com.ixretor.whosfanglobal.global.WFApplication_HiltComponents
import dagger.hilt.internal.GeneratedComponentManager

/**
 * Base of the app's plain screens. A screen without a layout of its own gets act_base: a toolbar over the content
 * panel that addFragment fills; a fragment that is a ScreenBinder sets the toolbar up.
 */
open class BaseActivity : AppCompatActivity(), ProgressActivity, GeneratedComponentManager<Any> {
    private val component = WFApplication_HiltComponents.ActivityC()

    /** The Hilt component of the screen, which the Hilt fragments it hosts build theirs from. */
    override fun generatedComponent(): Any = component

    private fun contentPanel(): Int {
        if (findViewById<View>(R.id.pnl_content) == null) setContentView(R.layout.act_base)
        return R.id.pnl_content
    }

    fun addFragment(fragment: Fragment, tag: String) {
        supportFragmentManager.beginTransaction().add(contentPanel(), fragment, tag).commitNow()
        bindToolbar(fragment)
    }

    fun replaceFragment(fragment: Fragment, tag: String) {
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
}
