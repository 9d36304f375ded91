/*
 * Hosts the sign-up and login flow in a single fragment container and starts it at a state chosen
 * by the caller. createIntent stores a WhosfanLoginState as a Parcelable extra. initialState reads
 * that extra back on first access. onBindingReady then inserts a WhosfanLoginFragment for that
 * state.
 */
package com.ixretor.whosfanglobal.whosfanlogin

import android.content.Context
import android.content.Intent
import android.os.Build
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.base.BaseActivity
import databinding.ActivityWhosfanJoinBinding

/**
 * - 회원가입 관련 통합 화면을 제공하는 Activity
 * - WhosfanLoginFragment 관리
 */
class WhosfanJoinActivity : BaseActivity<ActivityWhosfanJoinBinding>(R.layout.activity_whosfan_join) {
    companion object {
        private const val PARAM_INITIAL_STATE = "arg_initial_state"

        fun createIntent(context: Context, initialState: WhosfanLoginState): Intent {
            return Intent(context, WhosfanJoinActivity::class.java).apply {
                putExtra(PARAM_INITIAL_STATE, initialState)
            }
        }
    }

    /**
     * Read lazily once; it is null when the intent lacks the extra. API 33+ uses the class-typed
     * overload.
     */
    private val initialState: WhosfanLoginState? by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.intent?.getParcelableExtra(PARAM_INITIAL_STATE, WhosfanLoginState::class.java)
        } else {
            @Suppress("DEPRECATION")
            this.intent?.getParcelableExtra<WhosfanLoginState>(PARAM_INITIAL_STATE)
        }
    }

    override fun ActivityWhosfanJoinBinding.onBindingReady() {
        // After recreation, the fragment manager restores the existing fragment, so adding another
        // here would replace it and lose the restored fragment's state.
        if (supportFragmentManager.findFragmentById(R.id.fragment_container) != null) return
        // A launch without the extra starts at SendCode.
        val state = initialState ?: WhosfanLoginState.SendCode
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, WhosfanLoginFragment.create(state))
            .commit()
    }
}
