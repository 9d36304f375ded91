/*
 * Adapts the Naver ID login SDK to the app's SnsAuth contract. start hands the login to the SDK
 * through the caller's result launcher; the calling activity receives the result, fetches the
 * profile and calls toSnsAuthInfo. That conversion reads the access token the SDK holds at that
 * moment, so it belongs after a successful login.
 */
package naverauth

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.ixretor.whosfanglobal.api.data.user.JoinType
import com.ixretor.whosfanglobal.snsauth.SNSAuthInfo
import com.navercorp.nid.NaverIdLoginSDK
import com.navercorp.nid.profile.data.NidProfileResponse
import socialauth.SnsAuth

/**
 * Login with a Naver account. The result comes back to the launcher of the calling activity, which then asks the
 * profile and turns it into SNSAuthInfo with toSnsAuthInfo.
 */
class NaverAuth : SnsAuth {
    override fun start(activity: Activity, callback: SnsAuth.SnsAuthCallback, launcher: ActivityResultLauncher<Intent>?) {
        // The SDK answers only through a launcher, so without one the login fails at once.
        if (launcher == null) return callback.onFailure()
        NaverIdLoginSDK.authenticate(activity, launcher)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Nothing to do: the result arrives through the launcher
    }

    companion object {
        /** Null when the profile carries no id. */
        fun toSnsAuthInfo(response: NidProfileResponse): SNSAuthInfo? {
            val profile = response.profile ?: return null
            val id = profile.id ?: return null
            return SNSAuthInfo(JoinType.NAVER, id, NaverIdLoginSDK.getAccessToken()).apply {
                name = profile.name
                email = profile.email
            }
        }
    }
}
