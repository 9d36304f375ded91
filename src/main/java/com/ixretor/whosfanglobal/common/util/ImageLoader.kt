package com.ixretor.whosfanglobal.common.util

import android.widget.ImageView
import com.bumptech.glide.RequestManager
import com.ixretor.whosfanglobal.api.data.content.ImageData

/** Loads a content image at the given size, with an optional placeholder (0: none). */
object ImageLoader {
    @JvmStatic
    fun loadImage(glide: RequestManager, view: ImageView, width: Int, height: Int, image: ImageData, placeholder: Int) {
        val request = glide.load(image.imageUrl).override(width, height)
        (if (placeholder > 0) request.placeholder(placeholder) else request).into(view)
    }
}
