/*
 * Exercises the video detail flow end to end under Robolectric. Each test seeds a video in the
 * server's content data, then `open` goes through the star page's Video tab, taps the row and
 * builds `DetailActivity` from the intent that tap starts. `setUp` must run in its order: start
 * the server, sign the fan in, report Wi-Fi, and hand the player a real `PlaybackService` binder,
 * whose instance the tests then read for position and playing state. Tests move time by advancing
 * the main looper, and assert on both the screen and the records the server kept (play logs,
 * credit). `tearDown` winds down the screen, server and service through the shared fields.
 */
package com.ixretor.whosfanglobal.common.detail

import android.content.ComponentName
import android.content.Context
import android.content.pm.ActivityInfo
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.VoteTestSupport
import com.ixretor.whosfanglobal.VoteTestSupport.waitFor
import com.ixretor.whosfanglobal.common.DefaultActivity
import com.ixretor.whosfanglobal.community.CommunityActivity
import com.ixretor.whosfanglobal.core.common.util.player.PlaybackService
import com.ixretor.whosfanglobal.core.common.util.player.PlayerFragment
import com.ixretor.whosfanglobal.my.setting.AppSettingsFragment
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowNetworkInfo
import server.ContentRoutes
import server.PlayerRoutes
import server.StarRoutes
import server.WhosfanServer
import java.time.Duration

