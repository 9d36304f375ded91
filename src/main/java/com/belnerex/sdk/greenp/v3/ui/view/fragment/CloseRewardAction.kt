/*
 * Marks the screen closed and, when the reward was already granted, shows an info dialog.
 * RewardFetchListener does the mirror check, so with shared flags the dialog shows on whichever of
 * the two events comes last.
 */
package com.belnerex.sdk.greenp.v3.ui.view.fragment

import com.belnerex.sdk.greenp.v3.ui.view.dialog.GreenpDialogType
import com.belnerex.sdk.greenp.v3.ui.view.dialog.GreenpMessgeDialog

import kotlin.jvm.internal.Ref

class CloseRewardAction(
    private val isClose: Ref.BooleanRef,
    private val isRewarded: Ref.BooleanRef,
    private val fragment: GreenpMainFragment
) : () -> Unit {
    override fun invoke() {
        isClose.element = true
        if( isRewarded.element) {
            GreenpMessgeDialog.createTypeDialog(GreenpDialogType.INFO).apply {
                setMessage("보상 지급 완료!")
            }.show(fragment.childFragmentManager, "")
        }
    }

}
