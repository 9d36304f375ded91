package com.ixretor.whosfanglobal.common.util

import android.widget.ImageView
import com.bumptech.glide.RequestManager

/** Loads images into views through Glide. */
object ImageLoader {
    /** A thumbnail of [url] at [w]x[h] (the image's own size is [width]x[height]; [placeholder] 0: none). */
    @JvmStatic
    fun loadThumbnail(glide: RequestManager?, view: ImageView, w: Int, h: Int, url: String?, width: Int, height: Int,
                      placeholder: Int) {
        val request = (glide ?: return).load(url).override(w, h).centerCrop()
        (if (placeholder != 0) request.placeholder(placeholder) else request).into(view)
    }
}
