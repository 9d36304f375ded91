/*
 * Builds the body of a report dialog with one checkbox per report reason, and acts as that
 * dialog's listener. init fills checkBoxs in the same order as REPORT_REASON, so the box at index
 * i stands for reason number i + 1. onOk turns the checked boxes into a comma-separated list of
 * those numbers and sends it to the content service for contentId, while onCancel only dismisses.
 */
package com.ixretor.whosfanglobal.core.common.dialog.customview

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.core.common.dialog.fragment.AlertDialogFragment
import com.ixretor.whosfanglobal.core.common.util.CommonUtils
import com.ixretor.whosfanglobal.data.api.lambda.ApiServiceManager
import com.ixretor.whosfanglobal.data.api.lambda.ContentService
import com.ixretor.whosfanglobal.data.api.lambda.EmptyCallback

class ReportDialogContentsView @JvmOverloads constructor(
    private val contentId: Int,
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr), AlertDialogFragment.OnAlertDialogListener {
    /**
     * The position in this array sets the number sent for each reason: R.string.report_1 at index
     * 0 is reported as "1".
     */
    private val REPORT_REASON = intArrayOf(
        R.string.report_1,
        R.string.report_2,
        R.string.report_3,
        R.string.report_4
    )

    /**
     * Null until init runs; onOk returns without sending a report while it is null.
     */
    private var checkBoxs: MutableList<CheckBox>? = null

    init {
        this.init()
    }

    fun getListener(): AlertDialogFragment.OnAlertDialogListener {
        return this
    }

    private fun init() {
        val inflater = LayoutInflater.from(this.context)
        // Inflated without attaching so checkboxes can be added first; the view joins this layout
        // only at the end of init.
        val view = inflater.inflate(R.layout.view_report_dialog_contents, this, false)
        val targetLayout = view.findViewById<ViewGroup>(R.id.layoutReasons)
        this.checkBoxs = ArrayList()

        for (i in REPORT_REASON.indices) {
            val checkBox = inflater.inflate(R.layout.chkbox_report_dialog, targetLayout, false) as CheckBox
            checkBox.setText(REPORT_REASON[i])
            this.checkBoxs?.add(checkBox)
            targetLayout.addView(checkBox)
        }

        this.addView(view)
    }

    override fun onCancel(dlg: Dialog, tag: String) {
        dlg.dismiss()
    }

    override fun onOk(dlg: Dialog, tag: String, args: Bundle?) {
        val cntBox = this.checkBoxs ?: return

        // Joins the 1-based positions of checked boxes, e.g. first and third checked gives "1,3";
        // with none checked the empty string is sent.
        var requestString = ""
        for (i in cntBox.indices) {
            if (cntBox[i].isChecked) {
                if (requestString.length == 0) requestString += (i + 1)
                else requestString += "," + (i + 1)
            }
        }

        // The response is passed to an EmptyCallback, and the toast and dismiss below run straight
        // away without waiting for it.
        ApiServiceManager.getInstance().getService(ContentService::class.java)
            .reportContent(this.contentId, requestString, EmptyCallback())

        CommonUtils.showToast(this.context, R.string.complete_report)
        dlg.dismiss()
    }
}
