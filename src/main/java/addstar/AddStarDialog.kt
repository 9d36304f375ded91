/*
 * A FrameLayout that inflates pnl_add_star, reads a star name and sends it through
 * MemberApi.requestStar, showing the progress view while the call is pending. It is also the
 * AlertDialogListener for the alerts it shows in childFragmentManager, and the tag of the clicked
 * dialog decides the outcome. The empty-name alert only closes, the completed alert closes and
 * finishes a hosting CommunityActivity, and any other tag sends the name. Done on the keyboard
 * also sends it.
 */
package addstar

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.api.lambda.MemberApi
import com.ixretor.whosfanglobal.common.dialog.fragment.AlertDialogFragment
import com.ixretor.whosfanglobal.community.CommunityActivity
import com.ixretor.whosfanglobal.global.usermanager.V4AccountManager
import dialog.AlertDialogBuilder
import network.ServiceLocator
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Content of the "request a star" dialog: the user types a star's name and OK sends the request
 * (POST users/{user_num}/star/request). The completed dialog closes a star page that opened it.
 */
class AddStarDialog @JvmOverloads constructor(
    starName: String? = null,
    context: Context,
    private val childFragmentManager: FragmentManager
) : FrameLayout(context), AlertDialogFragment.AlertDialogListener {
    private val progress: View
    private val editText: EditText

    /**
     * Returns this view, whose onPositiveClick decides by dialog tag whether to close, finish or
     * send.
     */
    val listener: AlertDialogFragment.AlertDialogListener
        get() = this

    init {
        val v = LayoutInflater.from(context).inflate(R.layout.pnl_add_star, this, false)
        progress = v.requireViewById(R.id.progress)
        editText = v.requireViewById(R.id.edt_name)
        editText.setOnEditorActionListener { _, action, _ ->
            if (action == EditorInfo.IME_ACTION_DONE) onOkClick()
            // Returning false leaves the editor action unconsumed, so the keyboard's own handling
            // of Done still runs after the send.
            false
        }
        if (starName != null) editText.setText(starName)
        addView(v)
    }

    private fun onOkClick() {
        // Because the name is trimmed, a name made only of spaces counts as empty and shows the
        // alert instead of sending a request.
        val name = editText.text.toString().trim()
        if (name.isEmpty()) {
            showAlertDialog(resources.getString(R.string.add_star_enter_valid_name), TAG_DLG_ALERT)
            return
        }
        progress.visibility = View.VISIBLE
        val userIdx = V4AccountManager.accountDto?.userDetail?.userIdx?.toInt() ?: 0
        // A failed request also ends in the completed dialog.
        ServiceLocator.getService(MemberApi::class.java)
            .requestStar(userIdx, mapOf("name" to name))
            .enqueue(completion(name))
    }

    /**
     * The callback is generic over the response type so it fits whatever requestStar returns. In
     * Retrofit, onResponse runs for any HTTP status, not only for success.
     */
    private fun <T> completion(name: String) = object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) = requestCompleted(name)
        override fun onFailure(call: Call<T>, t: Throwable) = requestCompleted(name)
    }

    private fun requestCompleted(name: String) {
        progress.visibility = View.GONE
        // The name fills the format slot of add_star_completed; for example, a template "%s
        // requested" with the name "Kim" reads "Kim requested".
        showAlertDialog(String.format(resources.getString(R.string.add_star_completed), name), TAG_DLG_COMPLETE)
    }

    private fun showAlertDialog(message: CharSequence, tag: String) {
        // The dialog reports back to this view, and the tag passed to show is what onPositiveClick
        // and onDismissed receive.
        AlertDialogBuilder().setMessage(message).setPositiveButton(R.string.ok).setNegativeButton(0).build()
            .apply { setListener(this@AddStarDialog) }
            .show(childFragmentManager, tag)
    }

    /** OK on the request dialog itself sends the name; on the completed one it closes the screen that asked. */
    override fun onPositiveClick(dialog: Dialog, tag: String, data: Bundle?) {
        when (tag) {
            TAG_DLG_ALERT -> dialog.dismiss()
            TAG_DLG_COMPLETE -> {
                dialog.dismiss()
                (context as? CommunityActivity)?.finish()
            }
            else -> onOkClick()
        }
    }

    override fun onDismissed(dialog: Dialog, tag: String) {
        // Dismissing any alert, whatever its tag, only closes it, without sending the name or
        // finishing the screen.
        dialog.dismiss()
    }

    companion object {
        private const val TAG_DLG_COMPLETE = "dlg_complete"
        private const val TAG_DLG_ALERT = "dlg_alert"
    }
}
