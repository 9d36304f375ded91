/*
 * Handles the result of the reward completion request. On success it records the reward and, if
 * the screen is already closed, shows the same info dialog as CloseRewardAction; error and failure
 * results change no state.
 */
package com.belnerex.sdk.greenp.v3.ui.view.fragment

import com.belnerex.sdk.greenp.v3.model.error.GreenpError
import com.belnerex.sdk.greenp.v3.ui.view.dialog.GreenpDialogType
import com.belnerex.sdk.greenp.v3.ui.view.dialog.GreenpMessgeDialog
import com.belnerex.sdk.greenp.v3.ui.view.listener.GreenpBaseListener

import kotlin.jvm.internal.Ref

class RewardFetchListener(
    private val isRewarded: Ref.BooleanRef,
    private val isClose: Ref.BooleanRef,
    private val fragment: GreenpMainFragment
): GreenpBaseListener {
    override fun onSuccess() {
        // This is set before the close check, so a close that happens later still shows the
        // dialog.
        isRewarded.element = true
        if(isClose.element) {
            GreenpMessgeDialog.createTypeDialog(GreenpDialogType.INFO).apply {
                setMessage("보상 지급 완료!")
            }.show(fragment.childFragmentManager, "")
        }
    }

    override fun onError(throwable: Throwable) {

    }

    override fun onFail(error: GreenpError) {
    }
}
