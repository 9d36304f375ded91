/*
 * Shows a bottom sheet of support categories and, when one is tapped, opens a Zendesk request
 * screen prefilled with that category, then closes the sheet. onCreateView inflates the data-bound
 * layout and makes this fragment its click listener. Taps then reach onClick, which maps each view
 * id to a category string and hands it to sendRequest.
 */
package com.ixretor.whosfanglobal.my.cs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ixretor.whosfanglobal.R
import databinding.ActivityCSBottomSheetBinding
import com.ixretor.whosfanglobal.global.usermanager.V4AccountManager

import zendesk.support.CustomField
import zendesk.support.request.RequestActivity

class CSBottomSheetFragment : BottomSheetDialogFragment(), View.OnClickListener {
    private lateinit var binding: ActivityCSBottomSheetBinding

    override fun getTheme(): Int {
        return R.style.BottomSheetDialogTheme
    }

    companion object

    // Opens a Zendesk request with the chosen category in a custom field, tagged with the user's idx
    private fun sendRequest(cs_type: String) {
        val customField = CustomField(360021590651L, cs_type)
        val builder =
            RequestActivity.builder().withCustomFields(listOf(customField))
        // If the account or its user detail is null, the nullable toString yields the text "null",
        // so the request is still tagged.
        startActivity(
            builder.withTags(V4AccountManager.accountDto?.userDetail?.userIdx.toString())
                .intent(context)
        )
        // Closes the sheet after the request screen is launched, so returning from it does not
        // show the list again.
        this.dialog?.dismiss()
    }

    override fun onClick(v: View?) {
        // Ids not listed here, including a null view, do nothing.
        when (v?.id) {
            R.id.err_other -> sendRequest("기타_문의사항")
            R.id.err_account -> sendRequest("계정_차단_/_해제_문의")
            R.id.err_add_star -> sendRequest("스타_추가_요청")
            R.id.err_album_auth -> sendRequest("앨범인증_오류")
            R.id.err_login -> sendRequest("로그인_오류")
            R.id.err_sys -> sendRequest("시스템_오류")
            R.id.err_store -> sendRequest("store_/_tienda")
            R.id.err_suggest -> sendRequest("개선_제안")
            R.id.err_coin -> sendRequest("gold_coin_/_gold_ticket")
            R.id.err_credit -> sendRequest("크레딧_획득_관련")
            else -> {

            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view from super is discarded; the bound layout below is returned instead.
        super.onCreateView(inflater, container, savedInstanceState)
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.activity_c_s_bottom_sheet,
            container,
            false
        )

        // Without this the layout's click bindings would have no target and no category would ever
        // be sent.
        binding.clickListener = this
        return binding.root
    }
}
