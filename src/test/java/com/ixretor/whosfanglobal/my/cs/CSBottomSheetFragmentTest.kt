/*
 * Checks that choosing an inquiry type in the customer-service bottom sheet starts the help-desk
 * request screen. The request must carry a custom field for that type and the fan's user index as
 * its tag. A signed-in user is needed so the index is known. The sheet is shown on a bare
 * AppCompatActivity, and the looper is idled so the sheet is attached before it is looked up.
 */
package com.ixretor.whosfanglobal.my.cs

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.login.AccountServer
import com.ixretor.whosfanglobal.my.signIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import zendesk.support.request.RequestActivity

@RunWith(RobolectricTestRunner::class)
class CSBottomSheetFragmentTest {
    @After
    fun tearDown() = AccountServer.stop()

    @Test
    fun anInquiryOpensTheHelpDeskRequestWithItsTypeAndTheFan() {
        val server = AccountServer.start()
        // The returned idx is the server index, and it is later expected as the request's only
        // tag.
        val idx = signIn(server, "Fan", "31")
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        CSBottomSheetFragment().show(activity.supportFragmentManager, "cs")
        shadowOf(Looper.getMainLooper()).idle()

        val sheet = activity.supportFragmentManager.findFragmentByTag("cs") as CSBottomSheetFragment
        sheet.requireView().findViewById<View>(R.id.err_login)!!.performClick()

        val request = shadowOf(activity).nextStartedActivity
        assertEquals(RequestActivity::class.java.name, request.component!!.className)
        // The custom field must match, character for character, the value the err_login button
        // sends.
        assertEquals(listOf("360021590651=로그인_오류"), request.getStringArrayListExtra("custom_fields"))
        assertEquals(listOf(idx.toString()), request.getStringArrayListExtra("tags"))
    }
}
