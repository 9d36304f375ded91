package com.belnerex.sdk.greenp.v3

import android.content.Intent
import android.net.Uri
import com.belnerex.sdk.greenp.v3.model.CatchCounter
import com.belnerex.sdk.greenp.v3.model.repository.AdRepository
import com.belnerex.sdk.greenp.v3.model.repository.CallRequest
import com.belnerex.sdk.greenp.v3.model.repository.SettingRepository
import com.belnerex.sdk.greenp.v3.viewmodel.TimerViewModel
import okhttp3.Request
import okio.Timeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.lang.reflect.Proxy
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class GreenpRulesTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /** A call that answers at once with the given reply (or transport error). */
    private fun <T> answered(body: T?, failure: Throwable? = null): Call<T> = object : Call<T> {
        // The callback runs on the calling thread before enqueue returns, so no waiting is needed.
        // A null body with no failure still goes through Response.success(null), which is the
        // empty-reply case.
        override fun enqueue(callback: Callback<T>) {
            if (failure != null) callback.onFailure(this, failure)
            else callback.onResponse(this, if (body != null) Response.success(body) else Response.success(null))
        }
        // Only enqueue is supported, so the code under test must use the asynchronous path.
        override fun execute(): Response<T> = throw UnsupportedOperationException()
        override fun isExecuted() = true
        override fun cancel() {}
        override fun isCanceled() = false
        override fun clone(): Call<T> = this
        override fun request(): Request = Request.Builder().url("http://127.0.0.1/").build()
        override fun timeout(): Timeout = Timeout.NONE
    }

    /**
     * The three lambdas record success, a server-side failure (its error name and message) and a
     * transport error; out stays "" if no callback fires.
     */
    private fun outcome(call: Call<BaseResponse2>): String {
        var out = ""
        CallRequest(call).getBaseResponse({ out = "ok" }, { out = "fail ${it.name} ${it.message}" }, { out = "error ${it.message}" })
        return out
    }

    @Test
    fun serverRepliesAreSortedIntoSuccessRejectEmptyAndTransportError() {
        assertEquals("ok", outcome(answered(BaseResponse2("0"))))
        assertEquals("ok", outcome(answered(BaseResponse2("S"))))
        assertEquals("fail SERVER_REJECT no user", outcome(answered(BaseResponse2("E", "no user"))))
        assertEquals("fail DATA_EMPTY NO DATA!", outcome(answered(null)))
        assertEquals("error offline", outcome(answered(null, java.io.IOException("offline"))))
    }

    @Test
    fun categoriesMergeByDisplayNameAndSubCategoriesSortByOrder() {
        // Every API call throws, so filterByDive and the getters must work only from the list
        // passed in.
        val repo = SettingRepository(ServiceLocatorFreeApi)
        repo.filterByDive(listOf(
            Category("10", "Games", "Play", mutableListOf(FilterItem("1", "RPG", "", 3), FilterItem("x", "Bad code", "", 9))),
            Category("11", "Apps", "Play", mutableListOf(FilterItem("2", "Tools", "RPG", 5))),
            Category("NEWS", "News", "", mutableListOf())
        ))
        // Categories 10 and 11 share the third field, Play, so both codes are grouped under it.
        assertEquals(setOf("10", "11"), repo.getCateDivKey()["Play"])
        val play = repo.getCateDiv()["Play"]!!
        // Same display name merges codes and keeps the highest order; a non-numeric code is dropped;
        // with two or more subs an "all" entry (order 1000) leads.
        assertEquals(listOf("#전체", "Bad code", "RPG"), play.keys.toList())
        // Item 1 (named RPG, order 3) and item 2 (display name RPG, order 5) merge: codes [1, 2],
        // order max(3, 5) = 5. Keys then run by descending order: the all entry at 1000, Bad code
        // at 9, RPG at 5.
        assertEquals(listOf(1, 2), play["RPG"]!!.codeList)
        assertEquals(5, play["RPG"]!!.order)
        assertTrue(play["Bad code"]!!.codeList.isEmpty())
        // The news category is hidden unless the wall shows news.
        repo.getDesignSetting().isNewsCate = false
        assertFalse(repo.getCateDiv().containsKey("News"))
        repo.getDesignSetting().isMenuView = false
        assertTrue(repo.getCateDiv().isEmpty())
    }

    @Test
    fun adListLoadAsksForTheFirstPageAndEndsInTheErrorPathWhenTheServerIsUnreachable() {
        val requests = mutableListOf<String>()
        // Logs the method name and the second argument as a map sorted by key text, so the
        // expected string does not depend on map order.
        val offline = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AdApiService::class.java)) { _, m, args ->
            requests += m.name + " " + (args[1] as Map<*, *>).toSortedMap(compareBy { it.toString() })
            answered<AdListResponse>(null, java.io.IOException("offline"))
        } as AdApiService
        val repo = AdRepository(offline)
        var result = ""
        val listener = object : AdCallback {
            override fun onSuccess() { result = "ok" }
            override fun onFail(error: ErrorCode) { result = "fail ${error.name} ${error.message}" }
            override fun onError(throwable: Throwable) { result = "error ${throwable.message}" }
        }
        // Search filters the list already loaded for the category; with nothing loaded it does nothing.
        repo.getSearchData(AdListParam(cate = "10", keyword = "quiz"), listener)
        assertEquals("", result)
        assertEquals(emptyList<String>(), requests)
        // setRequired supplies the app code, user, device and ad ids that appear in the query as
        // appcode, app_uid, deviceid and advid.
        repo.getAdListData(AdListParam(cate = "10", subCate = "", sort = "high").apply {
            setRequired(Identity("app-1", "u1", "dev-1", "ad-1"))
        }, listener)
        assertEquals("error offline", result)
        // A first load asks for page 1 with 200 items, with the user, the category and the order.
        assertEquals(listOf("getAds {advid=ad-1, app_uid=u1, appcode=app-1, cate=10, deviceid=dev-1, " +
            "limit=200, orderby=high, page=1, sub_cate=}"), requests)
        // After the transport failure the ad cache stays empty.
        assertTrue(repo.getAdsData().isEmpty())
    }

    @Test
    fun catchGameCountsTapsPerDayUntilTheGoal() {
        // The count can start above zero, so the test tops it up: with goal N and current count c,
        // it taps N-1-c times, one short of the goal. A new counter with the same app code then
        // reads N, which shows the count is stored.
        val counter = CatchCounter(app, "catch-app")
        // The day's count is shared by every counter (a wall's catches count too)
        repeat(CatchCounter.completeNumber - 1 - counter.getCount()) { counter.hitCount() }
        assertFalse(counter.isComplete())
        counter.hitCount()
        assertTrue(counter.isComplete())
        assertEquals(CatchCounter.completeNumber, CatchCounter(app, "catch-app").getCount())

        // reset clears the score left by earlier runs; nine ONE scores stay under the goal, and
        // the tenth reaches it.
        ScoreTracker.reset()
        repeat(9) { ScoreTracker.addScore(ScoreConstants.ONE) }
        assertEquals(false, ScoreTracker.catchGoalReached.value)
        ScoreTracker.addScore(ScoreConstants.ONE)
        assertEquals(true, ScoreTracker.catchGoalReached.value)
    }

    @Test
    fun splashBannerShowsOnlyAsOftenAsTheDailyLimit() {
        // With a limit of 2, isCount is true twice and then false. Calling reduceCount past zero
        // keeps it false, and a new limiter for the same app code reads the stored remainder.
        val limiter = FrequencyLimiter(app, "freq-app", 2)
        assertTrue(limiter.isCount()); limiter.reduceCount()
        assertTrue(limiter.isCount()); limiter.reduceCount()
        assertFalse(limiter.isCount()); limiter.reduceCount()
        assertFalse(FrequencyLimiter(app, "freq-app", 2).isCount())
    }

    @Test
    fun countdownTicksWholeSecondsThenFinishes() {
        // startTimer takes milliseconds and remainingTime emits seconds, so 3000 first shows 3.
        // Idling the paused main looper for 4 seconds runs past the countdown, and the emitted
        // values must never rise.
        val timer = TimerViewModel()
        val seen = mutableListOf<Long>()
        timer.remainingTime.observeForever { seen += it }
        timer.startTimer(3000)
        assertEquals(false, timer.isTimerFinished.value)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertEquals(true, timer.isTimerFinished.value)
        assertEquals(3L, seen.first())
        assertEquals(seen.sortedDescending(), seen)
    }

    @Test
    fun installReceiverReactsOnlyToTheJoinedPackage() {
        var installs = 0
        // Only ACTION_PACKAGE_ADDED for this package counts. Another package being added, or this
        // package being removed, is ignored, so the three broadcasts give one install.
        val receiver = PackageAddedReceiver("com.example.game")
        receiver.setCheckListener(object : PackageAddedReceiver.InstalledListener { override fun onInstalled() { installs++ } })
        receiver.onReceive(app, Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other")))
        receiver.onReceive(app, Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.game")))
        receiver.onReceive(app, Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")))
        assertEquals(1, installs)
    }

    /** The repositories under test never reach the API here. */
    private val ServiceLocatorFreeApi: AdApiService =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AdApiService::class.java)) { _, _, _ ->
            throw AssertionError("no request expected")
        } as AdApiService
}
