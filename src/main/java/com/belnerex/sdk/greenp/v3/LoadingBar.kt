/*
 * Mixin for a class that owns the two properties below. It attaches a full-size, hidden overlay
 * with a centered spinner to a parent, shows or hides it, and then removes it. Attaching fills
 * both properties. Show and hide do nothing until an attach has run. Destroy detaches the overlay
 * and clears both properties, so a later attach builds a new one.
 */
package com.belnerex.sdk.greenp.v3

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.core.content.ContextCompat

interface LoadingBar {
    var loadingIndicatorContainer: FrameLayout?
    var loadingProgressBar: ProgressBar?

    fun loadingBarAttachTo(parent: ViewGroup) {
        // Repeated attaches are no-ops, so each implementer holds at most one overlay, even if a
        // different parent is passed.
        if (loadingIndicatorContainer != null) return
        val frame = FrameLayout(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // Clickable and focusable, so touches on the transparent overlay are consumed instead
            // of reaching the views beneath it while it is visible.
            isClickable = true
            isFocusable = true
            setBackgroundColor(Color.TRANSPARENT)
        }
        val progress = ProgressBar(frame.context).apply {
            indeterminateDrawable = ContextCompat.getDrawable(context, Res.Drawable.loading_indicator)
            isIndeterminate = true
            // Converts 32dp to pixels: at density 2.0 this gives 64 px, and at 1.5 it gives 48 px.
            val sizePx = (32 * context.resources.displayMetrics.density).toInt()
            layoutParams = FrameLayout.LayoutParams(sizePx, sizePx).apply {
                gravity = Gravity.CENTER
            }
        }
        loadingProgressBar = progress
        frame.addView(loadingProgressBar)
        // Starts hidden; showLoadingBar must be called to make it visible.
        frame.visibility = View.GONE
        loadingIndicatorContainer = frame
        parent.addView(loadingIndicatorContainer)
    }

    fun showLoadingBar() {
        loadingIndicatorContainer?.visibility = View.VISIBLE
    }

    fun hideLoadingBar() {
        loadingIndicatorContainer?.visibility = View.GONE
    }

    fun destroyLoadingBar() {
        loadingIndicatorContainer?.let {
            (it.parent as? ViewGroup)?.removeView(it)
        }
        loadingIndicatorContainer = null
        loadingProgressBar = null
    }
}
