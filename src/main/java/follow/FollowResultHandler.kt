/*
 * Checks the account's follow limits, then sends a follow or unfollow request off the main thread.
 * The outcome comes back on the main thread through onSuccess or onFailure, which subclasses may
 * override. Refusals and failures are both shown as an alert with only an OK button.
 */
package follow

import androidx.fragment.app.FragmentManager
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.api.apiv4.follow.FollowRepository
import com.ixretor.whosfanglobal.api.apiv4.follow.FollowService
import com.ixretor.whosfanglobal.api.data.star.Star
import com.ixretor.whosfanglobal.global.usermanager.V4AccountManager
import dialog.AlertDialogBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import result.ApiResult

/**
 * Follows or unfollows one star for a screen (favoriting = follow) and reports back on the main thread. The rules
 * of the account hold: at least one star stays followed, at most five are followed.
 */
open class FollowResultHandler(
    private val fragmentManager: FragmentManager,
    private val star: Star,
    private val favoriting: Boolean
) {
    /** Sends the change; false when a rule refused it (the screen then shows no progress). */
    fun send(starIds: ArrayList<String>): Boolean {
        // The count is read before the request is sent. For example, 5 followed stars refuse a
        // follow and 1 followed star refuses an unfollow. A result of 0 means the change is
        // allowed.
        val refusal = when {
            favoriting && V4AccountManager.starCount >= 5 -> R.string.msg_follow_limited
            !favoriting && V4AccountManager.starCount <= 1 -> R.string.msg_follow_required
            else -> 0
        }
        if (refusal != 0) {
            // Passing 0 to setNegativeButton hides the second button.
            AlertDialogBuilder().setMessage(refusal).setPositiveButton(R.string.ok).setNegativeButton(0).build()
                .show(fragmentManager, "dlg_alert")
            return false
        }
        CoroutineScope(Dispatchers.IO).launch {
            val repository = FollowRepository(FollowService())
            // Any thrown exception, including last() on an empty flow, becomes null and so counts
            // as a failure.
            val result = runCatching {
                (if (favoriting) repository.follow(starIds) else repository.unfollow(starIds)).last()
            }.getOrNull()
            withContext(Dispatchers.Main) {
                // Only a Success carrying data == true counts as success. false, null or an error
                // result all go to onFailure.
                if (result is ApiResult.Success && result.data == true) onSuccess(star, favoriting) else onFailure(star, 0)
            }
        }
        return true
    }

    protected open fun onSuccess(star: Star, favoriting: Boolean) {
        // Records the new follow state in V4AccountManager.
        V4AccountManager.setStarFollowed(star, favoriting)
    }

    protected open fun onFailure(star: Star, favoriting: Int) {
        AlertDialogBuilder().setMessage(R.string.msg_failed).setPositiveButton(R.string.ok).setNegativeButton(0).build()
            .show(fragmentManager, "dlg_alert")
    }
}
