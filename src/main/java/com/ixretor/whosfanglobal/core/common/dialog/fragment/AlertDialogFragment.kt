/*
 * Shows an alert dialog whose title, subtitle, message, buttons, close button and optional custom
 * view are driven by the arguments Bundle that create builds. onCreateView inflates the data-bound
 * layout and runs the setters in a fixed order, so later setters override message visibility set
 * by earlier ones. Ok, close and cancel events go to an OnAlertDialogListener, which comes from
 * the setter or is found in onAttach on the host activity or parent fragment. Without a listener
 * the fragment simply dismisses itself. A custom view must be handed over with setCustomViewData
 * before the view is created.
 */
package com.ixretor.whosfanglobal.core.common.dialog.fragment

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment

import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.core.common.util.StringUtils
import com.ixretor.whosfanglobal.databinding.DlgAlertBinding

/*
* 메세지, 버튼이 한개 또는 버튼이 두개인 다이얼로그
* */
open class AlertDialogFragment : AppCompatDialogFragment() {

    /**
     * OnAlertDialogListener
     * : 다이얼로그 버튼 클릭 이벤트 처리를 위한 콜백 인터페이스
     */
    interface OnAlertDialogListener {
        /**
         * 다이얼로그가 취소되거나 닫기를 클릭하면 호출됨
         * @param dlg
         * @param tag
         */
        fun onCancel(dlg: Dialog, tag: String)

        /**
         * 다이얼로그에서 "확인"을 클릭하면 호출됨
         * @param dlg
         * @param tag
         * @param args
         */
        fun onOk(dlg: Dialog, tag: String, args: Bundle?)


    }


    /**
     * Assigned in onCreateView, and every setter below reads it, so none of them may run before
     * the view is created.
     */
    protected lateinit var binding: DlgAlertBinding
    /**
     * Kept in a plain field rather than the arguments Bundle, so a fragment recreated by the
     * system starts without it, and setCustomView reads it only once during onCreateView.
     */
    private var customView: View? = null

    /**
     * Exposed as a plain field to Java callers and subclasses; when it is null, the click and
     * cancel handlers fall back to dismiss().
     */
    @JvmField
    protected var listener: OnAlertDialogListener? = null


    /**
     * setContents
     * : 컨텐츠 세팅
     */
    private fun setContents() {
        // Hides the message first so the outcome of this method decides its visibility, overriding
        // what setTitle and setSubTitle set earlier; with no arguments it stays hidden.
        binding.txtMessage.visibility = View.GONE
        // Literal message text wins over messageResId; create always stores this key, and a stored
        // null reads back as the null default.
        val msg: CharSequence? = arguments?.getCharSequence("messageText", null)
        if (msg != null) {
            binding.txtMessage.text = msg
            binding.txtMessage.visibility = View.VISIBLE
        } else if (arguments != null) {
            val msgRes = arguments?.getInt("messageResId", 0)
            // An id of 0 or less, including an absent key read as 0, leaves the message hidden.
            if (msgRes != null && msgRes > 0 && StringUtils.isEmpty(binding.txtMessage.getText())) {
                binding.txtMessage.setText(msgRes)
                binding.txtMessage.visibility = View.VISIBLE
            } else {
                binding.txtMessage.visibility = View.GONE
            }
        }
    }

    /**
     * setCustomView
     * : 커스텀뷰를 설정함
     */
    private fun setCustomView() {
        val viewLayout: FrameLayout = binding.pnlCustomView
        // Nothing is added unless setCustomViewData was called before onCreateView.
        if (customView == null) {
            return
        }
        viewLayout.addView(customView)
        viewLayout.visibility = View.VISIBLE
        // Custom content replaces the message text, which is why this runs after setContents.
        binding.txtMessage.visibility = View.GONE
    }

