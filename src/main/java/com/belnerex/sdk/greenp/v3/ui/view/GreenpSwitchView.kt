/*
 * Stacks a full-size track and a thumb in a FrameLayout, with switchOn holding the state.
 * setSwitchMode pushes the state into both children and moves the thumb between start and end
 * gravity. A tap flips the state first and then calls the listener, so the listener always
 * receives the new value.
 */
package com.belnerex.sdk.greenp.v3.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout

/** List/feed toggle: a track with a thumb; a tap flips the mode and tells the listener. */
class GreenpSwitchView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val track = GreenpSwitchBackground(context)
    private val thumb = GreenpSwitchThumb(context)
    private var switchOn = false
    private var onColor = 0
    private var offColor = 0
    private var listener: OnSwitchToggleListener? = null

    init {
        addView(track, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // The thumb starts at START, matching switchOn being false.
        addView(thumb, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START))
        setOnClickListener {
            setSwitchMode(!switchOn)
            // Only taps reach the listener; calling setSwitchMode directly does not notify it.
            listener?.onSwitchMode(switchOn)
        }
    }

    fun setOnToggleListener(toggleListener: OnSwitchToggleListener) {
        listener = toggleListener
    }

    fun setSwitchMode(on: Boolean) {
        switchOn = on
        track.onSwitchMode(on)
        thumb.onSwitchMode(on)
        (thumb.layoutParams as LayoutParams).gravity = if (on) Gravity.END else Gravity.START
        // When both colors are 0, none were set, so the track keeps its own coloring. After
        // setColorByMode, every flip repaints the track in the matching color.
        if (onColor != 0 || offColor != 0) track.setColor(if (on) onColor else offColor)
        // Changing gravity on the existing layout params takes effect only after a new layout
        // pass, which this requests.
        requestLayout()
    }

    fun setColorByMode(colorOn: Int, colorOff: Int) {
        onColor = colorOn
        offColor = colorOff
        // Repaints right away for the current state, so the colors can be set before or after the
        // mode.
        track.setColor(if (switchOn) colorOn else colorOff)
    }
}
