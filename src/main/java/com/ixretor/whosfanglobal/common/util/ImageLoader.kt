package com.ixretor.whosfanglobal.common.util

import android.widget.ImageView
import com.bumptech.glide.RequestManager
import com.ixretor.whosfanglobal.api.data.content.ImageData

/** Loads a server image into a view at the given size; placeholder 0 means none. */
object ImageLoader {
    @JvmStatic
    fun loadImage(manager: RequestManager, view: ImageView, width: Int, height: Int, image: ImageData?, placeholder: Int) {
        val request = manager.load(image?.imageUrl).override(width, height)
        (if (placeholder != 0) request.placeholder(placeholder) else request).into(view)
    }
}
