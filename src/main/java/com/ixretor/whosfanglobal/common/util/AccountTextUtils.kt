/*
 * Extension functions that let screens call span, number, date, mail, account, pixel and store
 * helpers as if they were members of the shared helper objects. Each function stands alone, and
 * only toDisplayText and openMarketPage pass the work on to the objects' own functions.
 */
package com.ixretor.whosfanglobal.common.util

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.google.gson.Gson
import com.ixretor.whosfanglobal.global.AppPreferences
import com.ixretor.whosfanglobal.snsauth.SNSAuthInfo
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Locale

// Members of the shared helpers that the login and My screens call (written beside AppUtils.kt).

/** Appends text in the given colour. */
fun StringUtils.appendColored(builder: SpannableStringBuilder, text: String, color: Int): SpannableStringBuilder {
    // The span covers exactly the appended text: with a builder of 5 characters and the text "abc"
    // it runs from 5 to 8.
    val start = builder.length
    builder.append(text)
    builder.setSpan(ForegroundColorSpan(color), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    return builder
}

/** The message with each occurrence of part in the given colour. */
fun StringUtils.getColoredSpan(message: String, part: String, color: Int): SpannableStringBuilder {
    val builder = SpannableStringBuilder(message)
    var at = message.indexOf(part)
    // An empty part would match at every index without moving forward; the check stops that and
    // returns the message uncoloured.
    while (part.isNotEmpty() && at >= 0) {
        builder.setSpan(ForegroundColorSpan(color), at, at + part.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The search resumes after each match, so matches never overlap: "aa" in "aaa" is coloured
        // once.
        at = message.indexOf(part, at + part.length)
    }
    return builder
}

fun StringUtils.highlight(message: String, part: String, color: Int) = getColoredSpan(message, part, color)

/** 1234567 as "1,234,567". */
fun DateFormatUtils.formatNumber(value: Number): String = NumberFormat.getNumberInstance(Locale.US).format(value)

/** A server date ("yyyy-MM-dd HH:mm:ss", or only its date) as "yyyy.MM.dd"; unreadable text is returned as it is. */
fun DateFormatUtils.formatDate(text: String?): String? {
    if (text == null) return null
    return try {
        // parse(String) reads from the start of the text and ignores what follows the date, so the
        // time part is simply dropped.
        SimpleDateFormat("yyyy.MM.dd", Locale.US).format(SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(text)!!)
    } catch (e: java.text.ParseException) {
        text
    }
}

fun DateFormatUtils.formatDate(millis: Long, pattern: String): String = SimpleDateFormat(pattern, Locale.US).format(millis)

/** A server text as shown on screen. */
fun DateFormatUtils.toDisplayText(text: String?): String? = formatText(text)

/** Opens the mail app with a message to the customer center. */
fun MarketUtils.sendEmail(activity: Activity, subject: String?, body: String) {
    // ACTION_SENDTO with the mailto scheme is answered only by mail apps.
    val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
        .putExtra(Intent.EXTRA_SUBJECT, subject)
        .putExtra(Intent.EXTRA_TEXT, body)
    activity.startActivity(Intent.createChooser(intent, subject))
}

/** Keeps the SNS account of the last login for the silent login of the next start. */
fun AppPreferences.saveSnsAuthInfo(info: SNSAuthInfo?) = putString("sns_auth_info", info?.let { Gson().toJson(it) })

fun DisplayUtil.dpToPx(resources: android.content.res.Resources, dp: Float): Int = Math.round(dp * resources.displayMetrics.density)

/** Opens the app's store page from a screen's context. */
fun MarketUtils.openMarketPage(context: android.content.Context, packageName: String, from: String) =
    openStore(context as Activity, packageName, from)
