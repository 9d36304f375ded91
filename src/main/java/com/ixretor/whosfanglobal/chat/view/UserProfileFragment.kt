/*
 * Shows a user's profile in a full-screen-height bottom-sheet dialog and lets the viewer add or
 * remove that user as a friend through a confirmation dialog. The UserFriend arrives as a
 * parcelable argument read in onCreate, before onCreateView calls loadProfile, which binds it to
 * the view model, switches to the own-profile layout when the user is the logged-in account, and
 * hides the host toolbar. Each value collected from friendState opens the confirmation dialog,
 * whose positive button calls addOrDelFriend; a non-empty toastMessage then reloads the profile
 * and shows the message. The toolbar's first-seen visibility is kept in toolbarVisibility and
 * restored in onDestroyView.
 */
package com.ixretor.whosfanglobal.chat.view

import dialog.AlertDialogBuilder
import android.app.Dialog
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.ResourceIds
import com.ixretor.whosfanglobal.chat.model.UserFriend
import com.ixretor.whosfanglobal.chat.vm.UserProfileViewModel
import com.ixretor.whosfanglobal.common.BaseActivity
import com.ixretor.whosfanglobal.common.dialog.fragment.AlertDialogFragment
import com.ixretor.whosfanglobal.common.widget.WFToolbar
import com.ixretor.whosfanglobal.global.WFApplication
import com.ixretor.whosfanglobal.global.usermanager.V4AccountManager
import dagger.hilt.android.AndroidEntryPoint
import databinding.FragmentUserProfileBinding
import deeplink.DeepLinkRouter
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import util.CommonUtils
import kotlin.math.roundToInt

@AndroidEntryPoint
class UserProfileFragment : Hilt_UserProfileFragment(), AlertDialogFragment.AlertDialogListener {
    private val viewModel: UserProfileViewModel by viewModels()
    private lateinit var binding: FragmentUserProfileBinding
    /**
     * Set only by loadArguments; if the argument was missing, any later read throws
     * UninitializedPropertyAccessException.
     */
    lateinit var userFriend: UserFriend
    /**
     * Null until the toolbar is first hidden, so repeated loadProfile calls don't overwrite the
     * saved value with GONE.
     */
    private var toolbarVisibility: Int? = null

    companion object {
        fun newInstance(userFriend: UserFriend): UserProfileFragment {
            val bundle = Bundle()
            // The key must match the one read in loadArguments.
            bundle.putParcelable("arg_friend_dto", userFriend)
            val fragment = UserProfileFragment().apply { arguments = bundle }

            return fragment
        }
    }

