/*
 * Handles the server's reply to a follow or unfollow request for one star. A response code of 100
 * records the new following state for the star and posts a FollowChangeEvent on the default
 * EventBus. Any other reply, or a transport error, goes to onFollowFailed, which shows the
 * request-error alert when a fragment manager was given. The success and failure steps are open,
 * so subclasses can replace or extend them.
 */
package com.ixretor.whosfanglobal.data.api.apiv4.follow

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.core.common.dialog.builder.AlertDialogBuilder
import com.ixretor.whosfanglobal.core.common.eventbus.FollowChangeEvent
import com.ixretor.whosfanglobal.data.api.apiv4.callback.V4IxretorChartCallback
import com.ixretor.whosfanglobal.data.api.data.star.Star
import com.ixretor.whosfanglobal.data.api.response.IxretorBaseResponse
import com.ixretor.whosfanglobal.domain.global.usermanager.V4AccountManager
import org.greenrobot.eventbus.EventBus

open class BaseV4FollowCallbackV4(
    val fm: FragmentManager?,
    val star: Star,
    val follow: Boolean
) : V4IxretorChartCallback<IxretorBaseResponse<String>>() {

    override fun onTokenExpired(url: String?) {
    }

    override fun onError(t: Throwable?) {
        onFollowFailed(star, R.string.req_error)
    }

    /**
     * The star's state is only updated when a star is given, but the change event is posted either
     * way, so listeners always hear about a completed request.
     */
    protected open fun onFollowCompleted(star: Star?, follow: Boolean) {
        star?.let {
            V4AccountManager.setFollowingState(it, follow)
        }
        EventBus.getDefault().post(FollowChangeEvent())
    }

    protected open fun onFollowFailed(star: Star?, msg: Int) {
        // Only a positive resource id shows a dialog, and the dialog always shows the
        // request-error text; a zero id reports nothing.
        if(msg > 0) {
            showAlertDialog(R.string.req_error)
        }
    }

    open fun showAlertDialog(msg: Int) {
        val fragment: DialogFragment =
            AlertDialogBuilder()
                .setCustomView(msg)
                .setPositiveButton(R.string.ok)
                .setNegativeButton(0)
                .build()
        // The dialog is built in any case but is only shown when a fragment manager was given;
        // with a null manager the failure is silent.
        fm?.let {
            fragment.show(it, TAG_DLG_ALERT)
        }
    }

    private val TAG_DLG_ALERT = "dlg_alert"

    override fun onResponse(response: IxretorBaseResponse<String>?) {
        // A null response or null code never equals 100, so it is treated as a failure rather than
        // a success.
        if (response?.code?.toInt() == 100) {
            onFollowCompleted(star, follow)
        } else {
            onFollowFailed(star, R.string.req_error)
        }
    }
}
