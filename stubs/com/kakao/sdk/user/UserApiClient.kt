// Stand-in for the Kakao SDK (com.kakao.sdk:v2-user), not served by the registry. There is no KakaoTalk app here, and
// the Kakao account page is this stand-in: it signs in the account the user entered (enterAccount), or reports a cancel.
package com.kakao.sdk.user

import android.content.Context
import com.kakao.sdk.auth.model.OAuthToken
import com.kakao.sdk.common.model.ClientError
import com.kakao.sdk.common.model.ClientErrorCause
import com.kakao.sdk.user.model.Account
import com.kakao.sdk.user.model.Gender
import com.kakao.sdk.user.model.Profile
import com.kakao.sdk.user.model.User

class UserApiClient {
    private var entered: Account? = null
    private var signedIn: Account? = null

    /** What the user types on the Kakao account page: e-mail, name and gender. */
    fun enterAccount(email: String, name: String?, gender: Gender? = null) {
        entered = Account(email, name, null, gender, Profile(name, null, null))
    }

    fun isKakaoTalkLoginAvailable(context: Context): Boolean = false

    fun loginWithKakaoTalk(context: Context, callback: (OAuthToken?, Throwable?) -> Unit) =
        callback(null, ClientError(ClientErrorCause.NotSupported))

    fun loginWithKakaoAccount(context: Context, callback: (OAuthToken?, Throwable?) -> Unit) {
        val account = entered ?: return callback(null, ClientError(ClientErrorCause.Cancelled))
        signedIn = account
        callback(OAuthToken("kakao-" + account.email), null)
    }

    fun me(callback: (User?, Throwable?) -> Unit) {
        val account = signedIn ?: return callback(null, IllegalStateException("not signed in"))
        callback(User(account.email!!.lowercase().hashCode().toLong() and 0xffffffffL, account), null)
    }

    companion object {
        @JvmStatic
        val instance: UserApiClient by lazy { UserApiClient() }
    }
}
