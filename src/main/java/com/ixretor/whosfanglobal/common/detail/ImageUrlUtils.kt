/*
 * Wraps an image address in a GlideUrl for Glide to load.
 */
package com.ixretor.whosfanglobal.common.detail

import com.bumptech.glide.load.model.GlideUrl

/** The model Glide loads for an image address. */
object ImageUrlUtils {
    fun toImageModel(url: String): Any = GlideUrl(url)
}
