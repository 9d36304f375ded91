/*
 * Two ways to fill an ImageView: loadThumbnail builds a Glide request itself, while loadImage
 * hands everything to ViewUtils.setImage.
 */
package com.ixretor.whosfanglobal.common.util

import android.widget.ImageView
import com.bumptech.glide.RequestManager
import com.ixretor.whosfanglobal.api.data.content.ImageData

/** Loads images into views through Glide; placeholder 0 means none. */
object ImageLoader {
    /** A thumbnail of [url] at [w]x[h] (the image's own size is [width]x[height]). */
    @JvmStatic
    fun loadThumbnail(glide: RequestManager?, view: ImageView, w: Int, h: Int, url: String?, width: Int, height: Int,
                      placeholder: Int) {
        // With no request manager nothing is loaded. override and centerCrop make the result
        // exactly w by h, and the placeholder is set only when it is not 0.
        val request = (glide ?: return).load(url).override(w, h).centerCrop()
        (if (placeholder != 0) request.placeholder(placeholder) else request).into(view)
    }

    /** A server image at the given size. */
    @JvmStatic
    fun loadImage(manager: RequestManager, view: ImageView, width: Int, height: Int, image: ImageData?, placeholder: Int) =
        ViewUtils.setImage(manager, view, width, height, image, placeholder)
}
