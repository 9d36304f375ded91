/*
 * Handles the result of the profile upload. On success it hides the given view, then runs
 * onComplete. Errors and failures are only logged, so in those cases the view stays visible and
 * onComplete is not run.
 */
package com.belnerex.sdk.greenp.v3.ui.view.fragment

import android.view.View
import com.belnerex.sdk.greenp.v3.ErrorCode
import com.belnerex.sdk.greenp.v3.GreenpLog
import com.belnerex.sdk.greenp.v3.AdCallback

internal class GreenpMainFragmentSendProfileResultListener(
    private val view: View,
    private val onComplete: () -> Unit
) : AdCallback {

    override fun onSuccess() {
        view.visibility = View.GONE
        onComplete()
    }

    override fun onError(throwable: Throwable) {
        GreenpLog.e(throwable.stackTraceToString())
    }

    override fun onFail(error: ErrorCode) {
        GreenpLog.d("[code:${error.code}] ${error.message}")
    }
}
