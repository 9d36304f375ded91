/*
 * Extension functions that fade a view in or out with ViewPropertyAnimator, setting visibility
 * before a fade-in starts and after a fade-out ends.
 */
package com.belnerex.sdk.greenp.v3.extensions

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

fun View.fadeIn(duration: Long = 300L) {
    // Skipped when the view is already visible, so a repeated call does not restart the fade from
    // transparent.
    if (this.visibility != View.VISIBLE) {
        alpha = 0f
        visibility = View.VISIBLE
        animate()
            .alpha(1f)
            .setDuration(duration)
            .setListener(null)
    }
}

fun View.fadeOut(
    toVisibility: Int = View.GONE,
    duration: Long = 300L,
    onEnd: (() -> Unit)? = null
) {
    animate()
        .alpha(0f)
        .setDuration(duration)
        .setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                visibility = toVisibility
                onEnd?.invoke()
            }
        })
}
