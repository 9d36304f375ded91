/*
 * SnsAuth for Facebook accounts. start ignores the activity and launcher and calls onFailure
 * before returning. Nothing is launched and no result comes back, so onActivityResult has nothing
 * to handle.
 */
package facebookauth

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import socialauth.SnsAuth

/**
 * Login with a Facebook account. The tree holds no Facebook app key or sign-in configuration, so the login cannot be
 * started here and reports a failure (the login screen then shows its connect-failed dialog).
 */
class FacebookAuth : SnsAuth {
    override fun start(activity: Activity, callback: SnsAuth.SnsAuthCallback, launcher: ActivityResultLauncher<Intent>?) =
        callback.onFailure()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}
}
