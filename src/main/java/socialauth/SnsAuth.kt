/*
 * Common contract for SNS sign-in providers. A provider starts its login from an Activity and
 * reports exactly one kind of outcome through SnsAuthCallback.
 */
package socialauth

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.ixretor.whosfanglobal.snsauth.SNSAuthInfo

/**
 * One SNS sign-in provider. start() opens the provider's login; the outcome arrives through the callback.
 */
interface SnsAuth {
    /**
     * The launcher is optional; providers that use the older result path receive their answer
     * through onActivityResult instead.
     */
    fun start(activity: Activity, callback: SnsAuthCallback, launcher: ActivityResultLauncher<Intent>? = null)

    /**
     * The host screen must forward its activity results here so that providers using request codes
     * can finish.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    interface SnsAuthCallback {
        fun onSuccess(authInfo: SNSAuthInfo)
        fun onFailure()
        fun onCanceled()
    }
}
