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
import android.widget.RelativeLayout
import androidx.fragment.app.DialogFragment
import com.ixretor.whosfanglobal.R
import com.belnerex.sdk.greenp.databinding.DialogMessageBinding
import com.belnerex.sdk.greenp.v3.model.entity.SettingData
import com.belnerex.sdk.greenp.v3.ui.view.listener.DialogActionListener

class GreenpMessgeDialog : DialogFragment {
    companion object {
        /**
         * Shared by every instance: the last factory call or setThemeColor with a colour wins. It
         * must be set before any dialog shows a cancel button with a listener, or reading it
         * throws.
         */
        private lateinit var themeColor: String
        /**
         * 사용자에게 알림을 발송하는 단순 다이얼로그 생성
         * @param type 다이얼로그 제목 텍스트
         * @param button 커스텀 버튼 구성 텍스트
         * @param message 다이얼로그 메세지 텍스트
         * @return 다이얼로그 클래스 반환
         */
        fun createSimpleDialog(type: String, button: String, message: String, settingData: SettingData? = null) : GreenpMessgeDialog {
            settingData?.themeColor?.let { themeColor = it }
            // The button text fills the confirm slot and no listener is set, so tapping it just
            // dismisses.
            return GreenpMessgeDialog(type, button, _message = message)
        }
        /**
         * 사용자에게 알림을 발송하면서 콜백 액션 리스너까지 반환하는 콜백 다이얼로그 생성
         * @param type 다이얼로그 제목 텍스트
         * @param button 커스텀 버튼 구성 텍스트
         * @param message 다이얼로그 메세지 텍스트
         * @param listener 커스텀 버튼의 콜백을 받는 드라이얼로그 컬백 리스너 함수
         * @return 다이얼로그 클래스 반환
         */
        fun createCallbackDialog(type: String, button: String, message: String, settingData: SettingData? = null, listener: DialogActionListener) : GreenpMessgeDialog {
            settingData?.themeColor?.let { themeColor = it }
            // The button text fills the cancel slot, so taps reach the listener through
            // onConfirm() and onConfirm(false).
            val dialog = GreenpMessgeDialog(type, _cancel = button, _message = message)
            dialog.setActionHandleListener(listener)
            return dialog
        }
        /**
         * 사용자에게 알림을 발송하면서 두 개의 선택 콜백 액션 리스너까지 반환하는 콜백 다이얼로그 생성
         * @param title 다이얼로그 제목 텍스트
         * @param leftButton 좌측 버튼 구성 텍스트
         * @param rightButton 우측 버튼 구성 텍스트
         * @param message 다이얼로그 메세지 텍스트
         * @param listener 커스텀 버튼의 콜백을 받는 드라이얼로그 컬백 리스너 함수
         * @return 다이얼로그 클래스 반환
         */
        fun createMultiDialog(title: String, leftButton: String, rightButton: String, message: String, settingData: SettingData? = null, listener: DialogActionListener? = null) : GreenpMessgeDialog {
            settingData?.themeColor?.let { themeColor = it }
            // The left text becomes the confirm button and the right the cancel button.
            val dialog = GreenpMessgeDialog(title, leftButton, rightButton, message)
            listener?.let { dialog.setActionHandleListener(it) }
            return dialog
        }
        /**
         * 시스템 정의 다이얼로그 생성 (Default)
         * @param type 시스템 정의 타입
         * @return 다이얼로그 클래스 반환
         */
        fun createTypeDialog(type: GreenpDialogType, settingData: SettingData? = null) : GreenpMessgeDialog {
            settingData?.themeColor?.let { themeColor = it }
            return GreenpMessgeDialog(type)
        }
        /**
         * 다이얼로그에서 사용할 색상
         * @param color 색상
         */
        fun setThemeColor(color: String) {
            themeColor = color
        }
    }

    private var sendActionListener: DialogActionListener? = null
    private var uAdImageView: View? = null
    private var dialogType : GreenpDialogType? = null

    private var customType: String? = null
    private var check: String? = null
    private var cancel: String? = null
    private var message: String? = null

    private constructor(_type: GreenpDialogType) {
        dialogType = _type
    }

