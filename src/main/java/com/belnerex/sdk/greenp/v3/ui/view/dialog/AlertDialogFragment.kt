/*
 * Builds an alert dialog that cannot be cancelled, from a title, up to two button labels and a
 * message, and lays them out in onCreateView. A null label hides its button, and the divider shows
 * only when both buttons exist. Instances come from the companion factories, each of which first
 * resets the shared _themeColor to the accent color. An optional ConfirmListener, set through
 * setActionHandleListener, takes over the button clicks. The texts survive recreation through
 * saved instance state and are read back in onCreate before the view is rebuilt.
 */
package com.belnerex.sdk.greenp.v3.ui.view.dialog

import android.app.Dialog
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.JsResult
import android.widget.RelativeLayout

import androidx.fragment.app.DialogFragment

import com.belnerex.sdk.greenp.v3.ColorPalette
import com.belnerex.sdk.greenp.v3.ConfirmListener
import com.belnerex.sdk.greenp.v3.FrameLayoutBinding
import com.belnerex.sdk.greenp.v3.LogLevel
import com.belnerex.sdk.greenp.v3.SettingData

import com.ixretor.whosfanglobal.R

/**
 * Alert dialog with a type title, an optional message, an optional image and up to two buttons.
 * Built through the companion factories. The no-argument constructor is for the system to recreate it.
 */
internal class AlertDialogFragment : DialogFragment {
    /**
     * Despite its name, the clicks of both buttons read this listener.
     */
    private var cancelListener: ConfirmListener? = null
    /**
     * Set only by the LogLevel constructor. When set, onCreateView overwrites customType, check
     * and cancel from string resources.
     */
    private var dialogType: LogLevel? = null
    /**
     * Only the texts go into saved instance state; this view, the listener and dialogType are kept
     * in fields only.
     */
    private var uAdImageView: View? = null

    private lateinit var customType: String
    /**
     * check is the left (check) button's label and cancel the right one's; a null label hides its
     * button.
     */
    private var cancel: String? = null
    private var check: String? = null

    private var message: String? = null

    /**
     * Sets no texts here. The title and button labels are filled in from dialogType when the view
     * is created.
     */
    private constructor(dialogType: LogLevel) {
        this.dialogType = dialogType
    }

    /**
     * After recreation through this constructor, dialogType stays null, so the when block in
     * onCreateView is skipped and the saved texts are used as they are.
     */
    constructor()