/** A video content played in its detail screen, opened from the star page's video tab, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class DetailVideoTest {
    private lateinit var server: WhosfanServer
    private lateinit var data: ContentRoutes.Data
    private lateinit var service: ServiceController<PlaybackService>
    /**
     * Null until `open` builds the screen; `tearDown` reaches it through safe calls, so it only
     * pauses, stops and destroys a screen that was actually built.
     */
    private var detail: ActivityController<DetailActivity>? = null
    /**
     * Server user number of the signed-in fan, set in `setUp`; play-log assertions compare each
     * log's "user" against it.
     */
    private var fan = 0
    /**
     * Star number whose page is opened and under which every video is seeded.
     */
    private var star = 0

    @Before
    fun setUp() {
        server = VoteTestSupport.startServer()
        data = ContentRoutes.data(server)
        star = StarRoutes.starNum(server, "Nova")
        // Returns the new user's number, which becomes the owner of the seeded videos and the
        // signed-in account.
        fan = server.join("kakao", "kv", "Fan")
        VoteTestSupport.signInWithToken(server, fan, "token-v")
        // Wi-Fi is the default so playback is allowed; the Wi-Fi-only test switches to mobile
        // before opening the screen.
        network(ConnectivityManager.TYPE_WIFI)
        // The system side of binding: the player's bindService reaches this PlaybackService.
        val app = RuntimeEnvironment.getApplication()
        // `create()` runs the service's `onCreate`, so the binder from `onBind` belongs to a live
        // service whose state the tests read through `service.get()`.
        service = Robolectric.buildService(PlaybackService::class.java).create()
        // Robolectric answers any `bindService` for this component with the given binder, so the
        // player talks to this very instance rather than a fresh one.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, PlaybackService::class.java),
            service.get().onBind(null))
    }

    @After
    fun tearDown() {
        // The server stop first lets the screen take the answers still under way, then the screen goes.
        detail?.pause()?.stop()
        VoteTestSupport.stopServer(server)
        // Destroyed only after the server has stopped, following the order the comment above
        // gives.
        detail?.destroy()
        // The service goes last, after the screen that binds to it is gone.
        service.destroy()
    }

    private fun network(type: Int) {
        // Replaces the active network that `ConnectivityManager` reports with a connected one of
        // the given type (Wi-Fi or mobile).
        val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
            NetworkInfo.State.CONNECTED))
    }

    /** The star page's video tab, a tap on the video [title], and the detail screen it starts. */
    private fun open(title: String): DetailActivity {
        // `setup()` runs create, start and resume, so the page begins loading the star at once.
        val page = Robolectric.buildActivity(CommunityActivity::class.java,
            CommunityActivity.newIntentForStarId(RuntimeEnvironment.getApplication(), star)).setup().get()
        // The header name appearing shows the star has loaded; only then are the tabs worth
        // searching.
        waitFor("star header") { page.findViewById<TextView>(R.id.txt_name)!!.text.toString() == "Nova" }
        val tabs = page.findViewById<TabLayout>(R.id.tab_layout)!!
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.text.toString() == "Video" }.select()
        // A lambda, so the fragment and its list are looked up again on every poll; `single()`
        // fails if there is not exactly one `ContentFragment`.
        val list = { page.supportFragmentManager.fragments.filterIsInstance<com.ixretor.whosfanglobal.community.view.ContentFragment>()
            .single().view?.findViewById<RecyclerView>(R.id.recyclerView) }
        // Robolectric does no layout pass on its own, so measuring and laying the list out at
        // 1000×3000 makes the `RecyclerView` create child rows to search; the result is null until
        // the list exists and holds a row titled `title`.
        fun row() = list()?.let { l -> l.measure(0, 0); l.layout(0, 0, 1000, 3000)
            (0 until l.childCount).map { l.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.txt_title)?.text?.toString() == title } }
        waitFor("the video in the list") { row() != null }
        row()!!.performClick()
        // Robolectric records the intent the row click started; `nextStartedActivity` consumes it,
        // so the detail screen gets exactly the extras the list put in.
        val intent = shadowOf(page).nextStartedActivity
        detail = Robolectric.buildActivity(DetailActivity::class.java, intent).setup()
        return detail!!.get()
    }

    /**
     * The cast is not nullable, so this throws if the player fragment is not yet added; callers
     * use it only after a `waitFor` has seen the player.
     */
    private val DetailActivity.player get() = supportFragmentManager.findFragmentById(R.id.frg_player) as PlayerFragment
    /**
     * `requireView` throws before the player's view exists, and `!!` throws if the id is absent
     * from it.
     */
    private fun DetailActivity.view(id: Int): View = player.requireView().findViewById(id)!!
    private fun DetailActivity.text(id: Int) = findViewById<TextView>(id)!!.text.toString()
    // The player comes in once the content has loaded: until then nothing of it shows.
    private fun DetailActivity.shown(id: Int) =
        (supportFragmentManager.findFragmentById(R.id.frg_player) as PlayerFragment?)?.view?.findViewById<View>(id)?.isShown == true

    /** A tap on a player button in a later frame than the last one (the buttons drop a second tap in one frame). */
    private fun DetailActivity.tap(id: Int) {
        // `idle()` runs every main-looper task already due without moving the clock, so the
        // earlier tap's frame is finished before this one.
        shadowOf(Looper.getMainLooper()).idle()
        view(id).performClick()
    }

    /** Runs the main looper in step with the wall clock (the player logs by watching time) until the condition holds. */
    private fun play(what: String, condition: () -> Boolean) {
        // A 15 s real-time deadline, separate from the looper's simulated clock.
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            // Throws `IllegalStateException` naming what was awaited, which fails the test.
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            // Sleeping 50 ms of real time and then advancing the looper by the same 50 ms keeps
            // both clocks level: after 20 rounds about 1 s has passed on each.
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
    }

    /**
     * Looks up a dialog by tag in the player's child fragment manager; null while the player is
     * absent or no such dialog is shown.
     */
    private fun dialog(activity: DetailActivity, tag: String) =
        (activity.supportFragmentManager.findFragmentById(R.id.frg_player) as PlayerFragment?)?.childFragmentManager?.findFragmentByTag(tag) as DialogFragment?

    @Test
    fun aVideoOpensAndPlays_itsPlayLogsReachTheServer_andTheFirstStampShowsItsDialog() {
        // 10 is the clip length in seconds (the seek test reads it that way); the returned code is
        // what each play log must carry.
        val code = data.video(star, fan, "Stage clip", 10)
        val activity = open("Stage clip")
        // The pause button being shown means playback has started.
        waitFor("the player") { activity.text(R.id.txt_content) == "Stage clip" && activity.shown(R.id.btn_pause) }
        assertTrue(activity.findViewById<View>(R.id.pnl_video_parent)!!.isShown)

        play("the stamp dialog") { dialog(activity, "dlg_stamp") != null }
        // Exactly two logs, at seconds 1 and 2, reach the server before the stamp dialog appears.
        assertEquals(listOf("1", "2"), PlayerRoutes.store(server).logs.map { it["sec"] })
        // Play type "0" marks a play started from the list; the autoplay test expects "1" for the
        // next video.
        assertTrue(PlayerRoutes.store(server).logs.all { it["contents_code"] == "$code" && it["user"] == "$fan" && it["play_type"] == "0" })
        val stamp = dialog(activity, "dlg_stamp")!!.requireDialog()
        assertEquals("Stamp for watching: 1", stamp.findViewById<TextView>(R.id.tv_aler_title)!!.text.toString())
        assertTrue(VoteTestSupport.find(stamp.window!!.decorView, "You got 10!") != null)
        // The stamp also credits the fan on the server, by `PlayerRoutes.STAMP_CREDIT`.
        assertEquals(PlayerRoutes.STAMP_CREDIT, server.users[fan]!!.credit)
        // Each logged play is counted on the screen.
        assertTrue(activity.text(R.id.txt_video_count).startsWith("2 plays"))
    }

    @Test
    fun pausePlaySeekAndFullScreenAndBack() {
        data.video(star, fan, "Dance clip", 10)
        val activity = open("Dance clip")
        waitFor("the player") { activity.shown(R.id.btn_pause) }
        // The bound service instance; its `currentPosition` is read to see whether playback moves.
        val playing = service.get()

        activity.tap(R.id.btn_pause)
        // Pause and start share one spot: the start button shown means the player is paused.
        waitFor("paused") { activity.shown(R.id.btn_start) }
        val at = playing.currentPosition
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // Two seconds of looper time move nothing while paused.
        assertEquals(at, playing.currentPosition)
        activity.tap(R.id.btn_start)
        waitFor("playing again") { activity.shown(R.id.btn_pause) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // After resuming, one second of looper time must move the position forward.
        assertTrue(playing.currentPosition > at)

        // Dragging the seek bar to its middle seeks to 5 s of the 10 s clip.
        val bar = activity.view(R.id.seekbar) as SeekBar
        // Exact 1000×60 measure specs give the bar a real width, so a touch x-coordinate maps to
        // progress.
        bar.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY))
        bar.layout(0, 0, 1000, 60)
        // The middle of the track between the paddings; with no padding that is x = 500, which is
        // half of the 10 s clip, i.e. 5 s.
        val middle = bar.paddingLeft + (1000 - bar.paddingLeft - bar.paddingRight) / 2f
        val t = SystemClock.uptimeMillis()
        // A press at x = 100, a move to the middle, and a release there; the seek lands where the
        // drag ends.
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 100f, MotionEvent.ACTION_MOVE to middle, MotionEvent.ACTION_UP to middle))
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, 30f, 0))
        // The 5000–5500 ms window leaves room for playback to carry on after the seek, while the
        // time label must read exactly 00:05.
        waitFor("the seek") { playing.currentPosition in 5000..5500 && activity.text(R.id.txt_current) == "00:05" }

        activity.tap(R.id.btn_full_screen)
        waitFor("full screen") { activity.shown(R.id.btn_normal_screen) }
        // In full screen the comment pane is hidden and the screen asks for sensor landscape.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.frg_comment)!!.visibility)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.requestedOrientation)
        activity.tap(R.id.btn_normal_screen)
        waitFor("normal screen") { activity.shown(R.id.btn_full_screen) }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.frg_comment)!!.visibility)
        // Back in normal screen the comment pane returns and the orientation goes back to sensor
        // portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, activity.requestedOrientation)
    }

    @Test
    fun whenAVideoEndsTheNextOneLoadsIntoTheSameScreenAfterTheCountdown() {
        // Seeded first, so it is the older entry; the list shows newest first, which makes it the
        // one after "Newer clip".
        val next = data.video(star, fan, "Older clip", 10)
        data.video(star, fan, "Newer clip", 10)
        val activity = open("Newer clip")
        waitFor("the player") { activity.shown(R.id.btn_pause) }

        // Ten seconds of looper time run the 10 s clip to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        waitFor("the countdown") { activity.shown(R.id.pnl_next) }
        // A further ten seconds let the countdown run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        waitFor("the next video") { activity.text(R.id.txt_content) == "Older clip" && activity.shown(R.id.btn_pause) }
        // The next video loads into the same activity instead of finishing it and starting
        // another.
        assertFalse(activity.isFinishing)
        play("the next video's play log") { PlayerRoutes.store(server).logs.any { it["contents_code"] == "$next" } }
        // An autoplayed next video logs play type "1", unlike the "0" of a play chosen from the
        // list.
        assertEquals("1", PlayerRoutes.store(server).logs.first { it["contents_code"] == "$next" }["play_type"])
    }

    @Test
    fun wifiOnlyWithoutWifiSaysSoAndOffersTheAppSettings() {
        // Set before opening, so the player sees a mobile network from the start.
        network(ConnectivityManager.TYPE_MOBILE)
        data.video(star, fan, "Road clip", 10)
        val activity = open("Road clip")
        waitFor("the Wi-Fi notice") { dialog(activity, "dlg_settings") != null }
        val notice = dialog(activity, "dlg_settings")!!.requireDialog()
        assertTrue(VoteTestSupport.find(notice.window!!.decorView, activity.getString(R.string.msg_play_error_wifi_only)) != null)
        // The player neither starts playback nor leaves its ready panel while the notice is up.
        assertFalse(service.get().isPlaying)
        assertTrue(activity.shown(R.id.pnl_ready))

        // The notice's positive button opens the app settings.
        notice.findViewById<View>(R.id.tv_positive)!!.performClick()
        val settings = shadowOf(activity).nextStartedActivity
        assertEquals(DefaultActivity::class.java.name, settings.component!!.className)
        // Settings open as `AppSettingsFragment` inside `DefaultActivity`, named by the "fragment"
        // extra.
        assertEquals(AppSettingsFragment::class.java.name, settings.getStringExtra("fragment"))
        // Runs pending work first, so the empty-log check would catch a log sent late.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(PlayerRoutes.store(server).logs.isEmpty())
    }
}
