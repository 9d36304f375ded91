/*
 * Runs a one-second countdown and reports the remaining whole seconds and the end of the count
 * through LiveData; starting again cancels any running timer, and clearing the ViewModel stops it.
 */
package com.belnerex.sdk.greenp.v3.viewmodel

import android.os.CountDownTimer

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

internal class TimerViewModel : ViewModel() {

    private var countDownTimer: CountDownTimer? = null
    private val _remainingTime = MutableLiveData<Long>()
    private val _isTimerFinished = MutableLiveData<Boolean>()

    val remainingTime: LiveData<Long> get() = _remainingTime
    val isTimerFinished: LiveData<Boolean> get() = _isTimerFinished

    override fun onCleared() {
        super.onCleared()
        stopTimer()
    }

    fun startTimer(millisInFuture: Long) {
        countDownTimer?.cancel()
        // Reset first so observers see false until this countdown ends.
        _isTimerFinished.value = false
        countDownTimer = object : CountDownTimer(millisInFuture, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates, so 4500 ms left is reported as 4.
                _remainingTime.postValue(millisUntilFinished / 1000)
            }

            override fun onFinish() {
                _isTimerFinished.postValue(true)
            }
        }.start()
    }

    /**
     * Cancelling does not run onFinish, so isTimerFinished keeps its last value.
     */
    fun stopTimer() {
        countDownTimer?.cancel()
        countDownTimer = null
    }
}
