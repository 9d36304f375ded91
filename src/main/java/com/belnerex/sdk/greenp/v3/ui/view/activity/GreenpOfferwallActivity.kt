/*
 * Shows GreenpMainFragment full screen and passes it the launch extras plus ARG_IS_ACTIVITY_START
 * set to true.
 */
package com.belnerex.sdk.greenp.v3.ui.view.activity

import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.belnerex.sdk.greenp.v3.ui.view.fragment.GreenpMainFragment
import com.ixretor.whosfanglobal.R

/** Full-screen host of the offer wall; the intent carries ARG_GROUP_CODE. */
class GreenpOfferwallActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fixed container id lets the restored fragment find its container after recreation.
        val container = FrameLayout(this).apply { id = R.id.g_offerwall_container }
        setContentView(container)
        // On recreation, the fragment manager has already restored the page, so nothing is added
        // again.
        if (savedInstanceState != null) return
        // Copies the extras into a new Bundle, or starts from an empty one when there are none, so
        // the flag is added to a copy.
        val args = Bundle(intent.extras ?: Bundle()).apply { putBoolean("ARG_IS_ACTIVITY_START", true) }
        supportFragmentManager.beginTransaction()
            .replace(container.id, GreenpMainFragment.newInstance(args)).commit()
    }
}