    /**
     * Empty check or cancel labels are treated like null, so that button is hidden rather than
     * shown blank.
     */
    private constructor(customType: String, check: String? = null, cancel: String? = null, message: String) {
        this.customType = customType
        if (check != null && check.isNotEmpty())
            this.check = check
        if (cancel != null && cancel.isNotEmpty())
            this.cancel = cancel
        this.message = message
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onCreate runs before onCreateView, so the saved texts are back in place before the view
        // reads them. check, cancel and message are overwritten even when the saved value is null.
        savedInstanceState?.let { state ->
            state.getString("alert_custom_type")?.let { customType = it }
            check = state.getString("alert_check")
            cancel = state.getString("alert_cancel")
            message = state.getString("alert_message")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Reading a lateinit property before it is set throws, so customType is saved only once it
        // has a value.
        if (::customType.isInitialized) {
            outState.putString("alert_custom_type", customType)
        }
        outState.putString("alert_check", check)
        outState.putString("alert_cancel", cancel)
        outState.putString("alert_message", message)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // With isCancelable false, back presses and outside taps cannot close the dialog, so it
        // closes only through a button that calls dismiss.
        isCancelable = false
        dialog.setCanceledOnTouchOutside(false);

        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without attaching; DialogFragment places the returned view in its dialog
        // itself.
        val view = inflater.inflate(R.layout.g_dialog_alert, container, false)

        val viewBinding = FrameLayoutBinding.bind(view)

        // customType is lateinit. It must be set here, by the string constructor or from saved state
        // before the title is set below.
        if (dialogType != null) {
            // Traced per level: INFO shows one check button; WARN shows check and cancel with the
            // divider between them; ERROR shows only a cancel button; ACTION also shows only the
            // cancel slot, but with the confirm label.
            when (dialogType) {
                LogLevel.INFO -> {
                    customType = getString(R.string.g_s_dialog_type_info)
                    check = getString(R.string.g_s_dialog_confirm_check)
                }
                LogLevel.WARN -> {
                    customType = getString(R.string.g_s_dialog_type_warn)
                    check = getString(R.string.g_s_dialog_confirm_check)
                    cancel = getString(R.string.g_s_dialog_confirm_cancel)
                }
                LogLevel.ERROR -> {
                    customType = getString(R.string.g_s_dialog_type_error)
                    cancel = getString(R.string.g_s_dialog_confirm_cancel)
                }
                // ACTION puts the confirm text on the cancel slot. Only that button shows, and its
                // clicks go through the listener.
                LogLevel.ACTION -> {
                    customType = getString(R.string.g_s_dialog_type_info)
                    cancel = getString(R.string.g_s_dialog_confirm_check)
                }

                else -> {}
            }
        }

         viewBinding.typeText.setText(customType)

        // With a listener, the check button only calls onConfirm(true) and leaves dismissal to the
        // listener. Without one, it just dismisses.
        if (check != null) {
            viewBinding.checkButton.setText(check)
            viewBinding.checkButton.setOnClickListener {
                if (cancelListener != null) {
                    cancelListener!!.onConfirm(true)
                } else {
                    dismiss()
                }
            }
            viewBinding.checkButton.visibility = View.VISIBLE
        } else {
             viewBinding.checkButton.visibility = View.GONE
        }
        // With a null message, messageText keeps whatever the layout gave it.
        if(message != null) {
             viewBinding.messageText.setText(message)
        }


        // The cancel label takes the shared theme color only when a listener is attached.
        if (cancel != null) {
             viewBinding.cancelButton.setText(cancel)
            if (cancelListener != null) {
                // Color.parseColor throws IllegalArgumentException on a string it cannot read, so
                // every value passed to changeThemeColor must be a color string such as "#FF5722".
                viewBinding.cancelButton.setTextColor(ColorStateList.valueOf(Color.parseColor(_themeColor)))
            }
            // A cancel click with no listener just dismisses. With one, onConfirm() runs, then
            // onConfirm(false), then the dialog dismisses itself.
            viewBinding.cancelButton.setOnClickListener {
                if (cancelListener != null) {
                    // The no-argument onConfirm runs before onConfirm(false). A listener that
                    // handles both sees two calls for a single tap.
                    cancelListener!!.onConfirm()
                    if (cancelListener != null) {
                        cancelListener!!.onConfirm(false)
                    }
                    // These checks skip dismiss once the fragment is detached or its activity is
                    // finishing.
                    if (isAdded) {
                        if (activity != null) {
                            if (!requireActivity().isFinishing) {
                                this@AlertDialogFragment.dismiss()
                            }
                        }
                    }
                } else {
                    dismiss()
                }
            }
             viewBinding.cancelButton.visibility = View.VISIBLE
        } else {
             viewBinding.cancelButton.visibility = View.GONE
        }
        // 두개 버튼있을때 선 가운데 표시
        if (cancel != null && check != null) {
             viewBinding.divider.visibility = View.VISIBLE
        } else {
            // 한개만있을때 선 가운데 표시 안함
             viewBinding.divider.visibility = View.GONE
        }

        uAdImageView?.let {
            // A view can have only one parent, so it is detached first. Otherwise addView would
            // throw when the dialog view is rebuilt.
            it.parent?.let { parent -> (parent as ViewGroup).removeView(it) }
            // RelativeLayout의 레이아웃 파라미터 생성
            val layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
            // 중앙 배치 설정
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
            // uAdImageView에 레이아웃 파라미터 설정
            it.layoutParams = layoutParams
            // 이미지 영역에 uAdImageView 추가
             viewBinding.imageContainer.addView(it)
        }

        return view
    }

    override fun onStart() {
        super.onStart()

        dialog?.window?.apply {
            // A transparent window background lets the dialog layout's own shape show instead of
            // the default window frame.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Lets the dialog window draw the system bar backgrounds itself.
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        }
    }

    companion object {
        /**
         * Shared by every instance and read when each view is created. Each factory resets it to
         * the accent color, so changeThemeColor takes effect only if called after the factory and
         * before the view is built.
         */
        private var _themeColor = "#000000"
        private fun getThemeColor(): String {
            return _themeColor
        }
        private fun setThemeColor(color: String) {
            // White or black input is replaced by the main text color.
            _themeColor = if (ColorPalette.isWhiteORBlack(color))
                ColorPalette.gr4_text_main_string
            else
                color
        }
        /**
         * A public wrapper over the private setter, so outside callers also get the white-or-black
         * replacement.
         */
        fun changeThemeColor(color: String) {
            setThemeColor(color)
        }

        fun createTypeDialog(type: LogLevel, settingData: SettingData? = null): AlertDialogFragment {
            // init color
            setThemeColor(ColorPalette.gr4_accent_main_string)

            // Only dialogType is set here. The title and labels come from string resources in
            // onCreateView, so they follow the device language.
            return AlertDialogFragment(dialogType = type)
        }

        fun createSimpleDialog(type: String, button: String, message: String, settingData: SettingData? = null): AlertDialogFragment {
            // init color
            setThemeColor(ColorPalette.gr4_accent_main_string)

            // The single label goes into the check slot with no listener, so a tap only dismisses.
            // An empty label leaves the dialog with no buttons at all.
            return AlertDialogFragment(type, button, null, message = message)
        }

        /**
         * The button label goes into the cancel slot, so this is a single-button dialog whose
         * click reaches the listener.
         */
        fun createCallbackDialog(type: String, button: String, message: String, settingData: SettingData? = null, listener: ConfirmListener): AlertDialogFragment {
            // init color
            setThemeColor(ColorPalette.gr4_accent_main_string)

            // Because a listener is set, the cancel label also takes the _themeColor color.
            return AlertDialogFragment(type, null, button, message = message).apply {
                setActionHandleListener(listener)
            }
        }

        /**
         * leftButton becomes the check button and rightButton the cancel button. Without a
         * listener, either button just dismisses.
         */
        fun createMultiDialog(title: String, leftButton: String, rightButton: String, message: String, settingData: SettingData? = null, listener: ConfirmListener? = null): AlertDialogFragment {
            // init color
            setThemeColor(ColorPalette.gr4_accent_main_string)

            val alertDialogFragment = AlertDialogFragment(title, leftButton, rightButton, message = message)
            // With a listener, both labels reach it: the left button calls onConfirm(true), and
            // the right calls onConfirm() then onConfirm(false) before the dialog dismisses
            // itself.
            listener?.let {
                alertDialogFragment.setActionHandleListener(listener)
            }

            return alertDialogFragment
        }

        /** A web page's JS confirm: OK answers true and closes the dialog, "취소" answers false. */
        fun createJsConfirmDialog(message: String, settingData: SettingData?, result: JsResult?): AlertDialogFragment =
            createMultiDialog("웹 페이지 확인", "OK", "취소", message, settingData).apply {
                // Set after createMultiDialog returns, so this is the listener the buttons reach.
                setActionHandleListener(object : ConfirmListener {
                    override fun onConfirm(flag: Boolean) {
                        // OK must dismiss here, because the check button leaves dismissal to the
                        // listener. "취소" needs no dismiss, since the cancel button closes the
                        // dialog after onConfirm(false).
                        if (flag) {
                            result?.confirm()
                            dismiss()
                        } else {
                            result?.cancel()
                        }
                    }
                })
            }
    }

    fun setActionHandleListener(listener: ConfirmListener) {
        // Must be set before the view is created if the cancel label is to take the theme color,
        // because that color is chosen in onCreateView. Clicks read the field at tap time.
        this.cancelListener = listener
    }

    fun setMessage(message: String) {
        // Read in onCreateView, so a message set after the view exists shows only once the view is
        // rebuilt.
        this.message = message
    }

    fun setUAdImage(view: View) {
        // Read in onCreateView, where the view is detached from any earlier parent and centered in
        // imageContainer.
        this.uAdImageView = view
    }
}
