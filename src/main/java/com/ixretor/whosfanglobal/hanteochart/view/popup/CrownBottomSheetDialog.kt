/*
 * Shows the crown_bottomsheet_dialog layout as a bottom sheet that opens fully expanded at screen
 * height inside a transparent container. When the dialog is shown, adjustSheetHeight sizes and
 * expands the design_bottom_sheet container. After each global layout pass, setupBottomSheet
 * expands the inner filter_bottom_layout and makes the close button dismiss the dialog. Both steps
 * look up views through the fragment's dialog and return early if a view is not found.
 */
package com.ixretor.whosfanglobal.hanteochart.view.popup

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ixretor.whosfanglobal.R

class CrownBottomSheetDialog() : BottomSheetDialogFragment(), View.OnClickListener {
    private var closeButton: ImageButton? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog: Dialog = super.onCreateDialog(savedInstanceState);
        // Height and state are adjusted each time the dialog is shown.
        dialog.setOnShowListener {
            onSheetShown(it)
        }

        return dialog
    }

    private fun getScreenHeight(): Int {
        val metrics = DisplayMetrics()
        // With a null context no metrics are read, so heightPixels stays at its default of 0.
        val activity = context as Activity?
        val windowManager = activity?.windowManager
        val display = windowManager?.defaultDisplay
        display?.getMetrics(metrics)
        return metrics.heightPixels
    }

    private fun onSheetShown(dialog: DialogInterface) {
        val sheetDialog = dialog as BottomSheetDialog
        adjustSheetHeight(sheetDialog)
    }

    private fun setupBottomSheet() {
        // This runs on every global layout pass, so the click listener is reassigned and the state
        // re-expanded each time; it stops early if the dialog or the layout is missing.
        val dialog = dialog as BottomSheetDialog? ?: return
        val sheetLayout = dialog.findViewById<View>(R.id.filter_bottom_layout) ?: return
        closeButton = dialog.findViewById(R.id.closebtn)
        closeButton?.setOnClickListener {
            dismissOnClick(dialog, it)
        }

        val behavior = BottomSheetBehavior.from(sheetLayout)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // A peek height of 0 means a collapsed sheet shows nothing.
        behavior.peekHeight = 0
    }

    private fun dismissOnClick(dialog: BottomSheetDialog, v: View) {
        dialog.dismiss()
    }

    private fun adjustSheetHeight(dialog: BottomSheetDialog) {
        val bottomSheet =
            dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet) ?: return

        bottomSheet.setBackgroundColor(Color.TRANSPARENT)
        val behavior = BottomSheetBehavior.from(bottomSheet)
        // With skipCollapsed set, a downward drag hides the sheet instead of stopping at the
        // collapsed state.
        behavior.skipCollapsed = true
        behavior.state = BottomSheetBehavior.STATE_EXPANDED

        val layoutParams = bottomSheet.layoutParams
        layoutParams.height = getScreenHeight()
        bottomSheet.layoutParams = layoutParams
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.crown_bottomsheet_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.viewTreeObserver.addOnGlobalLayoutListener {
            setupBottomSheet()
        }
    }

    override fun onClick(v: View) {
        dismiss()
    }

    companion object {
        fun newInstance(): CrownBottomSheetDialog {
            return CrownBottomSheetDialog()
        }
    }
}
