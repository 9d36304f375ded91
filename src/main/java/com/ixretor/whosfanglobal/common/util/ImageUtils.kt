/*
 * Turns base64 text into a bitmap, and writes bitmaps as JPEG files into the app's own storage.
 */
package com.ixretor.whosfanglobal.common.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import java.io.File

/** Images the web pages hand over: base64 decoding and saving to the app's pictures folder. */
object ImageUtils {
    /** The bitmap of base64 image data, or null when it is no image. */
    fun decodeBase64(data: String): Bitmap? = runCatching {
        // Bad base64 throws and is caught by runCatching; bytes that are no image give null from
        // decodeByteArray.
        val bytes = Base64.decode(data, Base64.DEFAULT)
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }.getOrNull()

    /** Saves the bitmap as a JPEG named [name] and returns the file. */
    fun saveImage(context: Context, bitmap: Bitmap, name: String): File {
        // Falls back to internal storage when external storage is unavailable; an existing file of
        // that name is overwritten.
        val dir = context.getExternalFilesDir("Pictures") ?: context.filesDir
        return File(dir, name).also { f -> f.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) } }
    }
}
