/*
 * Small shared types: the AdMob ID check status, the score per tap, and a dp-to-px helper.
 */
package com.belnerex.sdk.greenp.v3

import android.content.res.Resources

/** Result of ManifestChecker's AdMob app-ID check. */
enum class VerifyStatus { VALID, TEST, INVALID }

/** Points one tap adds to the catch-green score. */
enum class ScoreConstants(val score: Int) { ONE(1) }

/** dp to px on the device's display density. */
object DimenConverter {
    /**
     * Uses the system density rather than an activity's. For example, 8dp at density 2.75 gives
     * 22px.
     */
    fun dpToPx(dp: Float): Float = dp * Resources.getSystem().displayMetrics.density
}
