// TEMPORARY placeholder for common/util/CommonUtils.kt (part "app shared layers"), still in build-tools/excluded.txt:
// only the members the vote, chart, web, login, My and chat/scan/search/stars screens and the deep links call, as that file has them. Delete this file when
// CommonUtils.kt leaves excluded.txt.
package com.ixretor.whosfanglobal.common.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.EditText
import android.widget.Toast
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import java.util.TimeZone

object CommonUtils {
    @JvmStatic
    fun showToastRes(context: Context?, resId: Int) {
        if (context == null) return
        Handler(Looper.getMainLooper()).postDelayed({ Toast.makeText(context, resId, Toast.LENGTH_SHORT).show() }, 0)
    }

    @JvmStatic
    fun startErrorActivity(context: Context?, type: Int) {}

    @JvmStatic
    fun finishFragmentActivity(fragment: Fragment) {
        fragment.activity?.finish()
    }

    @JvmStatic
    fun getTimeZoneOffsetSeconds(): Int = TimeZone.getDefault().rawOffset / 1000

    @JvmStatic
    fun getEpochMinutes(): Long = System.currentTimeMillis() / (1000 * 60)

    @JvmStatic
    fun logLongMessage(s: String) {
        s.chunked(2000).forEach { Log.d("CommonUtils", it) }
    }

    @JvmStatic
    fun hideKeyboard(editText: EditText) {
        val imm = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(editText.windowToken, 0)
    }

    @JvmStatic
    fun openUri(context: Context, uri: Uri) {
        context.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    @JvmStatic
    fun shareText(context: Context?, text: String?) {
        if (context == null || text.isNullOrEmpty()) return
        context.startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, text), null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    @JvmStatic
    fun getLanguageTag() : String {
        val locale =  java.util.Locale.getDefault()
        val localeLang = locale.language
        val localeCountry = locale.country

        // Gives "en" with no language, "ko" with no country, "ko-KR" with both.
        return if (StringUtils.isEmpty(localeLang))
            "en"
        else if (StringUtils.isEmpty(localeCountry))
            localeLang
        else
            "$localeLang-$localeCountry"
    }

    @JvmStatic
    fun showFragmentProgress(fragment : Fragment) {
        val activity = fragment.activity as com.ixretor.whosfanglobal.common.ProgressActivity?
        if (activity != null) {
            activity.showProgress()
        }
    }

    @JvmStatic
    fun hideFragmentProgress(fragment : Fragment) {
        val activity = fragment.activity as com.ixretor.whosfanglobal.common.ProgressActivity?
        if (activity != null) {
            activity.hideProgress()
        }
    }

    @JvmStatic
    fun hideSoftInput(fragment: Fragment) {
        val activity = fragment.activity ?: return
        val focus = activity.currentFocus ?: return
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(focus.windowToken, 0)
    }
}
