/*
 * Builds the platform-view factory used for Flutter, with a plain Robolectric activity as host and
 * a MethodChannel.Result that records each answer. Type 2 gives a null view. Type 1 gives a view,
 * answers success once, and clicking the view starts GreenpOfferwallActivity carrying the
 * builder's group code as ARG_GROUP_CODE, which is read back from the host's shadow.
 */
package com.belnerex.sdk.greenp.v3.flutter

import android.app.Activity
import android.widget.TextView
import com.belnerex.sdk.greenp.v3.OfferwallBuilder
import com.belnerex.sdk.greenp.v3.ui.view.activity.GreenpOfferwallActivity
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FlutterViewFactoryTest {
    @Test
    fun theFlutterHostGetsABannerThatOpensTheWall() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val answers = mutableListOf<Any?>()
        val result = object : MethodChannel.Result {
            override fun success(result: Any?) { answers += "ready" }
            override fun error(code: String?, message: String?, details: Any?) { answers += code }
            override fun notImplemented() { answers += "none" }
        }
        // Only type 1 asks for a banner; another type gives Flutter no view.
        assertNull(FlutterViewFactory(host, 2, result, OfferwallBuilder("fl-app"), null).create(host, 0, null))
        // The view is a TextView created with view id 7 and user u1.
        val view = FlutterViewFactory(host, 1, result, OfferwallBuilder("fl-app"), "u1").create(host, 7, null).view!!
        // Only one "ready" is expected across both factories, so the type 2 factory sends no
        // answer at all through result.
        assertEquals(listOf<Any?>("ready"), answers)

        (view as TextView).performClick()
        // nextStartedActivity returns the intent the shadow recorded when the click started an
        // activity.
        val started = shadowOf(host).nextStartedActivity
        assertEquals(GreenpOfferwallActivity::class.java.name, started.component?.className)
        assertEquals("fl-app", started.getStringExtra("ARG_GROUP_CODE"))
    }
}
