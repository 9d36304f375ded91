/*
 * Stores the video's size and requests a layout. onMeasure then shrinks one side of the default
 * size so the surface keeps the video's aspect ratio. Before a size is set, it measures like a
 * plain view.
 */
package com.ixretor.whosfanglobal.core.common.widget

import android.content.Context
import android.view.SurfaceView
import android.view.View

/** The surface the player draws on; once the video size is known it measures to the video's aspect ratio inside its parent. */
class VideoSurfaceView(context: Context) : SurfaceView(context) {
    private var videoWidth = 0
    private var videoHeight = 0

    fun setVideoSize(width: Int, height: Int) {
        videoWidth = width
        videoHeight = height
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // getDefaultSize takes the spec's size for AT_MOST or EXACTLY and uses the video size only
        // when the spec is unspecified.
        var width = View.getDefaultSize(videoWidth, widthMeasureSpec)
        var height = View.getDefaultSize(videoHeight, heightMeasureSpec)
        if (videoWidth > 0 && videoHeight > 0) {
            // Fit inside: 1280x720 in a 1080x1920 parent gives 1080x607.
            if (videoWidth * height > width * videoHeight) height = width * videoHeight / videoWidth
            else width = height * videoWidth / videoHeight
        }
        setMeasuredDimension(width, height)
    }
}
