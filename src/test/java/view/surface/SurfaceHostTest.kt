/*
 * Robolectric tests check that the two surface views pass platform surface callbacks on, in
 * arrival order, to the SurfaceEventListener set by setListener. The SurfaceView registers on its
 * holder through a WeakSurfaceCallback and sets the holder's format. The TextureView is its own
 * surfaceTextureListener, hands back the listener's answer when the texture goes, and resizes
 * through its layout params. Recorder keeps each call as a string, so one list comparison checks
 * order and sizes together.
 */
package view.surface

import android.graphics.SurfaceTexture
import android.view.SurfaceHolder
import android.view.ViewGroup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SurfaceHostTest {
    /**
     * destroyAnswer is what onTextureDestroyed returns, so a test can choose what the view must
     * pass back to the platform.
     */
    private class Recorder(val destroyAnswer: Boolean = true) : SurfaceEventListener {
        val events = mutableListOf<String>()
        override fun onSurfaceDestroyed(holder: SurfaceHolder) { events += "destroyed" }
        override fun onSurfaceAvailable(texture: SurfaceTexture, width: Int, height: Int) { events += "available $width"; }
        override fun onSurfaceCreated(holder: SurfaceHolder) { events += "created" }
        override fun onSurfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) { events += "changed $width" }
        override fun onTextureDestroyed(texture: SurfaceTexture): Boolean { events += "texture destroyed"; return destroyAnswer }
    }

    @Test
    fun surfaceViewRelaysHolderEventsToItsListener() {
        val view = CallbackSurfaceView(RuntimeEnvironment.getApplication())
        val holder = shadowOf(view).fakeSurfaceHolder
        view.surfaceCreated(holder) // no listener yet: dropped
        val listener = Recorder()
        view.setListener(listener)
        assertEquals(-3, holder.requestedFormat)
        // single() fails unless setListener registered exactly one callback; the events below are
        // sent through that wrapper as the holder would send them.
        val wrapper = holder.callbacks.single() as WeakSurfaceCallback
        assertSame(view, wrapper.callback)
        wrapper.surfaceCreated(holder)
        holder.emitSurfaceChanged(-3, 320, 240)
        wrapper.surfaceDestroyed(holder)
        assertEquals(listOf("created", "changed 320", "destroyed"), listener.events)
        assertSame(view, view.view)
    }

    @Test
    fun textureViewForwardsTextureEventsAndResizes() {
        val view = TextureSurfaceView(RuntimeEnvironment.getApplication())
        val texture = SurfaceTexture(0)
        assertFalse(view.onSurfaceTextureDestroyed(texture)) // no listener: caller releases
        assertNull(view.holder)
        assertThrows(NullPointerException::class.java) { view.resize(10, 20) } // no layout params yet
        val listener = Recorder(destroyAnswer = true)
        view.setListener(listener)
        assertSame(view, view.surfaceTextureListener)
        view.onSurfaceTextureAvailable(texture, 640, 480)
        assertTrue(view.onSurfaceTextureDestroyed(texture))
        assertEquals(listOf("available 640", "texture destroyed"), listener.events)
        // resize edits the current layout params, so they must exist first.
        view.layoutParams = ViewGroup.LayoutParams(1, 1)
        view.resize(10, 20)
        assertEquals(10, view.layoutParams.width)
        assertEquals(20, view.layoutParams.height)
    }
}
