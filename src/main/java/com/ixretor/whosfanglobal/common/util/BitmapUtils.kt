/*
 * Helpers for picture attachments: a decode sample size for a target size, proportional scaling,
 * and rotation. Scaling and rotation return a new bitmap.
 */
package com.ixretor.whosfanglobal.common.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix

/** Sizing and turning of the bitmaps that are attached to posts. */
object BitmapUtils {
    /** The largest power of two that keeps the long edge of the decoded image at or above [desiredSize]. */
    @JvmStatic
    fun calculateInSampleSize(options: BitmapFactory.Options, desiredSize: Int): Int {
        var sample = 1
        val longEdge = maxOf(options.outWidth, options.outHeight)
        // Doubles the sample while the halved edge still reaches desiredSize: a 4000 px edge with
        // desiredSize 1000 gives 4, because 4000/8 = 500 stops the loop.
        while (longEdge / (sample * 2) >= desiredSize) sample *= 2
        return sample
    }

    /** Scales so that the long edge is [maxSize], keeping the aspect ratio. */
    @JvmStatic
    fun scaleBitmap(bitmap: Bitmap, maxSize: Int): Bitmap {
        // The ratio comes from the long edge, so an image smaller than maxSize is enlarged to it.
        val ratio = maxSize.toFloat() / maxOf(bitmap.width, bitmap.height)
        return Bitmap.createScaledBitmap(bitmap, (bitmap.width * ratio).toInt(), (bitmap.height * ratio).toInt(), true)
    }

    @JvmStatic
    fun rotateBitmap(bitmap: Bitmap, degrees: Int): Bitmap =
        Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, Matrix().apply { postRotate(degrees.toFloat()) }, true)
}
