/*
 * Hosts the certificate screen: it sets the activity layout and puts a new MyCertFragment into
 * container_fragment with a slide-in animation.
 */
package com.ixretor.whosfanglobal.my.cert.view.activity

import android.os.Bundle
import androidx.activity.viewModels
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.common.BaseActivity
import com.ixretor.whosfanglobal.my.cert.view.fragment.MyCertFragment
import com.ixretor.whosfanglobal.my.cert.vm.MyCertSharedViewModel

class MyCertActivity : BaseActivity() {

    /**
     * Created lazily on first access and scoped to this activity, so it outlives fragment
     * replacements inside it.
     */
    private val viewModel: MyCertSharedViewModel by viewModels()

    /**
     * replace removes any fragment already in container_fragment before adding the new one.
     */
    private fun showMyCertFragment() {
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.from_right, R.anim.to_left)
            .replace(R.id.container_fragment, MyCertFragment.Factory.create())
            .commit()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_cert)

        showMyCertFragment()
    }
}
