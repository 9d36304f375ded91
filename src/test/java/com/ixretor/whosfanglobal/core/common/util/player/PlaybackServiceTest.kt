/*
 * Drives the playback service against a local server. The server, its API URL and the active
 * network are set up before each test. service() builds the video info with two play-log URLs,
 * attaches a frame inside a real activity, and registers listeners that record callbacks as
 * strings. playUntil advances the main looper in step with real time until play logs or stamp
 * alerts arrive. The tests then compare the recorded events, the logs the server received, stamps
 * and credits. They cover replay, the mobile-data gate, anonymous play and a missing URL.
 */
package com.ixretor.whosfanglobal.core.common.util.player

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.widget.FrameLayout
import com.ixretor.whosfanglobal.api.apiv4.AnalyticsTracker
import com.ixretor.whosfanglobal.api.data.content.Video
import com.ixretor.whosfanglobal.api.data.content.VideoInfo
import com.ixretor.whosfanglobal.api.data.user.StampAlert
import com.ixretor.whosfanglobal.global.AppPreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import server.PlayerRoutes
import server.WhosfanServer
import java.time.Duration
import com.ixretor.whosfanglobal.VoteTestSupport

/** A video played through the playback service into the player frame of a screen: the IMA pre-roll fails, the video
 *  plays, its play logs reach the server and the stamp the server gives comes back as the stamp alert. */
@RunWith(RobolectricTestRunner::class)
class PlaybackServiceTest {
    /**
     * Started on port 0 so a free port is chosen; its baseUrl goes into whosfan.api.url so the
     * app's calls reach this server.
     */
    private lateinit var server: WhosfanServer
    /**
     * Holds callback names in the order they fired; the tests compare the whole list, so any extra
     * callback fails them.
     */
    private val events = mutableListOf<String>()
    private val alerts = mutableListOf<StampAlert>()

    @Before
    fun setUp() {
        server = WhosfanServer.start(0)
        System.setProperty("whosfan.api.url", server.baseUrl())
        network(ConnectivityManager.TYPE_WIFI)
    }

    @After
    fun tearDown() = VoteTestSupport.stopServer(server)

