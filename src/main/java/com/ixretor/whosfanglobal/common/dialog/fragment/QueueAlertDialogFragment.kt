/*
 * Reuses AlertDialogFragment's theme, listener lookup and argument keys, but inflates its own
 * layout and runs none of the base bind steps. It keeps a separate listener2, set only by
 * setListener, and notifyDismissed and notifyPositiveClick report through it without dismissing.
 */
package com.ixretor.whosfanglobal.common.dialog.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.databinding.DataBindingUtil
import com.ixretor.whosfanglobal.R
import databinding.QueueAlertDialogBinding

class QueueAlertDialogFragment : AlertDialogFragment() {
    private lateinit var alertBinding: QueueAlertDialogBinding
    private var listener2: AlertDialogListener? = null

    /**
     * The base listener is left untouched, so inherited methods such as onOkClick still use
     * whatever onAttach found.
     */
    override fun setListener(listener: AlertDialogListener?) {
        this.listener2 = listener
    }

    fun notifyDismissed() {
        if (dialog != null && tag != null) {
            listener2?.onDismissed(dialog!!, tag!!)
        }
    }

    fun notifyPositiveClick() {
        if (dialog != null && tag != null) {
            // Positive clicks carry no data Bundle here.
            listener2?.onPositiveClick(dialog!!, tag!!, null)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        alertBinding = DataBindingUtil.inflate(inflater, R.layout.dlg_queue_alert, container, false)

        alertBinding.dialog = this

        return alertBinding.root
    }

    companion object QueueAlertDialogFactory {
        /**
         * A null argument leaves its key out of the Bundle.
         */
        fun newInstance(
            @StringRes titleRes: Int? = null,
            @StringRes contentRes: Int? = null
        ): QueueAlertDialogFragment {
            val args = Bundle()
            val fragment = QueueAlertDialogFragment()

            if (titleRes != null) {
                args.putInt(STR_REF_TITLE_RES, titleRes)
            }

            if (contentRes != null) {
                args.putInt(STR_REF_MESSAGE_RES, contentRes)
            }

            fragment.arguments = args
            return fragment
        }
    }
}
