// Stand-in for the Naver login SDK (com.navercorp.nid:oauth), not served by the registry. Its login page is
// NidOAuthBridgeActivity, which signs in the account the user entered (enterAccount) or cancels.
package com.navercorp.nid

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.navercorp.nid.oauth.NidOAuthBridgeActivity
import com.navercorp.nid.profile.data.NidProfile

object NaverIdLoginSDK {
    internal var entered: NidProfile? = null
    internal var signedIn: NidProfile? = null

    /** What the user types on the Naver login page. */
    fun enterAccount(id: String, email: String?, name: String?) {
        entered = NidProfile(id, email, name)
    }

    fun authenticate(context: Context, launcher: ActivityResultLauncher<Intent>) =
        launcher.launch(Intent(context, NidOAuthBridgeActivity::class.java))

    /**
     * Built from the signed-in id and null before a login, while Naver's SDK returns the token its
     * server issued and it stored.
     */
    fun getAccessToken(): String? = signedIn?.let { "naver-" + it.id }
}
