/*
 * Base class for share channels: each subclass sends a link and names its channel, and
 * startChooser gives them one shared way to open the system chooser.
 */
package share

import android.content.Intent
import androidx.fragment.app.Fragment

/**
 * One way of sharing a vote link; share returns true when the link went out, and getShareType names
 * the channel for the share log.
 */
abstract class ShareHandler {
    abstract fun share(fragment: Fragment, link: String): Boolean

    abstract fun getShareType(): String?

    protected fun startChooser(fragment: Fragment, intent: Intent): Boolean {
        val context = fragment.context ?: return false
        // Starting the chooser can throw, for example when no activity can handle the intent; such
        // a RuntimeException becomes false rather than a crash.
        return try {
            context.startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            true
        } catch (e: RuntimeException) {
            false
        }
    }
}
