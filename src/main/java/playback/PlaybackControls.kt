/*
 * Toggles a control panel by taps on the player view, and with auto-hide on removes it again three
 * seconds after each show. One main-thread Handler holds the pending hide.
 */
package playback

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View

/**
 * Shows the control panel over a player: a tap on the player toggles it, and with auto-hide it goes away
 * after three seconds. listener is the screen that owns the player.
 */
class PlaybackControls(context: Context?, private val listener: Any?, playerView: View, private val controls: View) {
    private val handler = Handler(Looper.getMainLooper())
    private val hide = Runnable { hideControls() }
    private var autoHide = false

    init {
        playerView.setOnClickListener { if (controls.visibility == View.VISIBLE) hideControls() else show() }
    }

    fun setAutoHide(autoHide: Boolean) {
        this.autoHide = autoHide
    }

    fun show() {
        showControls()
        // showControls has already cancelled any pending hide, so each show restarts the full 3000
        // ms; setAutoHide(false) doesn't cancel a hide that is already posted.
        if (autoHide) handler.postDelayed(hide, 3000)
    }

    fun showControls() {
        handler.removeCallbacks(hide)
        controls.visibility = View.VISIBLE
    }

    fun hideControls() {
        handler.removeCallbacks(hide)
        controls.visibility = View.GONE
    }
}
