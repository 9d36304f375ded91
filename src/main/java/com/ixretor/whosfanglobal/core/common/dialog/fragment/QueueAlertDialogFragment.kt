/*
 * Creates a queue alert dialog and passes its OK and Cancel clicks to a listener. newInstance puts
 * the optional title and message resource ids into the fragment's arguments. The inflated layout
 * gets a reference to this fragment through data binding. The listener set through
 * setOnAlertDialogListener lives in this class's own field.
 */
package com.ixretor.whosfanglobal.core.common.dialog.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.StringRes
import androidx.databinding.DataBindingUtil

import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.databinding.DlgQueueAlertBinding

class QueueAlertDialogFragment : AlertDialogFragment() {
	companion object {
		fun newInstance(
			@StringRes titleRes: Int? = null,
			@StringRes contentRes: Int? = null,
		): QueueAlertDialogFragment {
			val bundle = Bundle()
			val alertDialogFragment = QueueAlertDialogFragment()

			// A null id leaves its key out of the bundle entirely; no placeholder is stored.
			titleRes?.also {
				bundle.putInt("titleResId", it)
			}

			contentRes?.also {
				bundle.putInt("messageResId", it)
			}

			alertDialogFragment.arguments = bundle
			return alertDialogFragment
		}
	}

	private lateinit var alertBinding: DlgQueueAlertBinding
	private var queueDialogListener: OnAlertDialogListener? = null

	/**
	 * The listener hears nothing unless the fragment has both a dialog and a tag, so a fragment
	 * shown without a tag reports no clicks.
	 */
	fun onClickCancel() {
		(dialog to tag).let { (dialog, tag) ->
			if (dialog != null && tag != null) {
				queueDialogListener?.onCancel(dialog, tag)
			}
		}
	}

	fun onClickOK() {
		(dialog to tag).let { (dialog, tag) ->
			if (dialog != null && tag != null) {
				queueDialogListener?.onOk(dialog, tag, null)
			}
		}
	}

	/**
	 * The base class implementation is not called, so only this field holds the listener.
	 */
	override fun setOnAlertDialogListener(listener: OnAlertDialogListener?) {
		queueDialogListener = listener
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		alertBinding = DataBindingUtil.inflate(inflater, R.layout.dlg_queue_alert, container, false)
		// Fills the layout's binding variable named fragment, giving binding expressions access to
		// this instance.
		alertBinding.fragment = this

		return alertBinding.root
	}
}
