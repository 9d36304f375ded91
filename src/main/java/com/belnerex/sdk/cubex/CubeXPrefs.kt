/*
 * Opens a private SharedPreferences file named after SdkEntry.publisherName for code in this
 * module.
 */
package com.belnerex.sdk.cubex

import android.content.Context
import android.content.SharedPreferences

class CubeXPrefs(private val context: Context) {

    companion object {
        private const val PREFIX = "cubex"
        const val APP_UNIQUE = "${PREFIX}_app_unique"
    }

    /**
     * Read once at construction, so the file name is whatever publisherName holds at that moment.
     */
    internal val prefs: SharedPreferences =
                context.getSharedPreferences(
                    SdkEntry.publisherName,
                    Context.MODE_PRIVATE
                )
}
