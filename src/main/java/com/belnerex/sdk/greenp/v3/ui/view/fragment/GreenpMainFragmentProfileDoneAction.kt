/*
 * Completes profile registration: shows a short toast saying the profile was registered, then
 * dismisses the dialog.
 */
package com.belnerex.sdk.greenp.v3.ui.view.fragment

import android.widget.Toast
import com.belnerex.sdk.greenp.v3.ui.view.dialog.GreenpProfileDialog

internal class GreenpMainFragmentProfileDoneAction(
    private val dialog: GreenpProfileDialog
) : () -> Unit {
    override fun invoke() {
        Toast.makeText(dialog.context, "프로필이 등록되었습니다.", Toast.LENGTH_SHORT).show()
        dialog.dismiss()
    }
}
