/*
 * Bottom sheet base fragment that, each time its dialog is shown, makes the sheet transparent,
 * sizes it to the full window height and opens it expanded with the collapsed state skipped.
 * onCreateDialog registers the show listener that runs setupFullHeight, which takes its height
 * from getWindowHeight. onResume reports the host activity to setCurrentActivity on the
 * WFApplication instance, if that instance exists.
 */
package com.ixretor.whosfanglobal.core.common.dialog.fragment

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.widget.FrameLayout

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.domain.global.WFApplication

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
open class BaseBottomSheetFragment : Hilt_BaseBottomSheetFragment() {


    /**
     * Returns 0 when the fragment has no activity, because the metrics object is then never
     * filled.
     */
    private fun getWindowHeight(): Int {
        // 전달 변수 할당
        val displayMetrics = DisplayMetrics()

        activity?.let {
            val windowManager = it.windowManager
            if (windowManager != null) {
                windowManager.defaultDisplay?.getMetrics(displayMetrics)
            }
        }

        return displayMetrics.heightPixels
    }


    private fun setupFullHeight(bottomSheetDialog: BottomSheetDialog) {
        // Throws if the dialog has no standard bottom sheet container.
        val bottomSheet = bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
        bottomSheet.setBackgroundColor(Color.TRANSPARENT)
        val behavior: BottomSheetBehavior<FrameLayout> = BottomSheetBehavior.from(bottomSheet)
        val layoutParams = bottomSheet.layoutParams
        val windowHeight = getWindowHeight()

        if (layoutParams != null) {
            layoutParams.height = windowHeight
        }
        // Skipping the collapsed state means that dragging down from expanded goes straight to
        // hidden instead of stopping at the peek height.
        behavior.setSkipCollapsed(true)
        bottomSheet.let { curBottomSheet ->
            curBottomSheet.layoutParams = layoutParams
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Runs on every show; the cast assumes the inherited onCreateDialog returns a
        // BottomSheetDialog.
        dialog.setOnShowListener { dialogInterface ->
            val bottomSheetDialog = dialogInterface as BottomSheetDialog
            setupFullHeight(bottomSheetDialog)
        }
        return dialog
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        activity?.let {
            WFApplication.globalApplicationContext?.apply {
                setCurrentActivity(it)
            }
        }
    }

    /**
     * setBottomSheet
     * @param view View
     */
    protected fun setBottomSheet(view: View) {
        val behavior = BottomSheetBehavior.from(view)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // A peek height of 0 means a collapsed sheet shows none of its content.
        behavior.peekHeight = 0
    }

    companion object {
        @JvmStatic
        fun newInstance(): BaseBottomSheetFragment {
            return BaseBottomSheetFragment()
        }
    }
}
