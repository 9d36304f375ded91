/*
 * Shows a name-entry panel and submits the typed name as a star request for the signed-in account.
 * Pressing done on the keyboard, or OK on a dialog with an unrecognised tag, runs onOkClick, which
 * checks the name, shows progress and calls requestStar. This view listens to every notice it
 * shows and routes by tag; OK on the completion notice finishes a hosting CommunityActivity.
 */
package com.ixretor.whosfanglobal.core.common.dialog.customview

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout

import androidx.fragment.app.FragmentManager

import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.core.common.dialog.builder.AlertDialogBuilder
import com.ixretor.whosfanglobal.core.common.dialog.fragment.AlertDialogFragment
import com.ixretor.whosfanglobal.core.common.util.StringUtils
import com.ixretor.whosfanglobal.data.api.data.State
import com.ixretor.whosfanglobal.data.api.lambda.ApiServiceManager
import com.ixretor.whosfanglobal.data.api.lambda.DefaultCallback
import com.ixretor.whosfanglobal.data.api.lambda.MemberService
import com.ixretor.whosfanglobal.data.api.response.BaseResponse
import com.ixretor.whosfanglobal.domain.global.usermanager.V4AccountManager
import com.ixretor.whosfanglobal.presentation.community.view.CommunityActivity

/**
 * fm is required because every notice dialog is shown through it; starName, when non-null, becomes
 * the initial text.
 */
class AddStarDialogContentsView @JvmOverloads constructor(
    private val starName: String? = null,
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private val fm: FragmentManager
) :
    FrameLayout(context, attrs, defStyleAttr),
    AlertDialogFragment.OnAlertDialogListener {
    companion object {
        private const val TAG_DLG_COMPLETE = "dlg_complete"
        private const val TAG_DLG_ADDSTAR = "dlg_addstar"
        private const val TAG_DLG_ALERT = "dlg_alert"
    }

    /**
     * Made visible when a request starts and hidden in requestCompleted; null if the layout has no
     * view with this id.
     */
    private var progress: View? = null
    private var editText: EditText? = null

    /**
     * This runs after the property initializers above, so progress and editText keep the views
     * init() assigns them.
     */
    init {
        init()
    }

    private fun init() {
        // Inflated without attaching so the listener and text are set first; addView below
        // attaches it.
        val v: View? = LayoutInflater.from(context).inflate(R.layout.pnl_add_star, this, false)

        if (v != null) {
            progress = v.findViewById(R.id.progress)
            editText = v.findViewById(R.id.edt_name)
            editText?.setOnEditorActionListener { _, i, _ ->
                if (i == EditorInfo.IME_ACTION_DONE) {
                    onOkClick()
                }
                // Returning false leaves the action unconsumed, so the default handling for done
                // still runs.
                return@setOnEditorActionListener false
            }

            if (starName != null) {
                editText?.setText(starName)
            }
        }

        addView(v)
    }

    private fun onOkClick() {
        // Strips leading and trailing characters at or below the space, so a tab-padded " Ann"
        // becomes "Ann" and a blank entry becomes empty.
        val name = editText!!.text.toString().trim { it <= ' ' }
        if (StringUtils.isEmpty(name)) {
            val message = resources.getString(R.string.add_star_enter_valid_name)
            // The alert tag makes OK only dismiss, leaving the panel open for another try.
            showAlertDialog(message, TAG_DLG_ALERT)
            return
        }
        progress?.visibility = View.VISIBLE

        ApiServiceManager.getInstance().getService(MemberService::class.java)
            .requestStar(
                V4AccountManager.getAccount()?.userDetail?.userIdx!!.toInt(),
                name,
                object : DefaultCallback<BaseResponse<State>>() {
                    // Errors take the same path as responses, so the completion notice appears
                    // either way.
                    override fun onError(e: Throwable) {
                        requestCompleted(name)
                    }

                    override fun onResponse(response: BaseResponse<State>?) {
                        // An IllegalStateException here is dropped, but not on the error path.
                        try {
                            requestCompleted(name)
                        } catch (e: IllegalStateException) {
                        }
                    }
                })
    }

    @SuppressLint("StringFormatMatches")
    private fun requestCompleted(name: String) {
        progress?.visibility = View.GONE
        val messageFormat = resources.getString(R.string.add_star_completed)
        val message = String.format(messageFormat, name)
        showAlertDialog(message, TAG_DLG_COMPLETE)
    }

    private fun showAlertDialog(content: CharSequence, tag: String) {
        // Every notice uses this view as listener, so onOk must tell them apart by tag.
        AlertDialogBuilder().setTitleResId(R.string.alert_notice)
            .setContentsText(content)
            .setPositiveButton(R.string.ok)
            .setNegativeButton(0)
            .setListener(this)
            .build()
            .show(fm, tag)
    }

    fun getListener(): AlertDialogFragment.OnAlertDialogListener {
        return this
    }

    override fun onCancel(dlg: Dialog, tag: String) {
        dlg.dismiss()
    }

    override fun onOk(dlg: Dialog, tag: String, data: Bundle?) {
        if (tag.equals(TAG_DLG_COMPLETE, ignoreCase = true)) {
            dlg.dismiss()

            // 아티스트 등록 요청이 완료되면 커뮤니티 액티비티 종료
            val context = context
            if (context is CommunityActivity) {
                context.finish()
            }
        } else if (tag.equals(TAG_DLG_ALERT, ignoreCase = true)) {
            dlg.dismiss()
        } else {
            // Any other tag resubmits the current text.
            onOkClick()
        }
    }
}
