/*
 * Asks the system media scanner to index one saved file path.
 */
package com.ixretor.whosfanglobal.common.util

import android.content.Context
import android.media.MediaScannerConnection

/** Tells the media store about a saved file so that galleries show it. */
class MediaScanner private constructor(private val context: Context) {
    fun scanFile(path: String) {
        MediaScannerConnection.scanFile(context, arrayOf(path), null, null)
    }

    companion object {
        @JvmStatic
        fun getInstance(context: Context) = MediaScanner(context.applicationContext)
    }
}
