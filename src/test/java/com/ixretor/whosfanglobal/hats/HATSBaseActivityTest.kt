/*
 * Tests the album authentication screen against the local server. setUp joins and signs in a user
 * with a birthday and gender, grants camera and location permissions, and sets a last known GPS
 * fix. scan() calls the barcode view's private callback directly. openAndScan walks the QR code, a
 * refused barcode and an accepted barcode, confirming each dialog before the next step. The tests
 * check the codes the server recorded, a repeated code, a missing cached location, and the my-QR
 * countdown with its refresh limit.
 */
package com.ixretor.whosfanglobal.hats

import com.ixretor.whosfanglobal.VoteTestSupport.find
import com.ixretor.whosfanglobal.VoteTestSupport.waitFor
import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.google.zxing.BarcodeFormat
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.api.apiv4.AnalyticsTracker
import com.ixretor.whosfanglobal.global.usermanager.V4AccountManager
import com.ixretor.whosfanglobal.hats.view.activity.HATSBaseActivity
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.BarcodeView
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.HatsRoutes
import server.WhosfanServer
import com.ixretor.whosfanglobal.VoteTestSupport.signInWithToken
import com.ixretor.whosfanglobal.VoteTestSupport

@RunWith(RobolectricTestRunner::class)
class HATSBaseActivityTest {
    private lateinit var server: WhosfanServer
    private var userIdx = 0
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server = WhosfanServer.start(0)
        System.setProperty("whosfan.api.url", server.baseUrl())
        userIdx = server.join("kakao", "k7", "Fan")
        // These account fields must show on the album page, as checked in openAndScan.
        server.users[userIdx]!!.apply { birthday = "1999-05-07"; gender = "FEMALE" }
        signInWithToken(server, userIdx, "token-7")
        // Granted up front so the scanner and the location lookup run without permission prompts.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION)
        val lm = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(lm).setLocationEnabled(true)
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        // A cached GPS fix; albumIsAuthenticatedWithoutACachedLocation clears it.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 37.5; longitude = 127.0 })
    }

    @After
    fun tearDown() = VoteTestSupport.stopServer(server)

    /**
     * True only if the latest dialog is showing and its view tree contains the text; a missing
     * dialog gives false through == true.
     */
    private fun dialogShows(text: String) = ShadowDialog.getLatestDialog()?.let { it.isShowing && find(it.window!!.decorView, text) != null } == true

    /**
     * Waits for the dialog with the message, taps its positive button, and idles so the work after
     * the click runs before the next step.
     */
    private fun pressOk(message: Int) {
        waitFor("dialog ${app.getString(message)}") { dialogShows(app.getString(message)) }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_positive)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The camera view's decoder hands a decoded code to the screen's callback. */
    private fun scan(activity: HATSBaseActivity, text: String, format: BarcodeFormat) {
        val view = activity.requireViewById<DecoratedBarcodeView>(R.id.barcode_view).barcodeView
        // Reads BarcodeView's private callback field by reflection and feeds it a built result, so
        // no camera decoding takes place.
        val callback = BarcodeView::class.java.getDeclaredField("callback").apply { isAccessible = true }.get(view) as BarcodeCallback
        callback.barcodeResult(BarcodeResult(com.google.zxing.Result(text, null, null, format), null))
    }

    private fun openAndScan(code: String): HATSBaseActivity {
        // Tab 0 of createIntent opens the scanner.
        val activity = Robolectric.buildActivity(HATSBaseActivity::class.java, HATSBaseActivity.createIntent(app, 0)).setup().get()
        waitFor("scanner") { activity.findViewById<View>(R.id.barcode_view) != null }
        // The QR payload is a URL whose q parameter carries the code that the server records.
        scan(activity, "https://hats.example/auth?q=$code", BarcodeFormat.QR_CODE)
        pressOk(R.string.msg_qr_scan_complete)
        // Then the album's barcode: an unknown one is refused, a known one finds the album.
        scan(activity, "8809999999999", BarcodeFormat.EAN_13)
        pressOk(R.string.msg_barcode_invalid)
        scan(activity, "880 9000 000017", BarcodeFormat.EAN_13)
        pressOk(R.string.msg_barcode_scan_complete)
        waitFor("album page") { find(activity.window.decorView, "First Light") != null }
        // Birthday and gender come from the account.
        assertNotEquals(app.getString(R.string.not_set), activity.requireViewById<TextView>(R.id.txt_birthday).text.toString())
        assertEquals(app.getString(R.string.female), activity.requireViewById<TextView>(R.id.txt_gender).text.toString())
        // Submits the authentication; callers wait for the completion page or for an alert.
        activity.requireViewById<View>(R.id.btn_complete).performClick()
        return activity
    }

    @Test
    fun scanningTheAlbumsCodesAuthenticatesItOnce() {
        val activity = openAndScan("CODE-1")
        waitFor("completion page") { find(activity.window.decorView, app.getString(R.string.msg_album_auth_complete)) != null }
        // usedCodes maps each code to the index of the user who used it, as a string.
        assertEquals(userIdx.toString(), HatsRoutes.usedCodes["CODE-1"])

        // Another album with the same code: the server refuses the used code (902).
        activity.requireViewById<View>(R.id.btn_add).performClick()
        waitFor("scanner again") { activity.requireViewById<View>(R.id.view_pager).visibility == View.VISIBLE }
        activity.finish()
        // A fresh screen scans the same QR code; the refusal shows the used-code alert, and
        // usedCodes still holds one entry.
        val again = openAndScan("CODE-1")
        waitFor("used-code alert") { dialogShows(app.getString(R.string.msg_qr_used_code)) }
        assertEquals(1, HatsRoutes.usedCodes.size)
        again.finish()
    }

    @Test
    fun albumIsAuthenticatedWithoutACachedLocation() {
        val lm = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // With no cached fix, authentication must still complete and record the code.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, null)
        val activity = openAndScan("CODE-2")
        waitFor("completion page") { find(activity.window.decorView, app.getString(R.string.msg_album_auth_complete)) != null }
        assertEquals(userIdx.toString(), HatsRoutes.usedCodes["CODE-2"])
        activity.finish()
    }

    @Test
    fun myQrShowsATokenWithCountdownAndLimitsRefreshes() {
        // Tab 1 opens the user's own QR; otpIssued counts the tokens issued per user, and the
        // first one is issued on opening.
        val activity = Robolectric.buildActivity(HATSBaseActivity::class.java, HATSBaseActivity.createIntent(app, 1)).setup().get()
        waitFor("my QR") { HatsRoutes.otpIssued[userIdx] == 1 && activity.findViewById<TextView>(R.id.txt_countdown)?.text?.isNotEmpty() == true }
        val first = activity.requireViewById<TextView>(R.id.txt_countdown).text.toString().toInt()
        // The countdown text is parsed as an integer; a smaller value later shows that it is
        // ticking.
        waitFor("countdown") { activity.requireViewById<TextView>(R.id.txt_countdown).text.toString().toInt() < first }

        // Six refreshes in a row give new tokens; the seventh within a minute is refused.
        repeat(6) { n ->
            activity.requireViewById<View>(R.id.btn_refresh).performClick()
            // Refresh n issues token n + 2, because the token issued on opening already counts as
            // 1.
            waitFor("token ${n + 2}") { HatsRoutes.otpIssued[userIdx] == n + 2 }
        }
        activity.requireViewById<View>(R.id.btn_refresh).performClick()
        // The seventh refresh ends in the default error toast, and the count stays at 7.
        waitFor("refusal") { ShadowToast.getTextOfLatestToast() == app.getString(R.string.default_err_msg) }
        assertEquals(7, HatsRoutes.otpIssued[userIdx])
        // The QR image is still shown after the refusal.
        assertNotEquals(null, activity.requireViewById<android.widget.ImageView>(R.id.img_qr).drawable)
        activity.finish()
    }
}
