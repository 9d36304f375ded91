package analytics

import android.app.Activity
import com.ixretor.whosfanglobal.common.util.AppLogger

/** Screen tracking: records which screen is shown. */
class AnalyticsTracker private constructor() {
    var currentScreen: String? = null
        private set

    fun onResume(activity: Activity) {
        currentScreen = activity.javaClass.simpleName
        AppLogger.log("AnalyticsTracker", "screen shown: $currentScreen")
    }

    fun onPause(activity: Activity) {
        if (currentScreen == activity.javaClass.simpleName) currentScreen = null
    }

    companion object {
        private val instance = AnalyticsTracker()

        @JvmStatic
        fun getInstance() = instance
    }
}
