/*
 * Tests GreenpEventRepository and EventViewModel against an AdApiService built as a
 * java.lang.reflect.Proxy, so no HTTP traffic is involved. Each test passes a map from API method
 * name to reply. A body reply is delivered through onResponse and a Throwable through onFailure,
 * and any method missing from the map fails with IOException("offline"). The tests check how
 * setting items become GreenPEvent values, the join-check and offline error paths, and that an
 * attendance answer stored on an earlier day is fetched again.
 */
package com.belnerex.sdk.greenp.v3.model.repository

import com.belnerex.sdk.greenp.v3.AdApiService
import com.belnerex.sdk.greenp.v3.AdJoinResponse
import com.belnerex.sdk.greenp.v3.AttendanceCheckResponse
import com.belnerex.sdk.greenp.v3.AttendanceStatus
import com.belnerex.sdk.greenp.v3.ErrorCode
import com.belnerex.sdk.greenp.v3.EventAttendanceHistoryData
import com.belnerex.sdk.greenp.v3.EventCatchGreen
import com.belnerex.sdk.greenp.v3.EventInfoItem
import com.belnerex.sdk.greenp.v3.EventInfoResponse
import com.belnerex.sdk.greenp.v3.EventParam
import com.belnerex.sdk.greenp.v3.GreenPEvent
import com.belnerex.sdk.greenp.v3.PreferenceStore
import com.belnerex.sdk.greenp.v3.Result
import com.belnerex.sdk.greenp.v3.model.CatchCounter
import com.belnerex.sdk.greenp.v3.viewmodel.EventViewModel
import android.os.Looper
import kotlinx.coroutines.runBlocking
import okhttp3.Request
import okio.Timeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.IOException
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class GreenpEventRepositoryTest {

    /** The API answers each method with the reply given for it (a body, or a transport error). */
    private fun api(replies: Map<String, Any>): AdApiService =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AdApiService::class.java)) { _, m, _ ->
            val reply = replies[m.name] ?: IOException("offline")
            // The callback runs synchronously inside enqueue on the calling thread, with no
            // dispatcher or delay; execute throws, so only the enqueue path works.
            object : Call<Any> {
                override fun enqueue(callback: Callback<Any>) {
                    // Response.success wraps the body in a successful Retrofit response.
                    if (reply is Throwable) callback.onFailure(this, reply) else callback.onResponse(this, Response.success(reply))
                }
                override fun execute(): Response<Any> = throw UnsupportedOperationException()
                override fun isExecuted() = true
                override fun cancel() {}
                override fun isCanceled() = false
                override fun clone(): Call<Any> = this
                // Builds a loopback Request to satisfy the interface; the proxy never sends it.
                override fun request(): Request = Request.Builder().url("http://127.0.0.1/").build()
                override fun timeout(): Timeout = Timeout.NONE
            }
        } as AdApiService

    @Test
    fun eventToolbarTurnsServerItemsIntoAttendanceLinkAndChallengeEvents() = runBlocking {
        // The mapping traced: "attendance" with "3" becomes an attendance event with count 3;
        // "challenge" becomes EtcEvent; landing type 1 becomes OutLanding with its URL, 2 becomes
        // InAppLanding with "" since no URL is given, and 3 becomes CheckJoinOutLanding.
        val items = listOf(
            EventInfoItem("attendance", "출석체크", "a.png", true, "3"),
            EventInfoItem("challenge", "그린 잡기", "c.png", false, catchGreenData = EventCatchGreen("7", "x")),
            EventInfoItem("motto", "외부", "o.png", false, landingTypeRaw = 1, landingUrl = "https://example.org/o"),
            EventInfoItem("shop", "상품", "i.png", false, landingTypeRaw = 2),
            EventInfoItem("join", "참여확인", "j.png", false, landingTypeRaw = 3, landingUrl = "https://example.org/j")
        )
        // result "0" marks the setting response as successful.
        val repo = GreenpEventRepository(api(mapOf("getEventSetting" to EventInfoResponse(items).apply { result = "0" })), EventParam("key"))
        val events = (repo.getSettingEventData() as Result.SuccessResult).data
        assertEquals(listOf(
            GreenPEvent.GreenPAttendanceEvent("출석체크", "a.png", 3, true),
            GreenPEvent.EtcEvent("그린 잡기", "c.png"),
            GreenPEvent.OutLandingEvent("외부", "o.png", "https://example.org/o"),
            GreenPEvent.InAppLandingEvent("상품", "i.png", ""),
            GreenPEvent.CheckJoinOutLandingEvent("참여확인", "j.png", "https://example.org/j")
        ), events)
        // The count comes from the attendance item's "3" string.
        assertEquals(3, repo.attendanceCount)
        // The challenge sets the catch game's goal; an unreadable limit falls back to 3.
        assertEquals(7, CatchCounter.completeNumber)
        assertEquals(3, CatchCounter.completeLimit)
    }

    @Test
    fun joinCheckNeedsAMoveUrlAndOfflineCallsEndInTheirErrorPaths() = runBlocking {
        // The call itself succeeds (result "S"), but the empty move URL must turn into
        // FailureResult(GAOL_URL_EMPTY) instead of a success.
        val noUrl = AdJoinResponse("").apply { result = "S" }
        val repo = GreenpEventRepository(api(mapOf("getDynamicRequest" to noUrl)), EventParam("key"))
        assertEquals(Result.FailureResult(ErrorCode.GAOL_URL_EMPTY), repo.getEventJoin("https://example.org/check"))
        // An empty map makes every method fail with the offline IOException; all three calls let
        // it propagate rather than returning a FailureResult.
        val offline = GreenpEventRepository(api(emptyMap()), EventParam("key"))
        assertTrue(runCatching { offline.getEventJoin("https://example.org/check") }.exceptionOrNull() is IOException)
        assertTrue(runCatching { offline.sendCatchGreenComplete() }.exceptionOrNull() is IOException)
        assertTrue(runCatching { offline.getSettingEventData() }.exceptionOrNull() is IOException)
    }

    @Test
    fun attendanceKeptFromAnEarlierDayIsAskedAgainNotReplayed() {
        val app = RuntimeEnvironment.getApplication()
        // Yesterday's "already attended" answer is still stored (the wall was never destroyed)
        PreferenceStore(app, "app-e").saveObject(PreferenceStore.EVENT_ATTENDANCE_CHECKABLE_INFO,
            EventAttendanceHistoryData("20000101", "오늘은 이미 출석했습니다.", 1, AttendanceStatus.DAILY_REJECT, "일 출석"))
        // The fresh server answer: count "2" and message "출석 완료", which must replace the stored
        // rejection.
        val reply = AttendanceCheckResponse("2", "succ_day").apply { result = "0"; message = "출석 완료" }
        val events = EventViewModel().apply {
            // _repository is set directly, so the view model uses the proxy API.
            _repository = GreenpEventRepository(api(mapOf("getAttendanceResult" to reply)), EventParam("key"))
        }
        events.fetchAttendanceInfo(app, "app-e", 0, "일 출석")
        // Idling the main looper runs the posted work, so attendanceData holds a value before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle()
        val shown = (events.attendanceData.value as Result.SuccessResult).data!!
        // The stored date "20000101" is not today, so the stored DAILY_REJECT is not replayed and
        // the answer comes from the API.
        assertEquals(AttendanceStatus.DAILY_ALLOW, shown.status)
        assertEquals("출석 완료", shown.message)
        assertEquals(2, shown.currentCount)
    }
}
