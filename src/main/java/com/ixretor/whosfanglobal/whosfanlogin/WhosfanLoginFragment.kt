/*
 * Presents the login flow as a bottom sheet whose layout follows the state held by
 * WhosfanLoginViewModel. When the binding is set up, the view model is attached and, if its state
 * is still Normal, seeded with a state passed in through create. While the view is started, three
 * flows from the view model are collected and each value goes through applyState. That maps every
 * state to a layout change, an alert dialog or finishing the host activity. Dialog callbacks come
 * back through AlertDialogListener, where the dialog tag decides whether the activity closes.
 */
package com.ixretor.whosfanglobal.whosfanlogin

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.common.dialog.fragment.AlertDialogFragment
import dagger.hilt.android.AndroidEntryPoint
import databinding.FragmentWhosfanLoginBinding
import dialog.AlertDialogBuilder
import event.ContentEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

@AndroidEntryPoint
class WhosfanLoginFragment :
    BindingBottomSheetFragment<FragmentWhosfanLoginBinding>(R.layout.fragment_whosfan_login),
    AlertDialogFragment.AlertDialogListener {

    private val viewModel: WhosfanLoginViewModel by viewModels()

    /**
     * Lazily reads the state that create stores in the arguments; it is null when there are no
     * arguments or no such entry. On API 33 and above the typed getParcelable overload is used.
     */
    private val initialState: WhosfanLoginState? by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable(
                ARG_INITIAL_STATE,
                WhosfanLoginState::class.java
            )
        } else {
            @Suppress("DEPRECATION") arguments?.getParcelable(ARG_INITIAL_STATE)
        }
    }

    override fun FragmentWhosfanLoginBinding.bindViewModel() {
        // The explicit label is needed because, inside this binding receiver, a bare viewModel
        // would resolve to the binding's own viewModel property.
        val model = this@WhosfanLoginFragment.viewModel
        binding.viewModel = model

        // Only runs when the fragment was built with an initial state and the view model has none
        // yet. Otherwise the view model's state is left as it is.
        if (model.state.value.state == WhosfanLoginState.Normal) {
            initialState?.let { initial ->
                model.emitState(initial)
                model.setState(initial)
            }
        }
    }

    override fun FragmentWhosfanLoginBinding.observeFlows() {
        collectFlow()
    }

    private fun collectFlow(): Job {
        // The job runs in the view lifecycle scope, so it is cancelled when the fragment's view is
        // destroyed.
        return this.viewLifecycleOwner.lifecycleScope.launch {
            // Repeat when the lifecycle is STARTED, cancel when STOPPED
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each collector runs in its own child coroutine because collect suspends until
                // its flow ends. Sequential collect calls would stop the later flows from ever
                // being read.
                launch {
                    viewModel.stateEvents.collect { event ->
                        applyState(event)
                    }
                }

                launch {
                    viewModel.state.collect { event ->
                        applyState(event.getContent())
                    }
                }

                launch {
                    viewModel.pending.collect { event ->
                        applyState(event.peekContent())
                    }
                }
            }
        }
    }

    /**
     * States are compared by equality, except Migrate, which is matched by type because it carries
     * an email. Any state not listed here leaves the screen unchanged.
     */
    private fun applyState(state: WhosfanLoginState) {
        if (state == WhosfanLoginState.CheckVerifyState) {
            showCheckVerifyView()
        } else if (state == WhosfanLoginState.InputPassword) {
            showPasswordView()
        } else if (state == WhosfanLoginState.Normal) {
            showNormalState()
        } else if (state == WhosfanLoginState.SendCode) {
            showEmailView()
        } else if (state == WhosfanLoginState.Complete) {
            // Dispatchers.Main queues this block rather than running it at once. Because of that,
            // finish() on the next line is called before the event is posted, and the post does
            // not depend on this fragment's lifecycle.
            CoroutineScope(Dispatchers.Main).launch {
                EventBus.getDefault().post(
                    ContentEvent("event_login_success")
                )
            }
            activity?.finish()
        } else if (state == WhosfanLoginState.ChangePassword) {
            showEmailView()
        } else if (state == WhosfanLoginState.Join) {
            showEmailView()
        } else if (state == WhosfanLoginState.EmailDuplicate) {
            // Dialogs raised for EmailDuplicate and JoinFailed close the activity once OK is
            // pressed, because their tags are not in the exception list in onPositiveClick.
            showDialog(strId = R.string.alredy_migrated, tag = TAG_EMAIL_DUP)
        } else if (state == WhosfanLoginState.JoinFailed) {
            showDialog(strId = R.string.msg_failed, tag = TAG_JOIN_FAILED)
        } else if (state == WhosfanLoginState.NotMatchedPassword) {
            showDialog(contents = "비밀번호를 확인해주세요.", tag = TAG_PASSWORD_NOT_MATCH)
        } else if (state is WhosfanLoginState.Migrate) {
            showEmailView(state.email)
        } else if (state == WhosfanLoginState.JoinComplete) {
            activity?.finish()
        } else if (state == WhosfanLoginState.InvalidCode) {
            showDialog(contents = "인증 코드를 확인해주세요.", tag = TAG_CODE_EMPTY)
        } else if (state == WhosfanLoginState.InvalidEmail) {
            showDialog(strId = R.string.msg_invalid_email, tag = TAG_EMAIL_EMPTY)
        }
    }

    /**
     * Call sites pass either a literal message or a string resource, never both. The tag names the
     * dialog in childFragmentManager and is handed back to onPositiveClick.
     */
    private fun showDialog(
        contents: String? = null,
        @StringRes strId: Int? = null,
        tag: String
    ) {
        AlertDialogBuilder().apply {
            if (contents != null) {
                setMessage(contents)
            }
            if (strId != null) {
                setMessage(strId)
            }
            setPositiveButton(R.string.ok)
        }.build().apply { setListener(this@WhosfanLoginFragment) }.show(childFragmentManager, tag)
    }

    /**
     * Example: a tag of TAG_JOIN_FAILED finishes the activity, while TAG_CODE_EMPTY only closes
     * the dialog and keeps the form open for another try.
     */
    override fun onPositiveClick(dlg: Dialog, tag: String, args: Bundle?) {
        dlg.dismiss()

        // Input errors keep the screen open
        if (tag != TAG_PASSWORD_NOT_MATCH &&
            tag != TAG_CODE_EMPTY &&
            tag != TAG_EMAIL_EMPTY
        ) {
            activity?.finish()
        }
    }

    override fun onDismissed(dlg: Dialog, tag: String) {
        dlg.dismiss()
    }

    /**
     * Only the fields set here change, so editEmail and the password field groups keep whatever
     * visibility an earlier state gave them.
     */
    private fun showCheckVerifyView() {
        binding.apply {
            buttonSubmit.text = getString(R.string.whosfan_email)
            buttonSend.text = getString(R.string.verification_code)
            editVerificationCode.visibility = View.VISIBLE
            layoutInputPassword.visibility = View.GONE
            buttonChangePassword.visibility = View.GONE
        }
    }

    /**
     * Hides the email entry and code request, and shows both password field groups plus the
     * change-password button.
     */
    private fun showPasswordView() {
        binding.apply {
            editEmail.visibility = View.GONE
            buttonRequestCode.visibility = View.GONE

            passwordFields.visibility = View.VISIBLE
            changePasswordFields.visibility = View.VISIBLE
            buttonSubmit.text = getString(R.string.password)
            buttonSend.text = getString(R.string.confirm_password)

            editVerificationCode.visibility = View.GONE
            layoutInputPassword.visibility = View.GONE
            buttonChangePassword.visibility = View.VISIBLE
        }
    }

    private fun showEmailView(
        email: String? = null
    ) {
        binding.apply {
            buttonSubmit.text = getString(R.string.whosfan_email)
            buttonSend.text = getString(R.string.verification_code)

            // Uses the email carried by a Migrate state when one is given. Otherwise it shows the
            // view model's current email, which again needs the qualified label to avoid the
            // binding's property.
            editEmail.setText(email ?: this@WhosfanLoginFragment.viewModel.email.value)
            editEmail.visibility = View.VISIBLE
            buttonRequestCode.visibility = View.VISIBLE

            passwordFields.visibility = View.GONE
            changePasswordFields.visibility = View.GONE

            editVerificationCode.visibility = View.GONE
            layoutInputPassword.visibility = View.VISIBLE
            buttonChangePassword.visibility = View.GONE
        }
    }

    private fun showNormalState() {
    }

    companion object {
        /**
         * These tags are compared in onPositiveClick to decide whether pressing OK closes the
         * activity.
         */
        private const val TAG_PASSWORD_NOT_MATCH = "tag_password_not_matched"
        private const val TAG_JOIN_FAILED = "tag_join_failed"
        private const val TAG_EMAIL_DUP = "tag_email_duplicate"
        private const val TAG_CODE_EMPTY = "tag_code_empty"
        private const val TAG_EMAIL_EMPTY = "tag_invalid_email"

        private const val ARG_INITIAL_STATE = "arg_initial_state"

        /**
         * Builds the fragment with the state stored under ARG_INITIAL_STATE. That stored state is
         * what initialState reads and what bindViewModel applies while the view model is still
         * Normal.
         */
        fun create(initialState: WhosfanLoginState) = WhosfanLoginFragment().apply {
            arguments = Bundle().apply {
                putParcelable(ARG_INITIAL_STATE, initialState)
            }
        }
    }
}
