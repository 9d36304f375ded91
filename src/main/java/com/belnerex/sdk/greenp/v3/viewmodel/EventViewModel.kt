/*
 * Holds LiveData for event lists, daily attendance results and event join responses. Each is
 * filled by a coroutine that calls the repository created through createEventPRepository. Every
 * fetch returns without emitting when no repository exists yet. A non-successful attendance result
 * for today is cached in preferences and replayed instead of requested again. onDestroy clears
 * that cache.
 */
package com.belnerex.sdk.greenp.v3.viewmodel

import android.content.Context
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.belnerex.sdk.greenp.v3.EventAttendanceData
import com.belnerex.sdk.greenp.v3.EventAttendanceHistoryData
import com.belnerex.sdk.greenp.v3.EventParam
import com.belnerex.sdk.greenp.v3.GreenPEvent
import com.belnerex.sdk.greenp.v3.GreenpEventBaseViewModel
import com.belnerex.sdk.greenp.v3.PreferenceStore
import com.belnerex.sdk.greenp.v3.Result
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal class EventViewModel : GreenpEventBaseViewModel() {
    private val _eventData = MutableLiveData<Result<List<GreenPEvent>>>()
    private val _attendanceInfo = MutableLiveData<Result<EventAttendanceData?>>()
    private val _eventJoinData = MutableLiveData<Result<String>>()

    private var preferenceManager: PreferenceStore? = null
    /**
     * Day-level key: calls on the same calendar day produce equal strings, which is what the cache
     * check compares against saveTime.
     */
    private val dateFormat by lazy { SimpleDateFormat("yyyyMMdd", Locale.getDefault()) }

    val attendanceData: LiveData<Result<EventAttendanceData?>> get() = _attendanceInfo
    val eventData: LiveData<Result<List<GreenPEvent>>> get() = _eventData
    val eventJoinData: LiveData<Result<String>> = _eventJoinData

    override fun createEventPRepository(param: EventParam) {
        super.createEventPRepository(param)
    }

    fun fetchAttendanceInfo(context: Context, appCode: String, viewPosition: Int, buttonTitle: String) {
        val repository = _repository ?: return

        scope.launch {
            val currentTime = dateFormat.format(Date())

            // Recreated on each call; onDestroy can clear the cache key only after this has run at
            // least once.
            preferenceManager = PreferenceStore(context, appCode)
            val historyData =
                preferenceManager?.getObject(
                    PreferenceStore.EVENT_ATTENDANCE_CHECKABLE_INFO,
                    EventAttendanceHistoryData::class.java
                )
            Log.d("test-robin", "buttonTitle: $buttonTitle")
            // A record stored today whose status is not successful is returned directly, with the
            // repository's current count, and no request is made.
            if (historyData != null && historyData.saveTime == currentTime && !historyData.status.isSuccess()) {
                // The count comes from the repository, while message and status come from the
                // stored record.
                val currentCount = repository.attendanceCount
                val status = historyData.run {
                    EventAttendanceData(
                        message = message,
                        currentCount = currentCount,
                        status = status,
                        viewPosition,
                        buttonTitle
                    )
                }
                _attendanceInfo.value = Result.SuccessResult(status)
                return@launch
            }

            // Reached when there is no record, it is from another day, or its status was
            // successful.
            val result = repository.getAttendanceResult()
            when (result) {
                is Result.SuccessResult -> {
                    // Mutates the returned data so the emitted result also carries this call's
                    // position and title.
                    result.data.apply {
                        this.viewPosition = viewPosition
                        this.buttonTitle = buttonTitle
                    }.run {
                        EventAttendanceHistoryData(
                            currentTime,
                            message,
                            currentCount,
                            status,
                            buttonTitle
                        )
                    }.let {
                        // Overwrites any earlier record, stamping it with today's date for the
                        // next call's check.
                        preferenceManager?.saveObject(PreferenceStore.EVENT_ATTENDANCE_CHECKABLE_INFO, it)
                    }
                }

                else -> Unit
            }
            // Error results are emitted too; only successes are written to preferences.
            _attendanceInfo.value = result
        }
    }

    fun fetchEventData() {
        val repository = _repository ?: return

        // Loading is set synchronously, so observers see it before either branch's result.
        _eventData.value = Result.LoadingResult

        // An empty cached list is treated as not loaded and triggers a request; a non-empty one is
        // emitted without any request.
        if(repository.getEventViewsSettingData().isEmpty()) {
            scope.launch {
                // Exceptions from the request become an ErrorResult instead of ending the
                // coroutine.
                _eventData.value = try {
                    repository.getSettingEventData()
                } catch (e: Exception) {
                    Result.ErrorResult(e)
                }
            }
        } else {
            _eventData.value = Result.SuccessResult(repository.getEventViewsSettingData())
        }
    }

    fun fetchEventJoin(joinCheckUrl: String) {
        val repository = _repository ?: return
        scope.launch {
            // The repository's Result is passed through unchanged, with no loading state or
            // exception handling here.
            val eventJoinData = repository.getEventJoin(joinCheckUrl)
            _eventJoinData.value = eventJoinData
        }
    }

    fun onDestroy() {
        // Removes the stored attendance record so the next fetchAttendanceInfo makes a request.
        preferenceManager?.clearPreferenceKey(PreferenceStore.EVENT_ATTENDANCE_CHECKABLE_INFO)
    }
}
