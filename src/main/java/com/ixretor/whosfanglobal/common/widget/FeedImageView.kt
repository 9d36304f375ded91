/*
 * Stacks a centre-cropped DynamicHeightImageView and a small GIF mark view in one frame. The
 * height ratio goes straight to the inner image. The mark's visibility is the only state kept
 * here: updateImageState hides it and startGifAnimation shows it.
 */
package com.ixretor.whosfanglobal.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.ixretor.whosfanglobal.R

/** An image of a post whose height follows its width by a ratio, with a GIF mark that starts hidden. */
class FeedImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    val imageView = DynamicHeightImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    private val gifMark = View(context).apply { id = R.id.gif_mark; setBackgroundResource(R.color.feed_gif_mark); visibility = View.GONE }

    init {
        // A WRAP_CONTENT height lets the inner view's ratio-based measure set the frame's height.
        addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        val size = resources.getDimensionPixelSize(R.dimen.feed_gif_mark_size)
        // The mark is added second, so it draws over the image at the frame's default top-left
        // position.
        addView(gifMark, LayoutParams(size, size))
    }

    fun setHeightRatio(ratio: Float) = imageView.setHeightRatio(ratio)

    fun showGifMark() { gifMark.visibility = View.VISIBLE }

    fun hideGifMark() { gifMark.visibility = View.GONE }

    /** A new image is shown: the GIF mark is off until startGifAnimation. */
    fun updateImageState() = hideGifMark()

    fun startGifAnimation() = showGifMark()
}
