/*
 * Builds a padded TextView holding the explanation for the chart type and term. It shows the view
 * in a focusable popup, sized to its content, that drops down below the anchor.
 */
package com.ixretor.whosfanglobal.hanteochart.view.popup

import android.content.Context
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.hanteochart.enums.ChartExplainResourceEnum

/**
 * Explains how the chart of the given type and term is counted, next to the info button.
 */
class TermChartPopup(
    private val context: Context?,
    private val anchorView: View?,
    private val selectedTerm: Int,
    private val chartType: String,
) {
    fun show() {
        // Without a context, nothing is built or shown.
        val ctx = context ?: return
        val text = TextView(ctx).apply {
            setBackgroundResource(R.drawable.bg_chart_popup)
            // These padding values are raw pixels, not dp.
            setPadding(24, 16, 24, 16)
            setText(ChartExplainResourceEnum.getExplainResource(chartType, selectedTerm))
        }
        PopupWindow(text, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
            isOutsideTouchable = true
            // With no anchor, the popup is built but never shown.
            anchorView?.let { showAsDropDown(it) }
        }
    }
}
