/*
 * Tests the album-authentication path: a QR scan on ScanActivity, then a barcode scan, then
 * AlbumAuthActivity and AlbumAuthCompleteActivity, all against a WhosfanServer on a free port.
 * setUp points the app's API and address-lookup URL properties at that server, joins a user with a
 * birthday and a gender, signs the user in, grants camera and location permissions, and fixes a
 * GPS location. tearDown undoes all of this. The camera is never used: scan reads the barcode
 * view's private callback and hands it a decoded result directly, and next, pressOk and
 * authenticate move the flow from one screen to the next.
 */
package com.ixretor.whosfanglobal.scan

import com.ixretor.whosfanglobal.VoteTestSupport.find
import com.ixretor.whosfanglobal.VoteTestSupport.waitFor
import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.google.zxing.BarcodeFormat
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.api.apiv4.AnalyticsTracker
import com.ixretor.whosfanglobal.api.data.content.Artist
import com.ixretor.whosfanglobal.api.data.content.Result
import com.ixretor.whosfanglobal.api.data.content.V3Album
import com.ixretor.whosfanglobal.community.CommunityActivity
import com.ixretor.whosfanglobal.global.usermanager.V4AccountManager
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.BarcodeView
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.HatsRoutes
import server.ScanRoutes
import server.StarRoutes
import server.WhosfanServer
import com.ixretor.whosfanglobal.VoteTestSupport.signInWithToken
import java.net.ServerSocket
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class ScanActivityTest {
    private lateinit var server: WhosfanServer
    private var userIdx = 0
    /**
     * A getter, so the current test's application is read on every use.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // ButterKnife's click debouncer re-enables clicks from a main-thread post that an earlier test may have left.
        butterknife.internal.DebouncingOnClickListener::class.java.getDeclaredField("enabled").apply { isAccessible = true }.setBoolean(null, true)
        // Port 0 lets the system choose a free port.
        server = WhosfanServer.start(0)
        System.setProperty("whosfan.api.url", server.baseUrl())
        System.setProperty("whosfan.ip.url", server.baseUrl() + "whatismyip")
        userIdx = server.join("kakao", "k8", "Fan")
        // The server record keeps the birthday as 1999-05-07 and the gender as FEMALE, while the
        // authentication request must carry "1999-5-7" and "2", as the first test checks.
        server.users[userIdx]!!.apply { birthday = "1999-05-07"; gender = "FEMALE" }
        signInWithToken(server, userIdx, "token-8")
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION)
        val lm = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // These coordinates are expected back as the "37.5" and "127.0" latitude and longitude of
        // the authentication.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 37.5; longitude = 127.0 })
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty("whosfan.api.url")
        System.clearProperty("whosfan.ip.url")
        // The token and the account are process-wide, so they are cleared here to keep the next
        // test from starting signed in.
        AnalyticsTracker.token = null
        V4AccountManager.clearAccount()
    }

    /**
     * Waits until the most recent dialog is showing and its view contains the message text,
     * presses its positive button, and then idles the main looper so that the work posted by the
     * press runs.
     */
    private fun pressOk(message: Int) {
        waitFor("dialog ${app.getString(message)}") {
            ShadowDialog.getLatestDialog()?.let { it.isShowing && find(it.window!!.decorView, app.getString(message)) != null } == true
        }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_positive)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The camera view's decoder hands a decoded code to the screen's callback. */
    private fun scan(activity: Activity, text: String, format: BarcodeFormat) {
        val view = activity.requireViewById<DecoratedBarcodeView>(R.id.barcode_view).barcodeView
        // Reflection reads BarcodeView's private callback field, which holds the screen's listener
        // for decoded codes.
        val callback = BarcodeView::class.java.getDeclaredField("callback").apply { isAccessible = true }.get(view) as BarcodeCallback
        // The zxing Result carries only the text and the format, with null raw bytes and points,
        // and the BarcodeResult has no source image.
        callback.barcodeResult(BarcodeResult(com.google.zxing.Result(text, null, null, format), null))
    }

    /**
     * nextStartedActivity removes the intent it returns, so each call waits for a newly started
     * activity.
     */
    private fun next(activity: Activity, what: String): Intent {
        var intent: Intent? = null
        waitFor(what) { intent = shadowOf(activity).nextStartedActivity; intent != null }
        return intent!!
    }

    /**
     * Builds the authentication screen from the given intent and presses the complete button at
     * once.
     */
    private fun authenticate(intent: Intent): AlbumAuthActivity {
        val auth = Robolectric.buildActivity(AlbumAuthActivity::class.java, intent).setup().get()
        auth.findViewById<View>(R.id.btn_auth_complete)!!.performClick()
        return auth
    }

    @Test
    fun starPageQrButtonScansAndAuthenticatesAnAlbum() {
        val page = Robolectric.buildActivity(CommunityActivity::class.java,
            CommunityActivity.newIntentForStarId(app, StarRoutes.starNum(server, "Nova"))).setup().get()
        page.findViewById<View>(R.id.btn_qrcode)!!.performClick()
        val qrScreen = Robolectric.buildActivity(ScanActivity::class.java, next(page, "scan screen")).setup().get()
        // The first scan screen asks for a QR code.
        assertEquals(app.getString(R.string.scan_qr_hint), qrScreen.findViewById<TextView>(R.id.hint_text)!!.text.toString())
        // A QR code without the album's one-time code is refused; the album's QR opens the barcode scan.
        scan(qrScreen, "hello", BarcodeFormat.QR_CODE)
        pressOk(R.string.msg_qr_scan_fail)
        // The q parameter carries the one-time code, "code-1", which is expected later as the
        // authentication's uuid.
        scan(qrScreen, "https://hats.example/auth?q=code-1", BarcodeFormat.QR_CODE)
        val barcodeScreen = Robolectric.buildActivity(ScanActivity::class.java, next(qrScreen, "barcode scan")).setup().get()
        // The QR screen finishes when it hands over to the barcode scan.
        assertTrue(qrScreen.isFinishing)
        // An unknown barcode is refused; the album's barcode finds the album.
        scan(barcodeScreen, "8809999999999", BarcodeFormat.EAN_13)
        pressOk(R.string.msg_barcode_invalid)
        // The scanned text contains spaces, but the authentication must carry "8809000000017", so
        // the spaces are removed before the lookup.
        scan(barcodeScreen, "880 9000 000017", BarcodeFormat.EAN_13)
        val auth = authenticate(next(barcodeScreen, "album page"))
        assertEquals("First Light", auth.findViewById<TextView>(R.id.txt_title)!!.text.toString())
        // The completion screen is built from the intent that the authentication screen started.
        val done = Robolectric.buildActivity(AlbumAuthCompleteActivity::class.java, next(auth, "completion")).setup().get()
        assertEquals("First Light", done.findViewById<TextView>(R.id.txt_title)!!.text.toString())
        // The server counted the code for this user, with the account's gender and birthday and the place.
        val sent = ScanRoutes.authentications.single()
        assertEquals(listOf("code-1", "8809000000017", "2", "1999-5-7", "37.5", "127.0", userIdx.toString()),
            listOf(sent["uuid"], sent["barcode"], sent["gender"], sent["birthday"], sent["latitude"], sent["longitude"], sent["userIdx"]))
        // The server must also mark code-1 as used by this user.
        assertEquals(userIdx.toString(), HatsRoutes.usedCodes["code-1"])
        // Sending the shortened birthday leaves the stored account value unchanged.
        assertEquals("1999-05-07", server.users[userIdx]!!.birthday)
        // Authenticate another album: back to the QR scan.
        done.findViewById<View>(R.id.btn_auth_complete)!!.performClick()
        // The completion screen's button goes back to ScanActivity to authenticate another album.
        assertEquals(ScanActivity::class.java.name, shadowOf(done).nextStartedActivity.component!!.className)
    }

    @Test
    fun usedOrUnknownCodesAreRefused() {
        // code-used is marked as taken by user 1 before the screen submits it.
        HatsRoutes.usedCodes["code-used"] = "1"
        // The album is built locally, and createIntent opens AlbumAuthActivity directly without
        // any scanning.
        val album = V3Album(album_idx = 17, title = "First Light", barcode = "8809000000017",
            artist = Artist("Starlight", null, 2), artists = listOf(Artist("Starlight", null, 2)))
        fun intent(code: String, a: V3Album) = AlbumAuthActivity.createIntent(app, "https://hats.example/auth?q=$code", a.barcode, a, Result(a))
        authenticate(intent("code-used", album))
        pressOk(R.string.msg_qr_used_code)
        // A fresh code sent with an unknown barcode yields the invalid-code message.
        authenticate(intent("code-2", album.copy(barcode = "8800000000000")))
        pressOk(R.string.msg_qr_invalid_code)
        // Neither refused attempt may be recorded as an authentication.
        assertTrue(ScanRoutes.authentications.isEmpty())
    }

    @Test
    fun aStalledAddressLookupHoldsTheCompleteTapOnlyBriefly() {
        // The address service takes the connection and answers nothing until it drops it 8 s later.
        val stalled = ServerSocket(0)
        // The thread accepts a single connection, holds it for 8 s without answering, and then
        // closes both the connection and the server socket.
        thread { stalled.use { it.accept().use { Thread.sleep(8000) } } }
        System.setProperty("whosfan.ip.url", "http://127.0.0.1:${stalled.localPort}/")
        val album = V3Album(album_idx = 17, title = "First Light", barcode = "8809000000017",
            artist = Artist("Starlight", null, 2), artists = listOf(Artist("Starlight", null, 2)))
        val auth = Robolectric.buildActivity(AlbumAuthActivity::class.java, AlbumAuthActivity.createIntent(app,
            "https://hats.example/auth?q=code-3", album.barcode, album, Result(album))).setup().get()
        val start = System.nanoTime()
        auth.findViewById<View>(R.id.btn_auth_complete)!!.performClick()
        // The click must return in under 5 s, well short of the 8 s the lookup stalls.
        assertTrue(System.nanoTime() - start < 5_000_000_000L)
        next(auth, "completion")
        // The authentication is still sent with code-3 even though the address lookup never
        // answered.
        assertEquals("code-3", ScanRoutes.authentications.single()["uuid"])
    }
}
