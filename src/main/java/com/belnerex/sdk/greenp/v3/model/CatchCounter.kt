/*
 * Keeps a per-day hit count in PreferenceStore under EVENT_CATCH_PAGE plus the yyyyMMdd date, so
 * each new day uses a fresh key. The count lives in the companion object and is shared by all
 * instances. Construction loads or seeds today's value. hitCount and isComplete first reset the
 * count when the date has moved on, and popView shows a tappable target.
 */
package com.belnerex.sdk.greenp.v3.model

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.belnerex.sdk.greenp.v3.PreferenceStore
import com.belnerex.sdk.greenp.v3.PreferenceStore.Companion.EVENT_CATCH_PAGE
import com.belnerex.sdk.greenp.v3.extensions.fadeIn
import com.belnerex.sdk.greenp.v3.extensions.fadeOut
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.random.Random

class CatchCounter(context: Context, appCode: String) {
    companion object {
        var completeNumber = 5 // 완료 조건: 5번 치기
        var completeLimit = 3

        private var count = 0 // 현재까지 친 갯수
    }

    private val shared = PreferenceStore(context.applicationContext, appCode)

    private val dateFormat by lazy { SimpleDateFormat("yyyyMMdd", Locale.getDefault()) }
    private var lastDate = getCurrentDate()

    /**
     * When getInt returns -1, this is treated as no entry for today, and the shared in-memory
     * count is written under today's key.
     */
    init {
        val key = EVENT_CATCH_PAGE + getCurrentDate()
        val num = shared.getInt(key)
        if (num != -1) {
            count = num
        } else {
            shared.saveInt(key, count)
        }
    }

    private fun getCurrentDate(): String = dateFormat.format(Date())

    /**
     * Compares against the date seen at construction or at the last reset; on a change, count
     * drops to 0 and is saved under the new date's key.
     */
    private fun refreshIfDateChanged() {
        val currentDate = getCurrentDate()
        val key = EVENT_CATCH_PAGE + getCurrentDate()

        if (lastDate != currentDate) {
            lastDate = currentDate
            count = 0
            shared.saveInt(key, count)
        }
    }

    fun getCount(): Int {
        val key = EVENT_CATCH_PAGE + getCurrentDate()
        // Reloads from storage, replacing the in-memory count, whereas isComplete uses the
        // in-memory value.
        count = shared.getInt(key)

        return count
    }

    fun hitCount() {
        refreshIfDateChanged()

        count++
        val key = EVENT_CATCH_PAGE + getCurrentDate()
        shared.saveInt(key, count, true)
    }

    fun isComplete(): Boolean {
        refreshIfDateChanged()
        return count >= completeNumber
    }

    fun popView(view: View, parent: ViewGroup, onCatch: () -> Unit) {
        parent.visibility = View.VISIBLE
        view.post {
            val parentWidth = parent.width
            val parentHeight = parent.height
            val maxX = parentWidth - view.width
            val maxY = parentHeight - view.height
            // Random.nextInt is exclusive, so x ranges from 0 to parentWidth minus view width
            // minus one, keeping the view inside the parent.
            val randomX = Random.nextInt(maxX)
            val randomY = Random.nextInt(maxY)

            view.x = randomX.toFloat()
            view.y = randomY.toFloat()
            view.fadeIn()
            // After 5000 ms the view fades out and the parent is hidden when the fade ends, even
            // if a click already hid them.
            view.postDelayed({
                view.fadeOut(View.GONE) {
                    parent.visibility = View.GONE
                }
            }, 5000)
            view.setOnClickListener {
                onCatch()
                view.visibility = View.GONE
                parent.visibility = View.GONE
            }
        }
    }
}
