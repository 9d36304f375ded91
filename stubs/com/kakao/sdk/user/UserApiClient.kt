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
    private var entered: User? = null
    private var signedIn: User? = null

    /** The Kakao account the user signs in with on the account page: member number, e-mail, name and gender. */
    fun enterAccount(id: Long, email: String?, name: String?, gender: Gender? = null) {
        entered = User(id, Account(email, name, null, gender, Profile(name, null, null)))
    }

    /**
     * Always false here, while the Kakao SDK checks that KakaoTalk is installed and ready for
     * login.
     */
    fun isKakaoTalkLoginAvailable(context: Context): Boolean = false

    fun loginWithKakaoTalk(context: Context, callback: (OAuthToken?, Throwable?) -> Unit) =
        callback(null, ClientError(ClientErrorCause.NotSupported))

    /**
     * Answers at once on the calling thread; the Kakao SDK answers only after its web login page.
     */
    fun loginWithKakaoAccount(context: Context, callback: (OAuthToken?, Throwable?) -> Unit) {
        val user = entered ?: return callback(null, ClientError(ClientErrorCause.Cancelled))
        signedIn = user
        callback(OAuthToken("kakao-" + user.id), null)
    }

    fun me(callback: (User?, Throwable?) -> Unit) {
        val user = signedIn ?: return callback(null, IllegalStateException("not signed in"))
        callback(user, null)
    }

    companion object {
        @JvmStatic
        val instance: UserApiClient by lazy { UserApiClient() }
    }
}
