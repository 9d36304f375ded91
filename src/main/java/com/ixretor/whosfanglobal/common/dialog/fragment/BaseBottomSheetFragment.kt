/*
 * Turns the fragment's dialog into a bottom sheet as tall as the screen that opens expanded and
 * cannot be dragged. onCreateDialog registers a show listener, and when the dialog is shown
 * onShowSetup runs configureBottomSheet on the sheet container and then turns dragging off.
 */
package com.ixretor.whosfanglobal.common.dialog.fragment

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.util.DisplayMetrics
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ixretor.whosfanglobal.R

open class BaseBottomSheetFragment : Hilt_BaseBottomSheetFragment() {
    /**
     * With no activity, metrics keeps its default height of 0, so the sheet gets a height of 0.
     */
    private fun getScreenHeight(): Int {
        val metrics = DisplayMetrics()

        activity?.windowManager?.defaultDisplay?.getMetrics(metrics)

        return metrics.heightPixels
    }

    private fun onShowSetup(baseBottomSheetFragment: BaseBottomSheetFragment, dialogInterface: DialogInterface) {
        // The cast relies on super.onCreateDialog returning a BottomSheetDialog.
        val sheetDialog = dialogInterface as BottomSheetDialog
        baseBottomSheetFragment.configureBottomSheet(sheetDialog)

        val bottomSheet = sheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        bottomSheet?.let {
            BottomSheetBehavior.from(it).isDraggable = false
        }
    }

    private fun configureBottomSheet(dialog: BottomSheetDialog) {
        // Throws if the dialog has no design_bottom_sheet view, while the later lookup in
        // onShowSetup is null-safe.
        val bottomSheet = dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
        bottomSheet.setBackgroundColor(Color.TRANSPARENT)

        val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
        val bottomSheetParams = bottomSheet.layoutParams
        val height: Int = getScreenHeight()

        bottomSheetParams?.height = height

        bottomSheetBehavior.skipCollapsed = true
        bottomSheet.layoutParams = bottomSheetParams
        // With skipCollapsed set, the sheet has no collapsed state to stop in.
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        dialog.setOnShowListener { onShowSetup(this, it) }

        return dialog
    }

    companion object BottomSheetFragmentFactory
}
