/*
 * Base activity that inflates the data-binding layout passed to its constructor, binds it to this
 * activity's lifecycle and then lets subclasses set it up through onBindingReady. While resumed,
 * it registers itself as the application's current activity and clears that on pause. It also
 * keeps the V4AccountManager account across recreation by writing it to the saved-state bundle and
 * writing it back on restore.
 */
package com.ixretor.whosfanglobal.base

import android.os.Bundle

import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

import com.ixretor.whosfanglobal.api.apiv4.user.V4AccountDTO
import com.ixretor.whosfanglobal.global.WFApplication
import com.ixretor.whosfanglobal.global.usermanager.V4AccountManager

abstract class BaseActivity<T : ViewDataBinding> constructor(@LayoutRes private val layoutRes: Int) : AppCompatActivity() {
    /**
     * Assigned in onCreate before onBindingReady runs; reading it earlier throws an
     * uninitialized-property error.
     */
    protected lateinit var binding: T

    open fun T.onBindingReady() {

    }

    /**
     * Nothing is restored unless an account parcel exists; login type and id are saved with it and
     * passed through as they are (null keeps the manager's values).
     */
    private fun restoreAccount(savedInstanceState: Bundle) {
        val loginType = savedInstanceState.getString("login_type")
        val loginId = savedInstanceState.getString("login_id")
        val accountDto = savedInstanceState.getParcelable<V4AccountDTO>("account")

        accountDto?.let {
            V4AccountManager.updateAccount(accountDto, loginType, loginId)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, layoutRes)
        // Lets LiveData expressions in the layout observe with this activity's lifecycle.
        binding.lifecycleOwner = this

        binding.onBindingReady()
    }

    override fun onPause() {
        super.onPause()
        // Cleared on every pause so a paused screen is not left as current; the next resumed
        // screen sets it again.
        WFApplication.getInstance()?.currentActivity = null
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        restoreAccount(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        WFApplication.getInstance()?.currentActivity = this
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val accountDto = V4AccountManager.accountDto
        // Nothing is written without an account, so a recreated activity leaves the manager as it
        // is.
        if (accountDto != null) {
            outState.putParcelable("account", accountDto)
            outState.putString("login_type", V4AccountManager.joinType)
            outState.putString("login_id", V4AccountManager.snsIdx)
        }
    }
}
