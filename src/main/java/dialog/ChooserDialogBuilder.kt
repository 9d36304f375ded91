/*
 * Chainable builder for BottomChooserDialogFragment. build passes the title and items to
 * newInstance, then sets the listener only if one was given.
 */
package dialog

import androidx.annotation.StringRes
import com.ixretor.whosfanglobal.common.dialog.fragment.BottomChooserDialogFragment

/** Collects the title and items of a BottomChooserDialogFragment. */
class ChooserDialogBuilder {
    /**
     * Stays 0 when setTitle is never called.
     */
    private var titleRes = 0
    private var items = ArrayList<BottomChooserDialogFragment.ChooserItem>()

    fun setTitle(@StringRes res: Int) = apply { titleRes = res }
    /**
     * The caller's list is stored as it is, not copied, so changes made to it before build are
     * included.
     */
    fun setItems(list: ArrayList<BottomChooserDialogFragment.ChooserItem>) = apply { items = list }

    private var listener: BottomChooserDialogFragment.ChooserListener<*>? = null

    fun setListener(l: BottomChooserDialogFragment.ChooserListener<*>) = apply { listener = l }

    fun build(): BottomChooserDialogFragment =
        BottomChooserDialogFragment.newInstance(titleRes, items).also { f -> listener?.let { f.setListener(it) } }
}
