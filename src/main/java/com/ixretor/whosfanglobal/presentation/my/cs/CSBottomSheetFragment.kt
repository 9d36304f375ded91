/*
 * A bottom sheet of support categories; tapping one opens the Zendesk request screen, labelled
 * with that category and the current user. The binding's fragment variable is set to this
 * fragment, which is how the layout's views reach onClick. showRequestActivity builds the request
 * intent, starts the activity and then dismisses the sheet.
 */
package com.ixretor.whosfanglobal.presentation.my.cs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.databinding.ActivityCSBottomSheetBinding
import com.ixretor.whosfanglobal.domain.global.usermanager.V4AccountManager
import zendesk.support.CustomField
import zendesk.support.request.RequestActivity

class CSBottomSheetFragment : BottomSheetDialogFragment(), View.OnClickListener {
    private lateinit var binding: ActivityCSBottomSheetBinding
    /**
     * Gives the dialog the app's bottom sheet style.
     */
    override fun getTheme(): Int {
        return R.style.BottomSheetDialogTheme
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = DataBindingUtil.inflate(inflater, R.layout.activity_c_s_bottom_sheet, container, false)
        binding.fragment = this
        return binding.root
    }

    /**
     * Maps each known view id to its category value in CSFieldIdValue; a null view or any other id
     * does nothing.
     */
    override fun onClick(v: View?) {
        if (v != null) {
            val `val`: Int?
            `val` = v.id
            if (`val` == R.id.err_other) {
                showRequestActivity(CSFieldIdValue.ERR_OTHER)
            } else if (`val` == R.id.err_account) {
                showRequestActivity(CSFieldIdValue.ERR_ACCOUNT)
            } else if (`val` == R.id.err_add_star) {
                showRequestActivity(CSFieldIdValue.ERR_ADD_STAR)
            } else if (`val` == R.id.err_album_auth) {
                showRequestActivity(CSFieldIdValue.ERR_ALBUM_AUTH)
            } else if (`val` == R.id.err_login) {
                showRequestActivity(CSFieldIdValue.ERR_LOGIN)
            } else if (`val` == R.id.err_sys) {
                showRequestActivity(CSFieldIdValue.ERR_SYS)
            } else if (`val` == R.id.err_store) {
                showRequestActivity(CSFieldIdValue.ERR_STORE)
            } else if (`val` == R.id.err_suggest) {
                showRequestActivity(CSFieldIdValue.ERR_SUGGESTION)
            } else if (`val` == R.id.err_coin) {
                showRequestActivity(CSFieldIdValue.ERR_COIN)
            } else if (`val` == R.id.err_credit) {
                showRequestActivity(CSFieldIdValue.ERR_CREDIT)
            }
        }
    }
    /**
     * The category goes in a custom field under CUSTOM_FIELD_ID, and the user index goes in as a
     * tag. If there is no account or user detail, userIdx is null and the tag becomes the text
     * "null". The sheet is dismissed after the activity starts, so it is not visible when the user
     * returns.
     */
    private fun showRequestActivity(value: String) {
        val customField = CustomField(CSFieldIdValue.CUSTOM_FIELD_ID, value)
        val requestActivityBuilder = RequestActivity.builder().withCustomFields(listOf(customField))
        val account = V4AccountManager.account
        val userIdx = account?.userDetail?.userIdx
        startActivity(requestActivityBuilder.withTags(userIdx.toString()).intent(context))
        if (dialog != null) {
            dialog!!.dismiss()
        }
    }

    companion object {
        const val TAG = "CSBottomSheetActivity"
        fun getInstance(): CSBottomSheetFragment {
            return CSBottomSheetFragment()
        }
    }
}
