/*
 * Hosts a single notice fragment: the companion builds the launch intent, and onCreate inflates
 * the layout and, on first creation only, adds the fragment into its container.
 */
package com.ixretor.whosfanglobal.chat.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.ixretor.whosfanglobal.R

class WhookNoticeActivity : AppCompatActivity() {

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, WhookNoticeActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_whook_notice)
        // After recreation the fragment manager restores the earlier fragment, so adding it again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            addNoticeFragment();
        }
    }


    private fun addNoticeFragment() {
        val fragment = WhookNoticeFragment.newInstance();
        supportFragmentManager.run {
           beginTransaction()
               .add(R.id.container_fragment, fragment)
            .commit()
        }
    }
}
