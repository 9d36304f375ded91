/*
 * Builds one Glide request for a row image: load, placeholder, an optional fixed size, an optional
 * crop, and then the target view.
 */
package com.ixretor.whosfanglobal.common.util

import android.widget.ImageView
import com.bumptech.glide.RequestManager
import com.ixretor.whosfanglobal.api.data.content.ImageData

/** Image loading shared by the list rows. */
object ViewUtils {
    /** Loads the image at the given size, with the placeholder (a drawable or colour) until it arrives; centerCrop crops to fill. */
    @JvmStatic
    @JvmOverloads
    fun setImage(glide: RequestManager, view: ImageView, width: Int, height: Int, image: ImageData?, placeholder: Int, centerCrop: Boolean = false) {
        var request = glide.load(image?.imageUrl).placeholder(placeholder)
        // Both sides must be positive to resize. A 0 or negative value on either side leaves the
        // sizing to Glide, which takes it from the view.
        if (width > 0 && height > 0) request = request.override(width, height)
        if (centerCrop) request = request.centerCrop()
        request.into(view)
    }
}