    /**
     * Fakes a connected active network of the given type. Wi-Fi is the default; TYPE_MOBILE is
     * what makes the wifi-only check refuse play.
     */
    private fun network(type: Int) {
        val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
            NetworkInfo.State.CONNECTED))
    }

    /**
     * Maps a token to the new user in server.tokens and gives it to AnalyticsTracker, so play logs
     * carry the user index instead of null.
     */
    private fun signIn(): WhosfanServer.User {
        val idx = server.join("email", "fan@example.com", "fan")
        server.tokens["play-token"] = idx
        AnalyticsTracker.token = "play-token"
        return server.users[idx]!!
    }

    /** The service set up with a video as the server hands it out: a log at 1 s, the stamp log at 2 s of watching. */
    private fun service(url: String? = "https://cdn.example/video/7.mp4"): PlaybackService {
        val info = VideoInfo().apply {
            contentCode = 7
            video = Video().apply { videoUrl = url }
            // Keys are seconds of watching. Only the 2 s URL carries stamp=1, and the server
            // answers that request with the stamp.
            playLog = mapOf("1" to "${server.baseUrl()}log/video/play?contents_code=7&sec=1",
                "2" to "${server.baseUrl()}log/video/play?contents_code=7&sec=2&stamp=1")
        }
        // The player needs a frame that is attached to a window, so a real activity hosts it as
        // its content view.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val frame = FrameLayout(activity).also { activity.setContentView(it) }
        return Robolectric.buildService(PlaybackService::class.java).create().get().apply {
            setup(info, frame, true)
            // Listeners are added before play is called, so the first prepared event is not
            // missed.
            setOnStampAlertListener { alerts += it }
            addOnVideoPlayListener(object : VideoPlayListener {
                override fun onVideoPrepare() {}
                override fun onVideoItemPrepared(item: VideoItem?) { events += "prepared" }
                override fun onVideoItemSeekCompleted(item: VideoItem?) {}
                override fun onVideoItemStarted(item: VideoItem?) { events += "started" }
                override fun onVideoItemPaused(item: VideoItem?) {}
                override fun onVideoItemCompleted(item: VideoItem?) { events += "completed" }
                override fun onVideoItemBufferingUpdate(item: VideoItem?, percent: Int) {}
                override fun onVideoError(item: VideoItem?, error: VideoError?) { events += "error $error" }
                override fun onVideoFinish() { events += "finish" }
                override fun onVideoPlayLogged(count: Int) { events += "logged $count" }
            })
        }
    }

    /** Runs the main looper in step with the wall clock (the player's watch time) until the condition holds. */
    private fun playUntil(what: String, condition: () -> Boolean) {
        // There is a 10 s limit. Each pass sleeps 50 ms of real time and then advances the looper
        // 50 ms, so the two clocks stay close together.
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
    }

    /**
     * Formats each received log as sec/adcnt/user, for example "2/0/5"; a missing parameter shows
     * as "null".
     */
    private fun logs() = PlayerRoutes.store(server).logs.map { it["sec"] + "/" + it["adcnt"] + "/" + it["user"] }

    @Test
    fun playingAVideoSendsItsPlayLogsAndShowsTheStampTheServerGives() {
        val user = signIn()
        val service = service()
        service.play(0)
        playUntil("the stamp alert") { alerts.isNotEmpty() }

        // The counts 1000 and 2000 come with the 1 s and 2 s logs; no error or completion event
        // has fired yet.
        assertEquals(listOf("prepared", "started", "logged 1000", "logged 2000"), events)
        assertEquals(listOf("1/0/${user.userIdx}", "2/0/${user.userIdx}"), logs())
        assertEquals(StampAlert(PlayerRoutes.STAMP_VIDEO, PlayerRoutes.STAMP_CREDIT, 1), alerts.single())
        // stamped maps a user index to stamped content codes, and "7" is the contentCode set in
        // service().
        assertEquals(setOf("7"), PlayerRoutes.store(server).stamped[user.userIdx])
        assertEquals(PlayerRoutes.STAMP_CREDIT, user.credit)

        // The 10 s clip ends and the service lets its player go; playing again logs again, but the stamp of a
        // content is given once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertTrue(events.containsAll(listOf("completed", "finish")))
        assertFalse(service.isPlaying)
        service.start()
        // Each play sends two logs, so four means the replay has sent both of its logs.
        playUntil("the replay's logs") { PlayerRoutes.store(server).logs.size == 4 }
        // Delivers any alert the replay might cause before the check that only one alert exists.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, alerts.size)
        assertEquals(PlayerRoutes.STAMP_CREDIT, user.credit)
        service.release()
    }

    @Test
    fun onMobileDataThePlayNeedsTheSetting_withoutSignInNoStamp_noUrlIsAPrepareError() {
        network(ConnectivityManager.TYPE_MOBILE)
        val service = service()
        service.play(0)
        // On mobile data without the setting, play fails at once with only this error, and
        // prepared never fires.
        assertEquals(listOf("error NETWORK_WIFI_ONLY"), events)
        assertFalse(service.isPlaying)

        // Once mobile_network_allow is set, the same service plays on mobile data.
        AppPreferences.getInstance(service).putBoolean("mobile_network_allow", true)
        service.play(0)
        playUntil("both play logs") { PlayerRoutes.store(server).logs.size == 2 }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(alerts.isEmpty())
        // No sign-in was done, so the user field is null and no stamp alert comes.
        assertEquals(listOf("1/0/null", "2/0/null"), logs())
        service.release()

        // Cleared so that only the null-URL service's events are compared.
        events.clear()
        service(url = null).play(0)
        shadowOf(Looper.getMainLooper()).idle()
        // A null video URL reaches the listener as PREPARE_ERROR once the looper has run.
        assertEquals(listOf("error PREPARE_ERROR"), events)
    }
}
