/*
 * Keeps a per-day quota in a PreferenceStore opened under groupCode. Building an instance resets
 * the quota to frequencyCount when the stored date is not today. Callers check isCount before
 * showing and call reduceCount afterwards.
 */
package com.belnerex.sdk.greenp.v3

import android.annotation.SuppressLint
import android.content.Context
import java.time.LocalDate
import java.time.format.DateTimeFormatter

@SuppressLint("NewApi")
class FrequencyLimiter(private val context: Context, private val groupCode: String, private val frequencyCount: Int) {
    private val dateFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
    private val sharedPreferences = PreferenceStore(context, groupCode)

    init {
        // The date is a yyyy-MM-dd string, so the check compares calendar days only. The reset
        // runs only here, so an instance kept past midnight keeps yesterday's count.
        val dateString = LocalDate.now().format(dateFormatter).toString()
        val storedDateString = sharedPreferences.getString(PreferenceStore.UAD_SPLASH_BANNER_FREQUENCY_DATE)

        // Reset the remaining count once per day
        if (storedDateString == null || storedDateString != dateString) {
            sharedPreferences.saveString(PreferenceStore.UAD_SPLASH_BANNER_FREQUENCY_DATE, dateString)
            sharedPreferences.saveInt(PreferenceStore.UAD_SPLASH_BANNER_FREQUENCY_COUNT, frequencyCount)
        }

    }

    private fun getCount(): Int {
        return sharedPreferences.getInt(PreferenceStore.UAD_SPLASH_BANNER_FREQUENCY_COUNT)
    }

    fun isCount(): Boolean {
        return getCount() > 0
    }

    fun reduceCount() {
        val count = getCount()
        // The count stops at zero. With frequencyCount 3, three calls leave 0, and isCount stays
        // false until a new instance is built on a later day.
        if (count > 0)
            sharedPreferences.saveInt(PreferenceStore.UAD_SPLASH_BANNER_FREQUENCY_COUNT, count-1)
    }
}
