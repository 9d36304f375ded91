/*
 * A Runnable on the main looper calls onTick and then schedules itself again TICK_MS later.
 * Removing it from the handler ends the loop.
 */
package com.ixretor.whosfanglobal.common.util.player

import android.os.Handler
import android.os.Looper

/** Ticks its listener every half second while updates run, for progress displays. */
class PlaybackController(private val listener: PlayerPresenterListener) {
    interface PlayerPresenterListener {
        fun onTick()
    }

    private val handler = Handler(Looper.getMainLooper())
    private val tick = object : Runnable {
        override fun run() {
            listener.onTick()
            handler.postDelayed(this, TICK_MS)
        }
    }

    fun startUpdates() {
        // Removing any pending tick first keeps a repeated start from running two loops at once.
        // The first tick then runs right away.
        handler.removeCallbacks(tick)
        handler.post(tick)
    }

    fun stopUpdates() = handler.removeCallbacks(tick)

    fun pause() = stopUpdates()

    /**
     * pause and reset only stop the ticking. No playback position is kept here.
     */
    fun reset() = stopUpdates()

    companion object {
        private const val TICK_MS = 500L
    }
}
