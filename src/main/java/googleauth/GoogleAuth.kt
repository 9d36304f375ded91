/*
 * SnsAuth for Google accounts. start calls onFailure at once and never uses the activity or
 * launcher. No activity result can arrive, so onActivityResult has nothing to handle.
 */
package googleauth

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import socialauth.SnsAuth

/**
 * Login with a Google account. The tree holds no Google app key or sign-in configuration, so the login cannot be
 * started here and reports a failure (the login screen then shows its connect-failed dialog).
 */
class GoogleAuth : SnsAuth {
    override fun start(activity: Activity, callback: SnsAuth.SnsAuthCallback, launcher: ActivityResultLauncher<Intent>?) =
        callback.onFailure()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}
}
