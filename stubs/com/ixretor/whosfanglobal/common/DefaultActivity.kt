// TEMPORARY placeholder for common.DefaultActivity (part "app shared layers"), not written yet: a plain screen that
// shows the fragment class its intent names. Delete this file when the real DefaultActivity is in the build.
package com.ixretor.whosfanglobal.common

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment

class DefaultActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) return
        val fragment = Class.forName(intent.getStringExtra("fragment")!!).getDeclaredConstructor().newInstance() as Fragment
        fragment.arguments = intent.getBundleExtra("args")
        addFragment(fragment, intent.getStringExtra("tag") ?: "")
    }

    companion object {
        @JvmStatic
        fun newIntentWithArgs(context: Context, fragment: Class<out Fragment>, tag: String, args: Bundle?): Intent =
            Intent(context, DefaultActivity::class.java).putExtra("fragment", fragment.name).putExtra("tag", tag).putExtra("args", args)
    }
}
