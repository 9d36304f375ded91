/*
 * Shows a modal alert whose title, subtitle, message, two buttons and optional extra view are all
 * driven by the arguments Bundle built by newInstance. onCreateView inflates the layout, hands the
 * fragment to the binding and runs the bind steps in a fixed order, so later steps decide the
 * final visibility of the message view. Button and cancel events go to an AlertDialogListener
 * taken from setListener, the host activity or the parent fragment; when one exists the fragment
 * does not dismiss itself, otherwise it calls dismiss.
 */
package com.ixretor.whosfanglobal.common.dialog.fragment

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.databinding.DataBindingUtil
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.common.util.StringUtils
import databinding.AlertDialogBinding

open class AlertDialogFragment :
    AppCompatDialogFragment() {
    /**
     * Held only in this field, not in arguments, and attached only inside onCreateView, so
     * setCustomView must be called before the view is created.
     */
    private var customView: View? = null

    protected lateinit var binding: AlertDialogBinding
    /**
     * onAttach fills this only while it is still null, so a listener passed through setListener
     * beforehand is kept.
     */
    @JvmField protected var listener: AlertDialogListener? = null

    open fun setListener(listener: AlertDialogListener?) {
        this.listener = listener
    }

    /**
     * A title string wins over a title resource. With arguments present but no resource key, the
     * default alert_notice string is shown; a stored id of 0 or below hides the title. The message
     * visibility set here is overwritten later by bindMessage.
     */
    private fun bindTitle(): AlertDialogBinding {
        val title = arguments?.getString(STR_REF_TITLE_TEXT)

        if (title != null) {
            binding.tvAlerTitle.text = title
        } else {
            arguments?.let {
                val resId = it.getInt(STR_REF_TITLE_RES, R.string.alert_notice)
                if (resId > 0) {
                    binding.tvAlerTitle.setText(resId)
                    binding.tvText.visibility = View.VISIBLE
                } else {
                    binding.tvAlerTitle.visibility = View.GONE
                }
            } ?: kotlin.run { binding.tvAlerTitle.visibility = View.GONE; binding.tvText.visibility = View.VISIBLE }
        }

        return binding
    }

    private fun bindSubTitle() {
        arguments?.let {
            // A missing key reads as 0, so the subtitle stays hidden unless a positive resource id
            // was passed.
            val resId = it.getInt(STR_REF_SUB_TITLE_RES)

            if (resId > 0) {
                binding.tvSubTitle.setText(resId)
                binding.tvText.visibility = View.VISIBLE
            } else {
                binding.tvSubTitle.visibility = View.GONE
                binding.tvText.visibility = View.VISIBLE
            }
        } ?: kotlin.run { binding.tvSubTitle.visibility = View.GONE }
    }

    private fun bindMessage() {
        // Hiding first makes this step the one that decides message visibility, replacing whatever
        // bindTitle and bindSubTitle set.
        binding.tvText.visibility = View.GONE

        val messageText = arguments?.getCharSequence(STR_REF_MESSAGE_TEXT, null)
        val messageRes = arguments?.getInt(STR_REF_MESSAGE_RES, 0)

        if (messageText != null) {
            binding.tvText.text = messageText
            binding.tvText.visibility = View.VISIBLE
        } else if (messageRes != null && messageRes > 0 && StringUtils.isEmpty(binding.tvText.text)) {
            binding.tvText.setText(messageRes)
            binding.tvText.visibility = View.VISIBLE
        } else {
            binding.tvText.visibility = View.GONE
        }
    }

    private fun bindPositiveButton() {
        arguments?.let { bundle ->
            val resId = bundle.getInt(STR_REF_POSITIVE_BUTTON_RES, R.string.ok)
            binding.tvPositive.setText(resId)
            arguments?.let {
                val background = it.getInt(STR_REF_POSITIVE_BUTTON_BG)

                // A background of 0, which is also what a missing key reads as, keeps the layout's
                // styling; any other id applies that drawable with white text and the default
                // typeface.
                if (background != 0) {
                    binding.tvPositive.background = binding.tvPositive.resources.getDrawable(background, null)
                    binding.tvPositive.setTextColor(binding.tvPositive.resources.getColor(R.color.white, null))
                    binding.tvPositive.typeface = Typeface.DEFAULT
                }
            }
        }
    }

    private fun bindNegativeButton() {
        val tvNegative = binding.tvNegative

        arguments?.let { bundle ->
            val resId: Int? = bundle.getInt(STR_REF_NEGATIVE_BUTTON_RES, R.string.cancel)

            // An explicit 0 hides the button, while a missing key falls back to R.string.cancel;
            // because let is inline, this return leaves bindNegativeButton itself.
            if (resId == 0) {
                tvNegative.visibility = View.GONE
                return
            }

            tvNegative.visibility = View.VISIBLE
            tvNegative.setText(resId!!)

            arguments?.let {
                val background = it.getInt(STR_REF_NEGATIVE_BUTTON_BG)

                if (background == 0) {
                    return
                }

                tvNegative.background = tvNegative.resources.getDrawable(background, null)
                tvNegative.setTextColor(tvNegative.resources.getColor(R.color.event_tutorial_pink, null))
                tvNegative.typeface = Typeface.DEFAULT
            }
        }
    }

    fun setCustomView(view: View) {
        customView = view
    }

    private fun attachCustomView() {
        val vgCustomView = binding.vgCustomDlgContainer
        // Running after bindMessage lets the custom view hide the message even when one was bound.
        if (customView != null) {
            vgCustomView.addView(customView)
            vgCustomView.visibility = View.VISIBLE
            binding.tvText.visibility = View.GONE
        }
    }

    @RequiresApi(Build.VERSION_CODES.R)
    override fun onAttach(context: Context) {
        super.onAttach(context)

        // A listener from setListener is kept; otherwise the parent fragment is checked last, so
        // it replaces the activity when both implement the interface.
        if (listener != null) {
            return
        }

        if (context is AlertDialogListener) {
            listener = context as AlertDialogListener?
        }
        if (parentFragment is AlertDialogListener) {
            listener = parentFragment as AlertDialogListener?
        }
    }

    override fun getTheme(): Int {
        return R.style.AppTheme_Dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.dlg_alert, container, false)

        binding.dialog = this
        bindTitle()
        bindSubTitle()
        bindMessage()
        bindPositiveButton()
        bindNegativeButton()
        attachCustomView()

        return binding.root
    }

    /**
     * With a listener, only onDismissed is called and no dismiss happens here; nothing happens at
     * all when the dialog or tag is null.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)

        if (getDialog() != null && tag != null) {
            if (listener != null) {
                listener!!.onDismissed(getDialog()!!, tag!!)
            } else {
                dismiss()
            }
        }
    }

    /**
     * The listener receives the whole arguments Bundle, including extra data merged in
     * newInstance; this method does not dismiss in that case.
     */
    open fun onOkClick() {
        if (dialog != null && tag != null) {
            if (listener != null) {
                listener!!.onPositiveClick(dialog!!, tag!!, arguments)
            } else {
                dismiss()
            }
        }
    }

    fun dismissAndNotify() {
        if (dialog != null && tag != null) {
            if (listener != null) {
                listener!!.onDismissed(dialog!!, tag!!)
            } else {
                dismiss()
            }
        }
    }

    interface AlertDialogListener {
        fun onPositiveClick(dialog: Dialog, tag: String, data: Bundle?)
        fun onDismissed(dialog: Dialog, tag: String)
    }

    companion object AlertDialogFactory {
        private const val STR_REF_TITLE_TEXT = "titleText"
        /**
         * Internal so QueueAlertDialogFragment can write the same keys this class reads.
         */
        internal const val STR_REF_TITLE_RES = "titleResId"
        private const val STR_REF_SUB_TITLE_RES = "subTitleResId"
        private const val STR_REF_MESSAGE_TEXT = "messageText"
        internal const val STR_REF_MESSAGE_RES = "messageResId"
        private const val STR_REF_CUSTOM_VIEW_RES = "customViewResId"
        private const val STR_REF_POSITIVE_BUTTON_RES = "positiveButtonResId"
        private const val STR_REF_NEGATIVE_BUTTON_RES = "negativeButtonResId"
        private const val STR_REF_POSITIVE_BUTTON_BG = "positiveButtonBg"
        private const val STR_REF_NEGATIVE_BUTTON_BG = "negativeButtonBg"

        /**
         * Int parameters are stored only when non-null, letting the bind steps use their defaults;
         * title and text are always written, possibly as null. data is merged last, so any of its
         * keys that match these names replace the values above.
         */
        fun newInstance(
            title: String?,
            titleRes: Int?,
            subTitleRes: Int?,
            res: Int?,
            text: CharSequence?,
            customViewRes: Int?,
            positive: Int?,
            negative: Int?,
            data: Bundle?,
            positiveButtonBg: Int?,
            negativeButtonBg: Int?
        ): AlertDialogFragment {
            val fragment = AlertDialogFragment()
            val args = Bundle()
            args.putString(STR_REF_TITLE_TEXT, title)

            if (titleRes != null) args.putInt(STR_REF_TITLE_RES, titleRes)
            if (subTitleRes != null) args.putInt(STR_REF_SUB_TITLE_RES, subTitleRes)
            if (res != null) args.putInt(STR_REF_MESSAGE_RES, res)

            args.putCharSequence(STR_REF_MESSAGE_TEXT, text)

            if (customViewRes != null) args.putInt(STR_REF_CUSTOM_VIEW_RES, customViewRes)
            if (positive != null) args.putInt(STR_REF_POSITIVE_BUTTON_RES, positive)
            if (negative != null) args.putInt(STR_REF_NEGATIVE_BUTTON_RES, negative)
            if (positiveButtonBg != null) args.putInt(STR_REF_POSITIVE_BUTTON_BG, positiveButtonBg)
            if (negativeButtonBg != null) args.putInt(STR_REF_NEGATIVE_BUTTON_BG, negativeButtonBg)
            if (data != null) args.putAll(data)

            fragment.arguments = args
            return fragment
        }
    }
}
