/*
 * Listens to an AlertDialogFragment for one content code and acts only on OK or dismissal;
 * getListener hands the dialog this same object.
 */
package report

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.common.dialog.fragment.AlertDialogFragment
import com.ixretor.whosfanglobal.common.util.CommonUtils
import network.LikeService
import network.NoopCallback
import network.ServiceLocator

/** Answers the report dialog of a content: OK sends the report (the dialog offers no reasons) and thanks the user. */
class ReportHelper(private val contentCode: Int, private val context: Context) : AlertDialogFragment.AlertDialogListener {
    /** The same object closes the dialog when it is dismissed. */
    fun getListener(): AlertDialogFragment.AlertDialogListener = this

    override fun onPositiveClick(dialog: Dialog, tag: String, data: Bundle?) {
        // The reason argument is always empty and no result is awaited, so the thank-you toast
        // doesn't mean the server accepted the report.
        ServiceLocator.getService(LikeService::class.java).reportContent(contentCode, "", NoopCallback())
        CommonUtils.showToastRes(context, R.string.complete_report)
        dialog.dismiss()
    }

    override fun onDismissed(dialog: Dialog, tag: String) {
        dialog.dismiss()
    }
}
