/*
 * Process-wide score counter exposed as read-only LiveData; addScore adds points and raises a goal
 * flag once the total reaches 10, and reset clears both.
 */
package com.belnerex.sdk.greenp.v3

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

object ScoreTracker {

    private const val GOAL_SCORE = 10
    private val _currentScore = MutableLiveData(0)
    val currentScore: LiveData<Int> = _currentScore

    private val _catchGoalReached = MutableLiveData(false)
    val catchGoalReached: LiveData<Boolean>
        get() = _catchGoalReached


    fun addScore(point: ScoreConstants) {
        val newScore = (_currentScore.value ?: 0) + point.score
        // LiveData.setValue must run on the main thread, so callers of addScore and reset must be
        // there.
        _currentScore.value = newScore

        // The guard keeps the flag from emitting true again until reset.
        if (newScore >= GOAL_SCORE && _catchGoalReached.value != true) {
            _catchGoalReached.value = true
        }

    }

    fun reset() {
        _currentScore.value = 0
        _catchGoalReached.value = false
    }
}
