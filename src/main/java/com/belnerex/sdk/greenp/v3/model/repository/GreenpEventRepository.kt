/*
 * Loads event settings, join targets, catch-completion and attendance results from the ad API and
 * maps the settings into GreenPEvent values for display. Each suspend method turns a
 * callback-based CallRequest into a coroutine with suspendCoroutine and hands a fresh
 * AtomicBoolean to the safeResume helpers. A successful settings call refills the shared
 * eventEntryList and can update currentCount and the global CatchCounter limits.
 * getEventViewsSettingData only returns entries after getSettingEventData has succeeded, and an
 * attendance reward completion empties them again.
 */
package com.belnerex.sdk.greenp.v3.model.repository

import android.util.Log
import com.belnerex.sdk.greenp.v3.AdApiService
import com.belnerex.sdk.greenp.v3.AesTextCrypto
import com.belnerex.sdk.greenp.v3.AttendanceStatus
import com.belnerex.sdk.greenp.v3.ErrorCode
import com.belnerex.sdk.greenp.v3.EventAttendanceData
import com.belnerex.sdk.greenp.v3.EventInfoItem
import com.belnerex.sdk.greenp.v3.EventParam
import com.belnerex.sdk.greenp.v3.GreenPEvent
import com.belnerex.sdk.greenp.v3.JsonParser
import com.belnerex.sdk.greenp.v3.LinkType
import com.belnerex.sdk.greenp.v3.Result
import com.belnerex.sdk.greenp.v3.model.CatchCounter
import com.belnerex.sdk.greenp.v3.model.api.config.GreenpApiConfig
import com.google.gson.Gson
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.suspendCoroutine

