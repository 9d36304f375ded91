/*
 * Keeps a daily allowance in preferences stored under the group code. Construction resets the
 * count to frequencyCount whenever the stored date is not today. isCount reports whether any
 * allowance remains, and reduceCount uses one up without going below zero.
 */
package com.belnerex.sdk.greenp.v3.uad

import android.annotation.SuppressLint
import android.content.Context
import com.belnerex.sdk.greenp.v3.model.util.PreferenceManager
import java.time.LocalDate
import java.time.format.DateTimeFormatter

@SuppressLint("NewApi")
class UAdDailyFrequencyHandler(
    private val context: Context,
    private val groupCode: String,
    private val frequencyCount: Int
) {
    @SuppressLint("NewApi")
    private val dateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
    private val sharedPreferences: PreferenceManager = PreferenceManager(this.context, groupCode)

    init {
        val today = LocalDate.now().format(dateFormatter).toString()
        val savedDateString = sharedPreferences.getString(PreferenceManager.UAD_SPLASH_BANNER_FREQUENCY_DATE)
        // An allowance of 3 that has been used down to 0 is refilled to 3 by the first
        // construction on any later day.
        if (savedDateString == null || savedDateString != today) {
            sharedPreferences.saveString(PreferenceManager.UAD_SPLASH_BANNER_FREQUENCY_DATE, today)
            sharedPreferences.saveInt(PreferenceManager.UAD_SPLASH_BANNER_FREQUENCY_COUNT, frequencyCount)
        }
    }

    private fun getCount(): Int = sharedPreferences.getInt(PreferenceManager.UAD_SPLASH_BANNER_FREQUENCY_COUNT)

    fun isCount(): Boolean = this.getCount() > 0

    fun reduceCount() {
        val count = this.getCount()
        if (count > 0) {
            sharedPreferences.saveInt(PreferenceManager.UAD_SPLASH_BANNER_FREQUENCY_COUNT, count - 1)
        }
    }
}
