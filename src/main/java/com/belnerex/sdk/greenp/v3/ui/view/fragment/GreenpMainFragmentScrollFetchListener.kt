/*
 * On success, asks the fragment's adListViewModel to fetch ad data. Errors are logged with their
 * stack trace and failures with their code and message, so neither one triggers a fetch.
 */
package com.belnerex.sdk.greenp.v3.ui.view.fragment

import com.belnerex.sdk.greenp.v3.model.error.GreenpError
import com.belnerex.sdk.greenp.v3.GreenpLog
import com.belnerex.sdk.greenp.v3.ui.view.listener.GreenpBaseListener

internal class GreenpMainFragmentScrollFetchListener(
    private val fragment: GreenpMainFragment
) : GreenpBaseListener {

    override fun onSuccess() {
        fragment.adListViewModel.fetchAdsData()
    }

    override fun onError(throwable: Throwable) {
        GreenpLog.e(throwable.stackTraceToString())
    }

    override fun onFail(error: GreenpError) {
        GreenpLog.d("[code:${error.code}] ${error.message}")
    }
}
