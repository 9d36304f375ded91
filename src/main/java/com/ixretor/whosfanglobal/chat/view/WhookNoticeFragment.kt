/*
 * Shows a chat room's notice and lets the user edit it. When the view is created, the fragment
 * reads the room title, the users and the current notice from the repository's roomInfo, and it
 * hides the submit button unless the logged-in user is an ADMIN. It then collects NoticeViewModel
 * flows while the view is at least STARTED. The submit button switches between entering edit mode
 * (a focusable EditText with a forced keyboard) and sending the text through the view model behind
 * a progress overlay. A global layout listener turns the EditText back to read-only when it sees
 * the keyboard close.
 */
package com.ixretor.whosfanglobal.chat.view

import android.app.Dialog
import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.annotation.RequiresApi
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import databinding.FragmentWhookNoticeBinding
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.api.apiv4.chat.model.NoticeModel
import com.ixretor.whosfanglobal.common.dialog.fragment.AlertDialogFragment
import com.ixretor.whosfanglobal.global.usermanager.V4AccountManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import repository.ChatRepository
import com.ixretor.whosfanglobal.chat.vm.NoticeViewModel
import dialog.AlertDialogBuilder
import com.ixretor.whosfanglobal.common.util.DateFormatUtils

/**
 * 공지소식 Fragment
 */
class WhookNoticeFragment : Fragment() {
    /**
     * Holds the last keyboard state the layout listener saw, so the read-only switch runs once on
     * each open-to-closed change and not on every layout pass.
     */
    private var keyboardOpen = false

    private lateinit var binding: FragmentWhookNoticeBinding
    private lateinit var viewModel: NoticeViewModel

