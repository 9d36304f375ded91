/*
 * Keeps the push switch and token in AppPreferences and logs account and followed-star changes.
 * One instance serves the whole process.
 */
package push

import com.ixretor.whosfanglobal.common.util.AppLogger
import com.ixretor.whosfanglobal.global.AppPreferences
import com.ixretor.whosfanglobal.global.WFApplication

/** Push consent and token; the push provider itself is outside this build. */
class PushSettings private constructor() {
    /**
     * Looked up on each access, so nothing touches the context until a property is read.
     */
    private val prefs: AppPreferences get() = AppPreferences.getInstance(WFApplication.context)

    var isEnabled: Boolean
        get() = prefs.getBoolean("push_enabled", false)
        set(value) = prefs.putBoolean("push_enabled", value)

    fun saveToken(token: String?) = prefs.putString("push_token", token)

    /** A new push token from the push service. */
    fun updateToken(token: String?) = saveToken(token)

    /**
     * These two hooks only log and change nothing.
     */
    fun onAccountUpdated() = AppLogger.log("PushSettings", "account updated, push enabled: $isEnabled")

    fun onFollowStarsChanged() = AppLogger.log("PushSettings", "followed stars changed, push enabled: $isEnabled")

    companion object {
        // Built eagerly, and the constructor reads nothing, so this works before the application
        // exists; getInstance still returns null until then.
        private val instance = PushSettings()

        /** Null until the application exists. */
        @JvmStatic
        fun getInstance(): PushSettings? = if (WFApplication.context == null) null else instance
    }
}
