/*
 * Toast, snackbar and alert helpers for the star page and chat screens. Each helper does nothing
 * when given a null context, view or activity.
 */
package util

import android.content.Context
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.ixretor.whosfanglobal.R
import dialog.AlertDialogBuilder

/** Messages of the star page and its tabs. */
object CommonUtils {
    @JvmStatic
    fun showMessage(context: Context?, resId: Int) {
        // A null context, for example from a detached fragment, skips the toast instead of
        // throwing.
        if (context != null) Toast.makeText(context, resId, Toast.LENGTH_SHORT).show()
    }

    /** An alert for a failed request; type 2 is a network or server failure. */
    @JvmStatic
    fun showErrorDialog(activity: FragmentActivity, type: Int) {
        // Any type other than 2 shows the generic failure message. The dialog is tagged
        // "dlg_error" in the activity's fragment manager.
        AlertDialogBuilder().setMessage(if (type == 2) R.string.msg_network_error else R.string.msg_failed)
            .setPositiveButton(R.string.ok).setNegativeButton(0).build()
            .show(activity.supportFragmentManager, "dlg_error")
    }

    @JvmStatic
    fun handleResponseError(activity: FragmentActivity) = showErrorDialog(activity, 1)

    @JvmStatic
    fun showError(activity: FragmentActivity?, type: Int) {
        if (activity != null) showErrorDialog(activity, type)
    }

    /** Shows a message from the server under the view (chat screens). */
    @JvmStatic
    fun showMessage(view: android.view.View?, text: String) {
        if (view != null) com.google.android.material.snackbar.Snackbar.make(view, text, com.google.android.material.snackbar.Snackbar.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun setText(view: android.widget.TextView?, text: CharSequence?) {
        // Compares string forms so equal text is not set again. A null text against an empty view
        // gives null versus "", which still counts as a change.
        if (view != null && view.text.toString() != text?.toString()) view.text = text
    }
}