    /**
     * View lifecycle 에 따라 이벤트 관리
     */
    private fun collectFlows() = viewLifecycleOwner.lifecycleScope.launch {

        // Both collectors are cancelled when the view drops below STARTED and restarted when it
        // comes back, so no alert is shown on a stopped view.
        viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            // Save result 관리
            launch {
                // On each emission an alert is shown and the fields are rebound; bindNoticeModel
                // also hides the overlay that onSubmitClick showed.
                viewModel.noticeFlow.collect { noticeModel ->
                    withContext(Dispatchers.Main) {
                        AlertDialogBuilder()
                                .setTitle(R.string.alert_notice)
                                .setMessage(R.string.whook_notice_updated)
                                .build().apply { setListener(object : AlertDialogFragment.AlertDialogListener {
                                    // Both listener callbacks only dismiss the dialog.
                                    override fun onDismissed(dlg: Dialog, tag: String) {
                                        dlg.dismiss()
                                    }

                                    override fun onPositiveClick(dlg: Dialog, tag: String, data: Bundle?) {
                                        dlg.dismiss()
                                    }
                                }) }
                                .show(childFragmentManager, "AlertDialogFragment")
                    }
                    bindNoticeModel(noticeModel)
                }
            }

            // Busy 관리
            launch {
                // true shows the progress overlay and false hides it.
                viewModel.editStateFlow.collect { busy ->
                    withContext(Dispatchers.Main) {
                        if (busy) showProgress() else hideProgress()
                    }
                }
            }
        }
    }

    private fun hideProgress() {
        binding.progressLayout.root.visibility = View.GONE
    }

    /**
     * 키보드 상태 관리
     * 키보드 (EditText focus) 가 Hide 상태로 전환되며 readonly (EditText unfocusable, untouchable) 로 전환
     */
    private fun setupKeyboardListener(root: View) {
        root.viewTreeObserver.addOnGlobalLayoutListener {
            val r = Rect()
            val view = root

            view.getWindowVisibleDisplayFrame(r)

            // Example: root height 2000 and visible bottom 1200 give keypadHeight 800, above 300
            // (15%), so the keyboard counts as open; a bottom of 1950 gives 50, so it counts as
            // closed.
            val screenHeight = view.rootView.height
            val keypadHeight = screenHeight - r.bottom

            if (keypadHeight > screenHeight * 0.15) {
                if (!keyboardOpen) {
                    keyboardOpen = true
                }
            } else {
                if (keyboardOpen) {
                    keyboardOpen = false

                    // The focus change is posted so it runs after this layout callback returns;
                    // below API O the EditText stays focusable.
                    val edittext = binding.noticeInput
                    edittext.post {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            edittext.setFocusable(View.NOT_FOCUSABLE)
                            edittext.isFocusableInTouchMode = false
                        }
                    }
                }
            }
        }
    }

    /**
     * Admin 이 아닌 경우 submit button 을 가린다.
     */
    private fun hideIfNotAdmin() {
        val loginId = V4AccountManager.accountDto?.userDetail?.userIdx

        // If roomInfo or its users are null, the function returns early and the submit button
        // stays visible.
        val users = ChatRepository.getInstance().roomInfo?.users ?: return

        val admins = users.filter { user ->
            user.role == "ADMIN"
        }

        // The submit button stays only when the login id matches one of the ADMIN users.
        if (admins.none { admin -> admin.userIdx == loginId }) {
            binding.submitButton.visibility = View.GONE
        }
    }

    /**
     * Repository 의 Room info 에서 Notice model 을 가져와 공지를 표시한다.
     */
    private fun bindCurrentNotice() {
        // With no notice, the input is cleared and the date shows "-".
        val noticeModel = ChatRepository.getInstance().roomInfo?.notice

        if (noticeModel != null) {
            bindNoticeModel(noticeModel)
        } else {
            binding.noticeInput.setText("")
            binding.updatedText.setText("-")
        }
    }

    private fun bindNoticeModel(noticeModel: NoticeModel) {
        hideProgress()

        binding.noticeInput.setText(noticeModel.getContents() ?: "")

        // The registration date is preferred over the update date; "-" appears only when both are
        // null.
        if (noticeModel.getRegDate() == null && noticeModel.getUpdtDate() == null) {
            binding.updatedText.setText("-")
        } else {
            binding.updatedText.setText(DateFormatUtils.formatText((noticeModel.getRegDate() ?: noticeModel.getUpdtDate())))
        }
    }

    /**
     * Title 표시
     */
    private fun bindRoomTitle() {
        val users = ChatRepository.getInstance().roomInfo?.users
        if (users != null) {
            // The title comes from the first user in the list; list elements may be null, hence
            // the check below.
            val user = users[0]

            if (user != null) {
                binding.roomTitleText.text = user.title
            }
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun showKeyboard() {
        with(binding.noticeInput) {
            setFocusable(View.FOCUSABLE)
            isFocusableInTouchMode = true
            requestFocus()
            // Throws if the EditText has no context, because the cast is not nullable.
            val mgr = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            mgr.showSoftInput(binding.noticeInput, InputMethodManager.SHOW_FORCED)
            // Puts the cursor after the existing text so editing continues at the end.
            setSelection(text.length)
        }
    }

    /**
     * Busy 표시
     */
    private fun showProgress() {
        binding.progressLayout.root.visibility = View.VISIBLE
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun hideKeyboard() {
        with(binding.noticeInput) {
            setFocusable(View.NOT_FOCUSABLE)
            isFocusableInTouchMode = false
            val mgr = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            mgr.hideSoftInputFromWindow(binding.noticeInput.windowToken, 0)
        }
    }

    /**
     * 창 닫기
     */
    fun finishActivity() = activity?.finish()

    /**
     * Save
     */
    fun saveNotice() {
        // Blank input is ignored; this path calls the no-argument submitNotice.
        if (binding.noticeInput.text.toString() != "") {
            viewModel.submitNotice()
        }
    }

    /**
     * Edit text focus 여부로 edit mode 의 진입 / 진입후 submit 을 구분한다.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun onSubmitClick() {
        with(binding.noticeInput) {
            // Focusable means showKeyboard already put the field into edit mode, so this click
            // submits; otherwise it enters edit mode.
            if (isFocusable) {
                // Save
                showProgress()
                // The overlay stays until editStateFlow emits false or a noticeFlow emission
                // rebinds the fields.
                viewModel.submitNotice(text.toString(), true)
                hideKeyboard()
            } else {
                // Show keyboard & focus
                showKeyboard()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_whook_notice, container, false)

        // Lets the layout's binding expressions call this fragment's public methods.
        binding.fragment = this
        binding.lifecycleOwner = viewLifecycleOwner

        // The listener reads binding.noticeInput, which was assigned just above.
        setupKeyboardListener(binding.root)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The view model is scoped to the activity, so other fragments of the same activity share
        // this instance and its flows.
        viewModel = ViewModelProvider(requireActivity())[NoticeViewModel::class.java]

        binding.viewModel = viewModel

        // Bind views with repository data
        bindRoomTitle()
        // The initial state is bound before collecting starts, so later flow emissions overwrite
        // it.
        hideIfNotAdmin()
        bindCurrentNotice()

        collectFlows()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Takes no arguments; all data comes from the repository and the activity-scoped view
         * model.
         */
        fun newInstance(): WhookNoticeFragment {
            return WhookNoticeFragment()
        }
    }
}
