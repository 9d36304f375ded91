/*
 * Shows one of two extra pages inside a bare FrameLayout. The int extra "type" is matched against
 * the PageType codes: CS opens CsFragment and MY_PAGE opens GreenpMyPageFragment, and both receive
 * the whole extras bundle as arguments. Any other value finishes the activity at once.
 */
package com.belnerex.sdk.greenp.v3.ui.view.activity

import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.belnerex.sdk.greenp.v3.ui.view.fragment.CsFragment
import com.belnerex.sdk.greenp.v3.ui.view.fragment.GreenpMyPageFragment
import com.ixretor.whosfanglobal.R

/**
 * Host of the wall's extra pages; the intent's extras (ARG_GROUP_CODE, ...) become the page's
 * arguments and "type" picks the page.
 */
class GreenpExtraActivity : AppCompatActivity() {

    enum class PageType(val code: Int) { CS(0), MY_PAGE(1) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The container gets a fixed resource id, so the fragment manager can find it again when
        // the activity is recreated.
        val container = FrameLayout(this).apply { id = R.id.g_extra_container }
        setContentView(container)
        // After recreation, the fragment manager restores the page by itself; replacing it here
        // again would rebuild the page.
        if (savedInstanceState != null) return
        // A missing extra reads as -1, which matches no PageType code and so reaches finish().
        when (intent.getIntExtra("type", -1)) {
            PageType.CS.code -> supportFragmentManager.beginTransaction()
                .replace(container.id, CsFragment.newInstance(intent.extras)).commit()
            PageType.MY_PAGE.code -> supportFragmentManager.beginTransaction()
                .replace(container.id, GreenpMyPageFragment().apply { arguments = intent.extras }).commit()
            else -> finish()
        }
    }
}