    private constructor(_customType: String, _check: String? = null, _cancel: String? = null, _message: String) {
        customType = _customType
        // Empty strings count as absent, so that button is hidden rather than shown blank.
        _check?.let { if(_check.isNotEmpty()) { check = it } }
        _cancel?.let { if(_cancel.isNotEmpty()) { cancel = it } }
        message = _message
    }

    /** For the system to recreate the dialog; its texts come back from the saved state. */
    constructor()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.let { state ->
            customType = state.getString("msg_custom_type")
            check = state.getString("msg_check")
            cancel = state.getString("msg_cancel")
            message = state.getString("msg_message")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("msg_custom_type", customType)
        outState.putString("msg_check", check)
        outState.putString("msg_cancel", cancel)
        outState.putString("msg_message", message)
    }

    fun setActionHandleListener(listener: DialogActionListener) {
        sendActionListener = listener
    }

    /**
     * 표시할 메세지를 변경하는 함수
     * @param message 새롭게 설정할 메세지
     */
    fun setMessage(message: String) {
        this.message = message
    }

    fun setUAdImage(view: View) {
        uAdImageView = view
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Blocks the back key as well as outside taps, so the dialog closes only through its
        // buttons.
        isCancelable = false
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DialogMessageBinding.inflate(inflater, container, false)

        // A typed dialog overwrites the slot texts each time the view is created. Custom dialogs
        // have dialogType null and keep their constructor values.
        when(dialogType) {
            GreenpDialogType.INFO -> {
                customType = getString(R.string.g_s_dialog_type_info)
                check = getString(R.string.g_s_dialog_confirm_check)
            }
            GreenpDialogType.WARN -> {
                customType = getString(R.string.g_s_dialog_type_warn)
                check = getString(R.string.g_s_dialog_confirm_check)
                cancel = getString(R.string.g_s_dialog_confirm_cancel)
            }
            GreenpDialogType.ERROR -> {
                customType = getString(R.string.g_s_dialog_type_error)
                cancel = getString(R.string.g_s_dialog_confirm_cancel)
            }
            GreenpDialogType.ACTION -> {
                customType = getString(R.string.g_s_dialog_type_info)
                cancel = getString(R.string.g_s_dialog_confirm_check)
            }
            // 값이 없으면 초기화값 사용
            else -> {}
        }

        binding.typeText.text = customType
        check?.let {
            binding.checkButton.text = it
            binding.checkButton.setOnClickListener {
                // With a listener, dismissing is left to the listener; without one, the tap only
                // closes the dialog.
                if(sendActionListener != null) sendActionListener!!.onConfirm(true)
                else dismiss()
            }
            binding.checkButton.visibility = View.VISIBLE
        } ?: let { binding.checkButton.visibility = View.GONE }
        message?.let {
            binding.messageText.text = it
        }
        cancel?.let {
            binding.cancelButton.text = it
            if(sendActionListener != null) {
                // The theme colour is parsed with Color.parseColor, so it must be a form like
                // "#RRGGBB" or a named colour.
                binding.cancelButton.setTextColor(ColorStateList.valueOf(Color.parseColor(themeColor)))
            }
            binding.cancelButton.setOnClickListener {
                if(sendActionListener != null) {
                    // Both overloads fire in this order, so a listener may override either one.
                    // The dialog is dismissed only while it is attached and the activity is not
                    // finishing.
                    sendActionListener!!.onConfirm()
                    sendActionListener!!.onConfirm(false)
                    if(isAdded && activity != null && !requireActivity().isFinishing) {
                        dismiss()
                    }
                } else dismiss()
            }
            binding.cancelButton.visibility = View.VISIBLE
        } ?: let { binding.cancelButton.visibility = View.GONE }

        // The divider separates two buttons, so it is shown only when both are present.
        if(cancel != null && check != null) {
            binding.buttonDivider.visibility = View.VISIBLE
        } else {
            binding.buttonDivider.visibility = View.GONE
        }

        uAdImageView?.let {
            // A View can have only one parent. Detaching it first lets the same image be reused
            // across view recreations.
            if(it.parent != null) (it.parent as ViewGroup).removeView(it)
            val layoutParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
            it.layoutParams = layoutParams
            binding.imageContainer.addView(it)
        }

        return binding.root
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        }
    }
}