    /**
     * setNegativeButton
     * : 취소 버튼 설정
     */
    private fun setNegativeButton() {
        binding.btnCancel.apply {
            // An absent key falls back to the cancel string, while create(negativeButtonResId = 0)
            // stores 0 and hides the button.
            val negRadiusId = arguments?.getInt("negativeButtonResId", R.string.cancel)
            if (negRadiusId != null) {
                if (negRadiusId == 0) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                    setText(negRadiusId)
                    // Read without a default, so a missing key gives 0 and the layout's own look
                    // is kept; a non-zero drawable id also switches the text to the pink color and
                    // the default typeface.
                    val bg = arguments?.getInt("negativeButtonBg")
                    if (bg != null) {
                        if (bg != 0) {
                            background = resources.getDrawable(bg, null)
                            setTextColor(resources.getColor(R.color.event_tutorial_pink, null))
                            typeface = Typeface.DEFAULT
                        }
                    }
                }
            }
        }
    }

    /**
     * setPositiveBtn
     * : 확인 버튼 설정
     */
    private fun setPositiveBtn() {
        binding.btnPositive.apply {
            // With no arguments the button keeps the layout's text and style.
            arguments?.apply {
                // A missing key uses the ok string; unlike the negative button, no value here
                // hides the button.
                val positiveButtonResId = getInt("positiveButtonResId", R.string.ok)
                setText(positiveButtonResId)
                val bg = getInt("positiveButtonBg")
                // Same background rule as the negative button, but with white text.
                if (bg != 0) {
                    background = resources.getDrawable(bg, null)
                    setTextColor(resources.getColor(R.color.white, null))
                    typeface = Typeface.DEFAULT
                }
            }
        }
    }

    /**
     * setSubTitle
     * : 다이얼로그의 서브 타이틀 설정
     */
    private fun setSubTitle() {
        if (arguments != null) {
            // A missing key reads as 0, which counts as no subtitle.
            val subTitle: Int? = arguments?.getInt("subTitleResId")
            if (subTitle != null && subTitle > 0) {
                binding.txtSubtitle.setText(subTitle)
                binding.txtMessage.visibility = View.VISIBLE
            } else {
                // Without a subtitle id the subtitle row is hidden; the message visibility set
                // here is decided again by setContents.
                binding.txtSubtitle.visibility = View.GONE
                binding.txtMessage.visibility = View.VISIBLE
            }
        } else {
            binding.txtSubtitle.visibility = View.GONE
        }
    }

    /**
     * setTitle
     * : 다이얼로그의 타이틀 설정
     */
    private fun setTitle(): DlgAlertBinding {
        // Literal title text takes priority; create always stores the key, so a null titleText
        // falls through to the resource id.
        val title: String? = arguments?.getString("titleText")
        if (title != null) {
            binding.txtTitle.text = title
        } else if (arguments !== null) {
            // An absent key falls back to the notice string, so create() with no title still shows
            // one, while an explicit titleResId of 0 hides the title.
            val titleRes = arguments?.getInt("titleResId", R.string.alert_notice)
            binding.txtTitle.run {
                if (titleRes != null) {
                    if (titleRes > 0) {
                        setText(titleRes)
                        binding.txtMessage.run {


                            visibility = View.VISIBLE

                        }
                    } else this.visibility = View.GONE
                }
            }
        } else {
            // Reached only when there are no arguments at all, as with a fragment built through
            // the bare constructor.
            binding.txtTitle.visibility = View.GONE
            binding.txtMessage.visibility = View.VISIBLE
        }
        return binding
    }

    override fun getTheme(): Int {
        return R.style.AppTheme_Dialog
    }

    @RequiresApi(Build.VERSION_CODES.R)
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A listener that was set explicitly is kept; otherwise the host activity is tried, then
        // the parent fragment, which wins if both implement the interface.
        if (listener == null) {
            if (context is OnAlertDialogListener) {
                listener = context
            }
            val parentFragment: Fragment? = parentFragment
            if (parentFragment is OnAlertDialogListener) {
                listener = parentFragment
            }
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Nothing is reported when there is no dialog or the fragment was shown without a tag,
        // because the listener call needs both.
        if (this.dialog == null || getTag() == null) {
            return
        }

        // With a listener, closing is left to it; this method dismisses only when no listener
        // exists.
        if (listener != null) {
            listener!!.onCancel(requireDialog(), getTag()!!)
        } else {
            dismiss()
        }
    }

    /**
     * Same routing as onCancel: a close click is reported as a cancel, and dismissal is left to
     * the listener if one is set.
     */
    fun onCloseClick() {
        if (dialog == null || getTag() == null) {
            return
        }
        if (listener != null) {
            listener!!.onCancel(requireDialog(), getTag()!!)
            return
        }
        dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.dlg_alert, container, false)
        // Gives the layout's binding expressions access to this fragment.
        binding.fragment = this

        // Order matters: setContents resets the message visibility touched by setTitle and
        // setSubTitle, and setCustomView hides the message afterwards when a custom view exists.
        setTitle()
        setSubTitle()
        setContents()
        setPositiveBtn()
        setNegativeButton()
        setCustomView()
        setCloseBtnVisibility()

        return binding.root
    }

    /**
     * Open so subclasses can change the ok action; the listener receives the whole arguments
     * Bundle, including any extra data passed to create.
     */
    open fun onOkClick() {
        if (dialog == null || getTag() == null) {
            return
        }
        if (listener != null) {
            listener!!.onOk(requireDialog(), getTag()!!, arguments)
            return
        }
        dismiss()
    }

    fun setCloseBtnVisibility() {
        // Defaults to hidden when the arguments or the key are missing.
        val isVisibility = arguments?.getBoolean("btnCloseVisibility", false)
        if (isVisibility == true) {
            binding.btnClose.visibility = View.VISIBLE
        } else {
            binding.btnClose.visibility = View.GONE
        }
    }

    /**
     * Takes effect only if called before the dialog's view is created.
     */
    fun setCustomViewData(view: View) {
        this.customView = view
    }

    /**
     * Setting this before the fragment attaches makes onAttach keep it instead of searching the
     * host.
     */
    open fun setOnAlertDialogListener(listener: OnAlertDialogListener?) {
        this.listener = listener

    }

    companion object {
        const val TAG = "AlertDialogFragment"

        const val ARG_TITLE_RES_ID = "titleResId"
        const val ARG_SUB_TITLE_RES_ID = "subTitleResId"
        const val ARG_TITLE_TEXT = "titleText"
        const val ARG_MESSAGE_RES_ID = "messageResId"
        const val ARG_MESSAGE_TEXT = "messageText"
        const val ARG_CUSTOM_VIEW_RES_ID = "customViewResId"
        const val ARG_POSITIVE_BUTTON_RES_ID = "positiveButtonResId"
        const val ARG_NEGATIVE_BUTTON_RES_ID = "negativeButtonResId"
        const val ARG_POSITIVE_BUTTON_BG = "positiveButtonBg"
        const val ARG_NEGATIVE_BUTTON_BG = "negativeButtonBg"
        const val ARG_BTN_CLOSE_VISIBILITY = "btnCloseVisibility"

        /**
         * create 함수
         * @param titleText String, null 이면 titleResId 사용
         * @param customViewResId int
         * @param message CharSequence
         * @param msgResId : Int
         * @param positiveButtonResId int or null, null 이면 기본 확인 문구
         * @param negativeButtonResId int or null, 0 이면 취소 버튼 숨김
         * @param positiveButtonBg int or null, 확인 버튼 배경 변경
         * @param negativeButtonBg int or null, 취소 버튼 배경 변경
         */
        @JvmStatic
        fun create(
            titleText: String? = null ,
            titleResId: Int? = null ,
            subTitleResId: Int? = null ,
            msgResId: Int? = null ,
            message: CharSequence? = null ,
            customViewResId: Int? = null ,
            positiveButtonResId: Int? = null ,
            negativeButtonResId: Int? = null ,
            data: Bundle? = null ,
            positiveButtonBg: Int? = null,
            negativeButtonBg: Int? = null ,
            btnCloseVisibility: Boolean = false
        ): AlertDialogFragment {
            // Optional ids are stored only when non-null, so the setters' getInt defaults apply to
            // anything left out; titleText and message are always stored, possibly as null.
            val fragment = AlertDialogFragment()
            val bundle = Bundle()
            bundle.putString(ARG_TITLE_TEXT, titleText)
            if (titleResId != null) {
                bundle.putInt(ARG_TITLE_RES_ID, titleResId)
            }
            if (subTitleResId != null) {
                bundle.putInt(ARG_SUB_TITLE_RES_ID, subTitleResId)
            }
            if (msgResId != null) {
                bundle.putInt(ARG_MESSAGE_RES_ID, msgResId)
            }
            bundle.putCharSequence(ARG_MESSAGE_TEXT, message)
            if (customViewResId != null) {
                bundle.putInt(ARG_CUSTOM_VIEW_RES_ID, customViewResId)
            }
            if (positiveButtonResId != null) {
                bundle.putInt(ARG_POSITIVE_BUTTON_RES_ID, positiveButtonResId)
            }
            if (negativeButtonResId != null) {
                bundle.putInt(ARG_NEGATIVE_BUTTON_RES_ID, negativeButtonResId)
            }
            if (positiveButtonBg != null) {
                bundle.putInt(ARG_POSITIVE_BUTTON_BG, positiveButtonBg)
            }
            if (negativeButtonBg != null) {
                bundle.putInt(ARG_NEGATIVE_BUTTON_BG, negativeButtonBg)
            }
            if (btnCloseVisibility == true) {
                bundle.putBoolean(ARG_BTN_CLOSE_VISIBILITY, true)
            } else {
                bundle.putBoolean(ARG_BTN_CLOSE_VISIBILITY, false)
            }
            // Merged last, so keys in data replace entries of the same name written above; for
            // example, data holding titleText overrides the titleText parameter, and all of data
            // comes back to the listener in onOk.
            if (data != null) {
                bundle.putAll(data)
            }
            fragment.arguments = bundle
            return fragment
        }
    }
}
