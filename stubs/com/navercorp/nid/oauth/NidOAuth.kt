// Stand-in for the Naver login SDK (com.navercorp.nid:oauth), not served by the registry: the login page and the
// profile call.
package com.navercorp.nid.oauth

import android.app.Activity
import android.os.Bundle
import com.navercorp.nid.NaverIdLoginSDK
import com.navercorp.nid.profile.NidProfileCallback
import com.navercorp.nid.profile.data.NidProfileResponse

class NidOAuthBridgeActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        NaverIdLoginSDK.signedIn = NaverIdLoginSDK.entered
        setResult(if (NaverIdLoginSDK.signedIn != null) RESULT_OK else RESULT_CANCELED)
        finish()
    }
}

class NidOAuthLogin {
    /**
     * Answers at once from the signed-in account, while Naver's SDK fetches the profile over the
     * network.
     */
    fun callProfileApi(callback: NidProfileCallback<NidProfileResponse>) {
        val profile = NaverIdLoginSDK.signedIn ?: return callback.onFailure(401, "not signed in")
        callback.onSuccess(NidProfileResponse(profile))
    }
}
