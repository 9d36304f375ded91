// TEMPORARY placeholder for common.detail.ImageUrlUtils (missing app class of the still-excluded common/detail folder):
// the model Glide loads for an image address. Move to src/main/java when common/detail enters the build.
package com.ixretor.whosfanglobal.common.detail

import com.bumptech.glide.load.model.GlideUrl

object ImageUrlUtils {
    fun toImageModel(url: String): Any = GlideUrl(url)
}
