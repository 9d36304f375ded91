/*
 * Chainable builder for AlertDialogFragment. Each setter stores one value and returns the builder.
 * build hands the stored values to newInstance in a fixed order, then sets the listener and the
 * custom View on the new fragment, each only if it was given.
 */
package dialog

import android.os.Bundle
import androidx.annotation.StringRes
import com.ixretor.whosfanglobal.common.dialog.fragment.AlertDialogFragment

/** Collects the settings of an AlertDialogFragment; build passes them to its newInstance. */
class AlertDialogBuilder {
    private var title: String? = null
    private var titleRes: Int? = null
    private var subTitleRes: Int? = null
    private var messageRes: Int? = null
    private var message: CharSequence? = null
    private var customViewRes: Int? = null
    private var positive: Int? = null
    private var negative: Int? = null
    private var data: Bundle? = null
    private var positiveBg: Int? = null
    private var negativeBg: Int? = null
    private var listener: AlertDialogFragment.AlertDialogListener? = null

    fun setTitle(@StringRes res: Int) = apply { titleRes = res }
    fun setTitle(text: String?) = apply { title = text }
    fun setSubTitle(@StringRes res: Int) = apply { subTitleRes = res }
    fun setMessage(@StringRes res: Int) = apply { messageRes = res }
    fun setMessage(text: CharSequence?) = apply { message = text }
    fun setCustomView(res: Int) = apply { customViewRes = res }
    /**
     * Kept apart from customViewRes. build does not pass it to newInstance; it sets it on the
     * created fragment afterwards.
     */
    private var customView: android.view.View? = null
    fun setCustomView(view: android.view.View) = apply { customView = view }
    /** 0 hides the button. */
    fun setPositiveButton(@StringRes res: Int) = apply { positive = res }
    fun setNegativeButton(@StringRes res: Int) = apply { negative = res }
    fun setPositiveBackground(res: Int) = apply { positiveBg = res }
    fun setNegativeBackground(res: Int) = apply { negativeBg = res }
    fun setArguments(args: Bundle?) = apply { data = args }
    /** Kept in the arguments as "requestCode". */
    fun setRequestCode(code: Int) = apply { data = (data ?: Bundle()).apply { putInt("requestCode", code) } }

    /** Answers OK and dismissal; without one the dialog's host answers. */
    fun setListener(l: AlertDialogFragment.AlertDialogListener?) = apply { listener = l }
    /** Dismissal goes to the same listener slot (AlertDialogListener.onDismissed). */
    fun setDismissListener(l: AlertDialogFragment.AlertDialogListener?) = apply { listener = l }

    /**
     * A null listener or custom View is simply not set on the fragment.
     */
    fun build(): AlertDialogFragment = AlertDialogFragment.newInstance(
        title, titleRes, subTitleRes, messageRes, message, customViewRes, positive, negative, data, positiveBg, negativeBg
    ).also { fragment -> listener?.let { fragment.setListener(it) }; customView?.let { fragment.setCustomView(it) } }
}
