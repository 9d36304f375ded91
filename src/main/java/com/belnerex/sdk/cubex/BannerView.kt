/*
 * A FrameLayout that hosts a banner ad. adjustSize sets its layout params from a SizeType
 * converted from dp to pixels. setBannerClickListener sends taps anywhere on the view to a
 * callback. release removes its children and clears the background.
 */
package com.belnerex.sdk.cubex

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.FrameLayout
import com.belnerex.sdk.cubex.view.SizeType

class BannerView(private val context: Context) : FrameLayout(context) {
    private var sizeType: SizeType = SizeType.SIZE_320X50

    /**
     * A no-op callback, exposed through loadedListener.
     */
    private val onLoaded: () -> Unit = {
        /* Do nothing */
    }

    internal val loadedListener
        get() = onLoaded

    internal fun setBannerClickListener(onClick: () -> Unit) {
        setOnClickListener { onClick() }
    }

    internal fun adjustSize(size: SizeType) {
        sizeType = size

        // Example: SIZE_320X50 at density 2.0 gives 640 by 100 pixels.
        val width = ViewUtils.doToPx(context, sizeType.width.toFloat())
        val height = ViewUtils.doToPx(context, sizeType.height.toFloat())

        // Replaces any existing layout params, so parent-specific settings such as margins are
        // dropped.
        layoutParams = ViewGroup.LayoutParams(width, height)
    }

    fun release() {
        this.removeAllViews()
        this.setBackgroundColor(Color.TRANSPARENT)
    }
}
