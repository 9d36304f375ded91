/*
 * Turns the age and gender confirmed in a dialog into an EtcInfoRegistParam, sets the user's
 * Identity as its required field, and sends it through GreenpProfileRepository. The result goes to
 * GreenpMainFragmentSendProfileResultListener, which holds the view and the completion action so
 * that they run only on success.
 */
package com.belnerex.sdk.greenp.v3.ui.view.fragment

import android.view.View
import com.belnerex.sdk.greenp.v3.model.api.client.ApiClient
import com.belnerex.sdk.greenp.v3.model.api.request.EtcInfoRegistParam
import com.belnerex.sdk.greenp.v3.model.entity.Identity
import com.belnerex.sdk.greenp.v3.model.repository.GreenpProfileRepository
import com.belnerex.sdk.greenp.v3.ui.view.listener.DialogActionListener

internal class GreenpMainFragmentSendProfileListener(
    private val identity: Identity,
    private val view: View,
    private val onComplete: () -> Unit
) : DialogActionListener {

    override fun onConfirm(age: String, gender: String) {
        val param = EtcInfoRegistParam(
            age = age,
            gender = gender
        )

        param.required = identity

        GreenpProfileRepository(ApiClient.greenpService).sendProfile(param,
            GreenpMainFragmentSendProfileResultListener(view, onComplete))
    }
}