    /**
     * Collectors run only while the view is at least STARTED, restart each time it returns there,
     * and are cancelled with the view lifecycle.
     */
    private fun collectFlows() = viewLifecycleOwner.lifecycleScope.launch {
        viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            launch {
                // Empty strings are skipped; each real message reloads the profile first so the
                // view reflects the friend change.
                viewModel.toastMessage.filter { it != "" }.collect { message ->
                    loadProfile()
                    CommonUtils.showMessage(binding.layoutBottomSheet, message)
                }
            }
            launch {
                viewModel.friendState.collect { isFriend ->
                    val id = if (!isFriend) R.string.ask_add_friend else R.string.ask_delete_friend
                    showAlertDialog(id)
                }
            }
        }
    }

    private fun loadArguments() {
        val arguments = arguments
        if (arguments != null) {
            arguments.getParcelable<UserFriend>("arg_friend_dto")?.let {
                userFriend = it
            }
        }
    }

    private fun getScreenHeight(): Int {
        val displayMetrics = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.heightPixels
    }

    private fun expandBottomSheet() {
        val bottomSheetBehavior = BottomSheetBehavior.from(binding.layoutBottomSheet)
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        bottomSheetBehavior.peekHeight = 0
    }

    private fun applyOwnProfileLayout() {
        binding.layoutFriendMenu.visibility = View.GONE
        applyNicknameLayoutParams(binding.txtNickname)
    }

    private fun loadProfile() {
        viewModel.bindUserFriend(userFriend)
        // 자신 == 동일 userIdx 인 경우
        binding.layoutMyProfile.visibility = View.GONE
        // Compares against the logged-in account; the !! throws if accountDto or its userDetail is
        // null.
        if (userFriend.getUserIdx() == V4AccountManager.accountDto?.userDetail!!.userIdx) {
            applyOwnProfileLayout()
            binding.layoutMyProfile.visibility = View.VISIBLE
        }

        // 기존 툴바 가리기 (its first visibility is kept and restored when the sheet closes)
        val toolbar = (activity as? BaseActivity)?.findViewById<WFToolbar>(ResourceIds.toolbar)
        // Records the visibility only the first time, before it is forced to GONE.
        if (toolbarVisibility == null) toolbarVisibility = toolbar?.visibility
        toolbar?.visibility = View.GONE

        viewModel.setMyFriend(userFriend.getUserIdx())
    }

    private fun applyNicknameLayoutParams(view: TextView) {
        val metrics = WFApplication.context!!.resources.displayMetrics
        val factor = metrics.density
        // With density 2.0 this gives a 30 px top margin and a 160 px bottom margin.
        val tm = (15f * factor).roundToInt()
        val bm = (80f * factor).roundToInt()
        view.layoutParams = (LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )).apply {
            gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
            topMargin = tm
            bottomMargin = bm
        }
    }

    private fun setupBottomSheet(dialog: BottomSheetDialog) {
        // The Material sheet container; the !! throws if the dialog has no such view.
        val layoutSheet = dialog.findViewById<View>(R.id.design_bottom_sheet)!!
        layoutSheet.setBackgroundColor(Color.TRANSPARENT)

        val behavior = BottomSheetBehavior.from(layoutSheet)
        val layoutParams = layoutSheet.layoutParams
        val screenHeightPx = getScreenHeight()
        // Sizes the sheet to the full screen height, and skipCollapsed makes a downward drag go
        // straight to hidden.
        layoutParams?.height = screenHeightPx
        behavior.skipCollapsed = true
        layoutSheet.layoutParams = layoutParams
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Ask 다이얼로그
     */
    private fun showAlertDialog(stringResId: Int) {
        // The nickname fills the format argument of the chosen string.
        val msg = getString(stringResId, userFriend.getNickname())
        val dialog = AlertDialogBuilder().setMessage(msg)
            .setPositiveButton(R.string.ok)
            .build().apply { setListener(this@UserProfileFragment) }
        val fragmentActivity = activity
        // When detached there is no activity and the dialog is silently not shown.
        if (fragmentActivity != null) {
            dialog.show(fragmentActivity.supportFragmentManager, "dlg_alert")
        }
    }

    /**
     * Returns null and does nothing when no dialog exists.
     */
    fun dismissDialog() = dialog?.dismiss()

    fun checkFriendStatus() {
        viewModel.isMyFriend(userFriend.getUserIdx())
    }

    fun openMyProfile() {
        val linkUri = Uri.parse("whosfanglobal://my/profile")
        val activity = requireActivity()
        DeepLinkRouter.open(linkUri, activity)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onCreateView, whose loadProfile needs userFriend.
        loadArguments()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Sheet sizing waits until the dialog is shown, when its sheet view exists.
        dialog.setOnShowListener { setupBottomSheet(it as BottomSheetDialog) }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_user_profile,
            container,
            false
        )
        binding.setFragment(this)
        binding.setViewModel(viewModel)
        binding.setLifecycleOwner(viewLifecycleOwner)
        loadProfile()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener is never removed, so the sheet is forced back to expanded after every
        // layout pass.
        view.viewTreeObserver.addOnGlobalLayoutListener { this@UserProfileFragment.expandBottomSheet() }
        collectFlows()
    }

    override fun onDismissed(dlg: Dialog, tag: String) {
        dlg.dismiss()
    }

    /**
     * The view model chooses between adding and deleting based on the friend state.
     */
    override fun onPositiveClick(dlg: Dialog, tag: String, appData: Bundle?) {
        dlg.dismiss()
        viewModel.addOrDelFriend(userFriend)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Restores the toolbar only if loadProfile recorded its original visibility.
        toolbarVisibility?.let { (activity as? BaseActivity)?.findViewById<WFToolbar>(ResourceIds.toolbar)?.visibility = it }
    }
}
