/*
 * Helpers for reading screen size, converting dp to pixels and finding a tagged view in a view
 * tree.
 */
package com.belnerex.sdk.cubex

import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

internal object ViewUtils {

    internal fun getScreenHeight(windowManager: WindowManager): Int {
        // From API 30 it reads the current window bounds. Earlier versions fall back to the
        // default display's metrics.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            windowManager.currentWindowMetrics.bounds.height()
        } else {
            val outMetrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(outMetrics)
            outMetrics.heightPixels
        }
    }

    /**
     * Uses the same API-level split as getScreenHeight.
     */
    internal fun getScreenWidth(windowManager: WindowManager): Int {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            windowManager.currentWindowMetrics.bounds.width()
        } else {
            val outMetrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(outMetrics)
            outMetrics.widthPixels
        }
    }

    internal fun doToPx(context: Context, dp: Float): Int {
        val density = context.resources.displayMetrics.density
        // toInt truncates toward zero. For example, 25dp at density 1.5 is 37.5 and returns 37.
        return (dp * density).toInt()
    }

    /**
     * Runs a depth-first, pre-order search over descendants only, so the group itself is never
     * checked. Returns the first match in child order, or null if none matches.
     */
    internal fun findViewWithTagInChildren(viewGroup: ViewGroup, tag: Any): View? {
        for (i in 0 until viewGroup.childCount) {
            val child = viewGroup.getChildAt(i)
            // Compares with equals, so a tag that is equal but not the same object still matches.
            if (tag == child.tag)
                return child

            if (child is ViewGroup) {
                val targetChild = findViewWithTagInChildren(child, tag)
                if (targetChild != null) {
                    return targetChild
                }
            }
        }
        return null
    }

}