class GreenpEventRepository(
    private val apiService: AdApiService,
    private val eventParam: EventParam
) {

    /**
     * Cache of the last mapped settings. A successful getSettingEventData replaces it completely,
     * and callers only ever receive copies made with toList.
     */
    private val eventEntryList = mutableListOf<GreenPEvent>()
    /**
     * The last known attendance count. Both toEventData and getAttendanceResult write it, and a
     * missing or non-numeric count becomes 0.
     */
    private var currentCount = 0

    val attendanceCount: Int
        get() = currentCount

    /**
     * Works in two steps. For a "challenge" item it first writes the catch goal and limit into the
     * global CatchCounter, falling back to 5 and 3 when the text is missing or not a number, so a
     * catchGoal of "abc" gives 5. It then picks the event subtype from landingType, and a missing
     * landingUrl becomes an empty string.
     */
    private fun toEventData(item: EventInfoItem): GreenPEvent =
        when {
            item.eventKey == "challenge" -> {
                CatchCounter.completeNumber = item.catchGreenData?.catchGoal?.toIntOrNull() ?: 5
                CatchCounter.completeLimit = item.catchGreenData?.catchLimit?.toIntOrNull() ?: 3
                Log.d("test-dev", "GreenpCatchComplete: ${CatchCounter.completeNumber}/${CatchCounter.completeLimit}")
            }
            else -> {}
        }.let {
            // The first when only yields Unit, so let just orders the side effect before the
            // mapping. This when lists every LinkType branch.
            when (item.landingType) {
                LinkType.DEFAULT -> {
                    // Only a DEFAULT item keyed "attendance" updates currentCount. An attendance
                    // item with any other landing type is mapped by its link type and leaves the
                    // count as it was.
                    if (item.eventKey == "attendance") {
                        currentCount = item.currAttendanceCnt?.toIntOrNull() ?: 0
                        GreenPEvent.GreenPAttendanceEvent(
                            item.eventWording,
                            item.iconImg,
                            currentCount,
                            item.canAttendace
                        )
                    } else {
                        GreenPEvent.EtcEvent(item.eventWording, item.iconImg)
                    }
                }

                LinkType.OUT_LINK -> {
                    GreenPEvent.OutLandingEvent(item.eventWording, item.iconImg, item.landingUrl ?: "")
                }

                LinkType.IN_LINK -> {
                    GreenPEvent.InAppLandingEvent(item.eventWording, item.iconImg, item.landingUrl ?: "")
                }

                LinkType.JOIN_CHECK_OUT_LINK -> {
                    GreenPEvent.CheckJoinOutLandingEvent(item.eventWording, item.iconImg, item.landingUrl ?: "")
                }
            }
        }

    /**
     * On success the list is cleared before the items are mapped, so stale entries never mix with
     * new ones. The returned list is a copy and is not changed by later clears.
     */
    suspend fun getSettingEventData(): Result<List<GreenPEvent>> = suspendCoroutine { cont ->
        val called = AtomicBoolean(false)
        val tag = "GreenpEventRepository.getSettingEventData"
        val gson = Gson()
        // Whole-number doubles from the JSON round trip are sent without a fraction
        val encodedParam = JsonParser.parseJson(gson, gson.toJson(eventParam)).mapValues {
            val value = it.value
            // For example, 3.0 becomes "3" while 2.5 stays "2.5". Strings, booleans and every
            // other type go through toString unchanged.
            if (value is Double && value % 1 == 0.0) value.toInt().toString() else value.toString()
        }
        // The endpoint path is stored encrypted
        val call = apiService.getEventSetting(
            AesTextCrypto.decrypt(
                "AQIDBAUGBwgJCgsM:2Nhn9JgntQFCDupfRhsJGu+EPyrh1DONfBNMFtPZsGw=",
                AesTextCrypto.makeKey(GreenpApiConfig.Endpoints.javaClass.simpleName)
            ),
            encodedParam
        )

        // onFail passes the server's failure through as a FailureResult. onError resumes with the
        // throwable, so the awaiting caller gets an exception instead of a Result.
        CallRequest(call).getBaseResponse(
            onSuccess = { eventSettingData ->
                eventEntryList.clear()
                eventSettingData.dataList.forEach {
                    Log.d("test-dev", "eventSettingData data : ${it}")
                    val eventEntry = toEventData(it)
                    eventEntryList.add(eventEntry)
                }

                cont.safeResume(called, Result.SuccessResult(eventEntryList.toList()), tag)
            },
            onFail = {
                cont.safeResume(called, Result.FailureResult(it), tag)
            },
            onError = {
                cont.safeResumeWithException(called, it, tag)
            }
        )
    }

    /**
     * Sends the key straight to the dynamic request, without the encoded event parameters. The
     * result code is checked before the URL, so a non-"S" result gives a WarningResult with the
     * server message even when a URL is present. Any onFail becomes DATA_EMPTY whatever its
     * argument.
     */
    suspend fun getEventJoin(key: String): Result<String> = suspendCoroutine { cont ->
        val called = AtomicBoolean(false)
        val tag = "GreenpEventRepository.getEventJoin"
        val call = apiService.getDynamicRequest(key)

        CallRequest(call).getBaseResponse(
            onSuccess = { joinResponse ->
                if (joinResponse.result.equals("S").not()) {
                    cont.safeResume(called, Result.WarningResult(joinResponse.message), tag)
                } else if (joinResponse.moveUrl.isEmpty()) {
                    cont.safeResume(called, Result.FailureResult(ErrorCode.GAOL_URL_EMPTY), tag)
                } else {
                    cont.safeResume(called, Result.SuccessResult(joinResponse.moveUrl), tag)
                }
            },
            onFail = {
                cont.safeResume(called, Result.FailureResult(ErrorCode.DATA_EMPTY), tag)
            },
            onError = {
                cont.safeResumeWithException(called, it, tag)
            }
        )
    }


    /**
     * Reports a completed catch and returns the server message on success. Neither CatchCounter
     * nor the cached event list is touched here.
     */
    suspend fun sendCatchGreenComplete(): Result<String> = suspendCoroutine { cont ->
        val called = AtomicBoolean(false)
        val tag = "GreenpEventRepository.sendCatchGreenComplete"
        val gson = Gson()
        // Whole-number doubles from the JSON round trip are sent without a fraction
        val encodedParam = JsonParser.parseJson(gson, gson.toJson(eventParam)).mapValues {
            val value = it.value
            if (value is Double && value % 1 == 0.0) value.toInt().toString() else value.toString()
        }
        // The endpoint path is stored encrypted
        val call = apiService.sendCompleteGreenCatch(
            AesTextCrypto.decrypt(
                "AQIDBAUGBwgJCgsM:zpF7moJmKd7FCTBjnTAzSsfDzsh1Peg0kSixTlkaxb8=",
                AesTextCrypto.makeKey(GreenpApiConfig.Endpoints.javaClass.simpleName)
            ),
            encodedParam
        )

        CallRequest(call).getBaseResponse(
            onSuccess = { result ->
                cont.safeResume(called, Result.SuccessResult(result.message), tag)
            },
            onFail = {
                cont.safeResume(called, Result.FailureResult(it), tag)
            },
            onError = { th ->
                cont.safeResumeWithException(called, th, tag)
            }
        )
    }


    /**
     * Refreshes currentCount from the response, so attendanceCount reflects the latest value. For
     * example, an attendanceCount of "7" gives 7 and a missing one gives 0.
     */
    suspend fun getAttendanceResult(): Result<EventAttendanceData> = suspendCoroutine { cont ->
        val called = AtomicBoolean(false)
        val tag = "GreenpEventRepository.getAttendanceResult"
        val gson = Gson()
        // Whole-number doubles from the JSON round trip are sent without a fraction
        val encodedParam = JsonParser.parseJson(gson, gson.toJson(eventParam)).mapValues {
            val value = it.value
            if (value is Double && value % 1 == 0.0) value.toInt().toString() else value.toString()
        }

        // The endpoint path is stored encrypted
        val call = apiService.getAttendanceResult(
            AesTextCrypto.decrypt(
                "AQIDBAUGBwgJCgsM:PSXKTuJRQMinPSlZJt+0YzLyMaBiY26ibsbLSJd0mUI=",
                AesTextCrypto.makeKey(GreenpApiConfig.Endpoints.javaClass.simpleName)
            ),
            encodedParam
        )

        CallRequest(call).getBaseResponse(
            onSuccess = { eventResponse ->
                currentCount = eventResponse.attendanceCount?.toIntOrNull() ?: 0
                val eventEntry = EventAttendanceData(eventResponse.message, currentCount, eventResponse.status)

                if (eventEntry.status == AttendanceStatus.REWARD_COMPLETE) {
                    // After the reward is complete, getEventViewsSettingData returns an empty list
                    // until getSettingEventData succeeds again.
                    eventEntryList.clear()
                }

                cont.safeResume(called, Result.SuccessResult(eventEntry), tag)
            },
            onFail = {
                cont.safeResume(called, Result.FailureResult(it), tag)
            },
            onError = {
                cont.safeResumeWithException(called, it, tag)
            }
        )

    }

    /**
     * Returns a snapshot copy, so callers cannot modify the repository's cache.
     */
    fun getEventViewsSettingData(): List<GreenPEvent> {
        return eventEntryList.toList()
    }
}
