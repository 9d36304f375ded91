/*
 * Stateless helper objects: spans for text, a debug log, the installed version and the store page,
 * dp-to-pixel conversion, and date, count and size formatting. Every date helper builds a new
 * SimpleDateFormat on each call, and every formatter uses Locale.US so digits and separators do
 * not follow the device language. Server times have the form yyyy-MM-dd HH:mm:ss; parseUtc reads
 * them as UTC and parseDate reads them in the default zone.
 */
package com.ixretor.whosfanglobal.common.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object StringUtils {
    /** Appends the text in bold. */
    @JvmStatic
    fun appendWithBold(builder: android.text.SpannableStringBuilder, text: String?) =
        appendSpan(builder, text, android.text.style.StyleSpan(android.graphics.Typeface.BOLD))

    private fun appendSpan(builder: android.text.SpannableStringBuilder, text: String?, span: Any) {
        // start is taken before appending, so the span covers only the new text.
        val start = builder.length
        builder.append(text ?: "")
        builder.setSpan(span, start, builder.length, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    @JvmStatic
    fun isEmpty(text: CharSequence?): Boolean = text == null || text.isEmpty()

    @JvmStatic
    fun isNullOrEmpty(text: CharSequence?): Boolean = isEmpty(text)

    /** Appends the text in the given colour. */
    @JvmStatic
    fun appendColored(builder: android.text.SpannableStringBuilder, text: String?, color: Int) =
        appendSpan(builder, text, android.text.style.ForegroundColorSpan(color))

    /** The sentence with each occurrence of keyword in bold. */
    @JvmStatic
    fun highlightKeyword(sentence: String, keyword: String): CharSequence {
        val out = android.text.SpannableStringBuilder(sentence)
        // An empty keyword would match at every index without moving forward, so the plain text
        // comes back.
        if (keyword.isEmpty()) return out
        var at = sentence.indexOf(keyword)
        while (at >= 0) {
            out.setSpan(android.text.style.StyleSpan(android.graphics.Typeface.BOLD), at, at + keyword.length,
                android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // The search goes on past each match, so "aa" in "aaaa" is bolded twice.
            at = sentence.indexOf(keyword, at + keyword.length)
        }
        return out
    }
}

object AppLogger {
    @JvmStatic
    fun log(tag: String, message: String?) {
        Log.d(tag, message ?: "")
    }
}

object MarketUtils {
    /** The installed version name, "" when the package has none. */
    @JvmStatic
    fun getAppVersion(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    /** Opens the app's store page; from names the screen that asked. */
    @JvmStatic
    fun openStore(activity: Activity, packageName: String, from: String) {
        AppLogger.log("MarketUtils", "open store from $from")
        // The store app's link is tried first; when no app handles it, the same page opens through
        // the web address.
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
        }
    }
}

object DisplayUtil {
    @JvmStatic
    fun dpToPx(resources: android.content.res.Resources, dp: Int): Int =
        Math.round(dp * resources.displayMetrics.density)

    @JvmStatic
    fun dpToPx(resources: android.content.res.Resources, dp: Float): Int =
        Math.round(dp * resources.displayMetrics.density)
}

object DateFormatUtils {
    /** The time in millis written with the given SimpleDateFormat pattern, in the default zone. */
    @JvmStatic
    fun format(millis: Long, pattern: String): String = SimpleDateFormat(pattern, Locale.US).format(Date(millis))

    /**
     * The server's time format, shared by parseDate and parseUtc.
     */
    private const val SERVER_DATE = "yyyy-MM-dd HH:mm:ss"

    /** Trims a text from the server for display. */
    @JvmStatic
    fun formatText(text: String?): String? = text?.trim()

    /** A server time ("yyyy-MM-dd HH:mm:ss") written with the pattern; unreadable text as it is. */
    @JvmStatic
    fun formatDate(text: String?, pattern: String): String? = try {
        // Any failure, including a null text reaching the !! in parseDate, is caught and returns
        // the text, so null in gives null out.
        SimpleDateFormat(pattern, Locale.US).format(parseDate(text))
    } catch (e: Exception) {
        text
    }

    /** Whether the text has the form of an e-mail address. */
    @JvmStatic
    fun isValidEmail(text: String?): Boolean = text != null && android.util.Patterns.EMAIL_ADDRESS.matcher(text).matches()

    /** A server time ("yyyy-MM-dd HH:mm:ss", UTC) as "yyyy.MM.dd HH:mm" in the local zone; unreadable text as it is. */
    @JvmStatic
    fun convertUTCStringToLocalTime(text: String?): String? {
        if (text == null) return null
        return try {
            // parseUtc reads the text as UTC and the formatter writes it in the default zone,
            // which shifts the clock by the device's offset: 12:00 UTC shows as 21:00 on a device
            // at UTC+9.
            SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.US).format(parseUtc(text))
        } catch (e: java.text.ParseException) {
            text
        }
    }

    /** A count for display with grouping: 12345 gives "12,345". */
    @JvmStatic
    fun formatCount(count: Int): String = String.format(Locale.US, "%,d", count)

    /** A server time ("yyyy-MM-dd HH:mm:ss") read as UTC. */
    private fun parseUtc(text: String): Date =
        SimpleDateFormat(SERVER_DATE, Locale.US).apply { timeZone = java.util.TimeZone.getTimeZone("UTC") }.parse(text)!!

    @JvmStatic
    fun parseDate(text: String?): Date = SimpleDateFormat(SERVER_DATE, Locale.US).parse(text!!)!!

    @JvmStatic
    fun toMillis(date: Date): Long = date.time

    /** "m:ss" of a playback position, "mm:ss" with twoDigitMinutes. */
    @JvmStatic
    fun formatTime(millis: Long, twoDigitMinutes: Boolean): String {
        // Negative positions count as 0, and minutes are not capped at 59: 3,725,000 ms gives
        // 62:05.
        val s = maxOf(0L, millis) / 1000
        return String.format(Locale.US, if (twoDigitMinutes) "%02d:%02d" else "%d:%02d", s / 60, s % 60)
    }

    /** A count with a unit: 999 as is, 1200 gives "1.2K", 3400000 gives "3.4M". */
    @JvmStatic
    fun formatNumberWithUnit(count: Int): String = when {
        // Thresholds are checked from the largest down, so 1,540,000 gives 1.5M rather than a K
        // value.
        count >= 1_000_000 -> String.format(Locale.US, "%.1fM", count / 1_000_000f)
        count >= 1_000 -> String.format(Locale.US, "%.1fK", count / 1_000f)
        else -> count.toString()
    }

    /** How long ago a server time ("yyyy-MM-dd HH:mm:ss", UTC) was: "now", minutes, hours, days, else the date. */
    @JvmStatic
    fun getGapTime(resources: android.content.res.Resources, serverTime: String?): String {
        val time = try {
            // A null time returns empty text from inside the try, while unreadable text comes back
            // as it was.
            parseUtc(serverTime ?: return "").time
        } catch (e: java.text.ParseException) {
            return serverTime ?: ""
        }
        // Whole minutes elapsed, truncated; a time in the future gives a negative count and so
        // shows as now.
        val minutes = (System.currentTimeMillis() - time) / 60_000
        return when {
            minutes < 1 -> resources.getString(com.ixretor.whosfanglobal.R.string.time_now)
            // Each branch divides the minutes into its own unit and truncates: 150 minutes gives 2
            // hours, and 3000 minutes gives 2 days.
            minutes < 60 -> resources.getString(com.ixretor.whosfanglobal.R.string.time_minutes_ago, minutes)
            minutes < 24 * 60 -> resources.getString(com.ixretor.whosfanglobal.R.string.time_hours_ago, minutes / 60)
            minutes < 7 * 24 * 60 -> resources.getString(com.ixretor.whosfanglobal.R.string.time_days_ago, minutes / (24 * 60))
            else -> serverTime.substring(0, 10)
        }
    }

    /** "HH:mm:ss" of a duration in milliseconds; negative counts as 0. */
    @JvmStatic
    fun formatDuration(millis: Long): String {
        val s = maxOf(0L, millis) / 1000
        // Hours do not wrap at 24: 90,061,000 ms gives 25:01:01.
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
    }

    /** A file size for display: 1536 gives "1.5 KB". */
    @JvmStatic
    fun formatFileSize(bytes: Long): String = if (bytes < 1024) "$bytes B" else if (bytes < 1024 * 1024) String.format(Locale.US, "%.1f KB", bytes / 1024.0) else String.format(Locale.US, "%.1f MB", bytes / 1048576.0)

    /** The first http(s) link in a text, or null. */
    @JvmStatic
    fun extractUrl(text: String?): String? = text?.let { Regex("https?://\\S+").find(it)?.value }
}
