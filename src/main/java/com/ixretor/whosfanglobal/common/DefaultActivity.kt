/*
 * Opens any fragment class in a generic screen. newIntent puts the fragment's class name, a tag
 * and an optional argument bundle into the intent, and onCreate creates that class through its
 * no-argument constructor, attaches the arguments and adds it under the tag. When the activity is
 * recreated, the fragment manager restores the fragment itself, so onCreate only sets the layout
 * again and rebinds the toolbar of the fragment found by that tag.
 */
package com.ixretor.whosfanglobal.common

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.ixretor.whosfanglobal.R

/** A plain screen that shows the fragment class its intent names, with the arguments given (act_base). */
class DefaultActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            // The restored fragment goes back into act_base's content panel and sets the toolbar up again.
            setContentLayout(R.layout.act_base)
            (supportFragmentManager.findFragmentByTag(intent.getStringExtra("tag") ?: "") as? ScreenBinder)?.bindToolbar(toolbar)
            return
        }
        // This throws if the fragment extra is missing or the class has no accessible no-argument
        // constructor. All three builders below go through newIntent, which sets that extra from a
        // Fragment class.
        val fragment = Class.forName(intent.getStringExtra("fragment")!!).getDeclaredConstructor().newInstance() as Fragment
        fragment.arguments = intent.getBundleExtra("args")
        addFragment(fragment, intent.getStringExtra("tag") ?: "")
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun newIntent(context: Context?, fragment: Class<out Fragment>, tag: String, args: Bundle? = null): Intent =
            Intent(context, DefaultActivity::class.java).putExtra("fragment", fragment.name).putExtra("tag", tag).putExtra("args", args)

        @JvmStatic
        fun newIntentWithArgs(context: Context, fragment: Class<out Fragment>, tag: String, args: Bundle?): Intent =
            newIntent(context, fragment, tag, args)

        @JvmStatic
        fun createIntent(context: Context?, fragment: Class<out Fragment>, tag: String): Intent = newIntent(context, fragment, tag)
    }
}
