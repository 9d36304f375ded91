/*
 * Gathers stateless helpers that screens call directly: opening URLs, showing dialogs, toasts and
 * snack bars, checking permissions and app state, cropping and saving images, and small string and
 * time conversions. Nothing is kept between calls. Each function works only from its arguments,
 * the default locale and clock, or the application context from WFApplication. The activity and
 * fragment overloads first check that the host can still show UI, then pass its FragmentManager to
 * one private routine. Toasts are always posted to the main looper, so callers on any thread can
 * use them.
 */
package com.ixretor.whosfanglobal.core.common.util

import android.app.ActivityManager
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import org.greenrobot.eventbus.EventBus

import com.facebook.FacebookSdk
import com.google.android.material.snackbar.Snackbar
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.core.common.BaseActivity
import com.ixretor.whosfanglobal.core.common.ErrorActivity
import com.ixretor.whosfanglobal.core.common.dialog.builder.AlertDialogBuilder
import com.ixretor.whosfanglobal.core.common.dialog.fragment.AlertDialogFragment
import com.ixretor.whosfanglobal.core.common.eventbus.FinishEvent
import com.ixretor.whosfanglobal.core.deeplink.navigator.share.ShareChooserListener
import com.ixretor.whosfanglobal.core.share.ActionUtils
import com.ixretor.whosfanglobal.domain.global.WFApplication
import com.nguyenhoanglam.imagepicker.model.GridCount
import com.nguyenhoanglam.imagepicker.model.ImagePickerConfig
import com.nguyenhoanglam.imagepicker.model.RootDirectory
import com.yalantis.ucrop.UCrop

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.json.JSONException
import org.json.JSONObject

import zendesk.support.Support

/**
 * 공통으로 사용되는 기능성 함수들
 */
object CommonUtils {

    /**
     * 웹페이지 오픈
     */
    @JvmStatic
    fun openWeb(context: Context?, url: String?) {
        // Returns without doing anything when the context is null or StringUtils reports the URL
        // empty.
        if (context == null || StringUtils.isEmpty(url)) {
            return
        }
        CustomTabsManager.launchUrl(context, url!!)
    }

    @JvmStatic
    fun openWeb(context: Context, url: Uri?) {
        // Builds a plain ACTION_VIEW intent; a null Uri leaves the intent data unset.
        val intent = Intent(Intent.ACTION_VIEW)
            .apply { data = url }
        try {
            with(intent) {
                // FLAG_ACTIVITY_NEW_TASK is required when the context is not an Activity, such as
                // the application context.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(this)
            }
        } catch (e: Exception) {
            //try again
            val intent2 = Intent.createChooser(intent, null)
            // If the direct start throws, for example because no app handles the Uri, the same
            // intent is wrapped in a system chooser; an exception from this second start is not
            // caught and reaches the caller.
            with(intent2) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(this)
            }
        }
    }

    /**
     * PM Dialog 생성 및 show
     */
    @JvmStatic
    fun showPMDialog(activity: AppCompatActivity) {
        // A finishing activity cannot reliably host a new dialog fragment, so the call is dropped.
        if (activity.isFinishing) return

        val fm = activity.supportFragmentManager
        showPMDialog(fm)
    }

    @JvmStatic
    fun showPMDialog(fragment: Fragment) {
        // Only an attached and resumed fragment shows the dialog; using its child fragment manager
        // ties the dialog to this fragment's lifecycle.
        if (fragment.isAdded == false || fragment.isResumed == false) {
            return
        }
        val fm = fragment.childFragmentManager
        showPMDialog(fm)
    }

    @JvmStatic
    private fun showPMDialog(fm: FragmentManager) {
        try {
            // Only the OK button carries a label; 0 is passed for the negative button instead of a
            // string resource.
            val dlg = AlertDialogBuilder()
                .setContentsResId(R.string.msg_pm)
                .setPositiveButton(R.string.ok)
                .setNegativeButton(0)
                .build()
            // OK and cancel both dismiss the dialog and then post FinishEvent on the default
            // EventBus, so subscribers react the same way whichever way the dialog is closed.
            dlg.setOnAlertDialogListener(object: AlertDialogFragment.OnAlertDialogListener {
                override fun onOk(dlg: Dialog, tag: String, data: Bundle?) {
                    dlg.dismiss()
                    EventBus.getDefault().post(FinishEvent())
                }

                override fun onCancel(dlg: Dialog, tag: String) {
                    dlg.dismiss()
                    EventBus.getDefault().post(FinishEvent())
                }
            })
            // Any exception from building or showing is swallowed, so this call never throws to
            // its callers.
            dlg.show(fm, "dlg_pm")
        } catch (e: Exception) {
        }
    }

    /**
     * 권한 허용 상태 확인
     *
     * @param context Activity
     * @param permissions 확인할 안드로이드 권한 목록
     * @return 허용하지않은 권한 문자열 List
     */
    @JvmStatic
    fun checkNoPermissions(context: Context?, vararg permissions: String): List<String> {
        // Collects each permission that is not granted, in the given order; an empty result means
        // all were granted, and passing no permissions also gives an empty list. A null context
        // makes the assertion throw.
        val resultList = ArrayList<String>()
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(context!!, permission) != PackageManager.PERMISSION_GRANTED) {
                resultList.add(permission)
            }
        }
        return resultList
    }

    /**
     * 다국어 지원 리소스 파일 구분값 반환
     */
    @JvmStatic
    val localeString: String
        get() {
            // Builds a tag from the default locale: language ko with country KR gives ko-KR, es
            // with no country gives es, and an empty language falls back to en with no country.
            val locale: Locale = Locale.getDefault()
            var lang = locale.language
            val country = locale.country
            if (StringUtils.isEmpty(lang)) lang = "en"
            else if (StringUtils.isEmpty(country) == false) {
                lang = "$lang-$country"
            }
            return lang
        }

    @JvmStatic
    @Throws(JSONException::class)
    fun decodeJWT(token: String) {
        val parts = token.split(".")
        val header = String(Base64.getUrlDecoder().decode(parts[0]))
        val payload = String(Base64.getUrlDecoder().decode(parts[1]))

        var jsonObject = JSONObject(payload)
        val exp = jsonObject.optLong("exp")
        val expiryDate = jsonObject.optInt("expiryDate")
        val nickName = jsonObject.optString("nickname")
    }

    @JvmStatic
    fun deleteFileDir(context: Context) {
        try {
            // Removes only the direct entries of the internal files directory; File.delete does
            // not remove a subdirectory that still has contents, and any exception silently ends
            // the loop.
            val dir = context.filesDir
            if (dir.isDirectory) {
                for (file in dir.listFiles()) {
                    file.delete()
                }
            }
        } catch (e: Exception) {
        }
    }

    @JvmStatic
    fun finishActivity(fragment: Fragment) {
        fragment.activity?.finish()
    }

    /**
     * 값을 "십의자리 0" 과 함께 출력, input "1" -> output "01"
     */
    @JvmStatic
    fun gapInteger(input: Int): String {
        // Pads single digits only: 7 gives 07, while 12 stays 12.
        val sb = StringBuilder()
        if (input < 10) sb.append("0")
        sb.append(input)
        return sb.toString()
    }

    @JvmStatic
    @Throws(IOException::class)
    fun getBytes(inputStream: InputStream): ByteArray {
        // Reads the stream to its end in 4096-byte chunks and returns all the bytes; the stream is
        // not closed here, so it stays owned by the caller.
        val byteBuffer = ByteArrayOutputStream()
        val bufferSize = 4096
        val buffer = ByteArray(bufferSize)
        var len = 0
        // read returns -1 at end of stream; writing only len bytes keeps a short final read from
        // copying stale buffer contents.
        while (inputStream.read(buffer).also { len = it } != -1) {
            byteBuffer.write(buffer, 0, len)
        }
        return byteBuffer.toByteArray()
    }

    @JvmStatic
    fun getExtension(name: String?): String {
        if (name == null) return ""
        // Splits at the first dot, so archive.tar.gz gives tar.gz; a name with no dot, or one
        // starting with a dot such as .env, gives an empty string.
        val extIndex = name.indexOf(".")
        return when {
            extIndex > 0 -> {
                val ext = name.substring(extIndex + 1)
                ext
            }
            else -> ""
        }
    }

    @JvmStatic
    fun goImageCrop(fragment: Fragment, uri: Uri?) {
        // A fragment that is not attached has no context, so no crop is started.
        val context = fragment.context ?: return

        // The crop screen shows a circular dimmed overlay with no grid and no bottom controls, a
        // black status bar and a localized title.
        val options = UCrop.Options()
        options.setHideBottomControls(true)
        options.setCircleDimmedLayer(true)
        options.setToolbarTitle(fragment.resources.getString(R.string.edit_image))
        options.setStatusBarColor(Color.BLACK)
        options.setShowCropGrid(false)

        // The millisecond timestamp in the name keeps each crop result in its own file in the
        // Facebook SDK cache directory.
        val timeStamp: String = System.currentTimeMillis().toString()
        val imageFileName = "profile$timeStamp.jpg"
        val _uri = File(FacebookSdk.getCacheDir(), imageFileName)
        val destinationUri = Uri.fromFile(_uri)
        // Square 1:1 crop capped at 300 by 300 pixels; starting with the fragment sends the result
        // back to that fragment. A null source uri throws here.
        UCrop.of(uri!!, destinationUri)
            .withAspectRatio(5f, 5f)
            .withMaxResultSize(300, 300)
            .withOptions(options)
            .start(context, fragment)
    }

    /**
     * 키보드 감추기
     */
    @JvmStatic
    fun hideKeyboard(editText: EditText) {
        val context = editText.context ?: return
        // The window token tells the input method which window's keyboard to hide.
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(editText.windowToken, 0)
    }

    /**
     * Progress 감추기
     */
    @JvmStatic
    fun hideProgress(fragment: Fragment) {
        (fragment.activity as BaseActivity?)?.hideProgress()
    }

    /**
     * 서비스 구동중인 어플리케이션 상태 체크
     *
     * @param context
     * @return true : foreground, false : background, inactive
     */
    @JvmStatic
    fun isAppOnForeground(context: Context): Boolean {
        // True only when a process named after the package has foreground importance; a null
        // process list counts as not foreground.
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val appProcesses = activityManager.runningAppProcesses ?: return false
        val packageName = context.packageName
        for (appProcess in appProcesses) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
                appProcess.processName == packageName) {
                return true
            }
        }
        return false
    }

    @JvmStatic
    fun requestCapture(view: View?, title: String, context: Context) {
        view ?: run {
            println("::::ERROR:::: view == NULL")
            return
        }

        // The drawing cache gives a bitmap of what the view currently shows.
        view.buildDrawingCache()
        val bitmap: Bitmap = view.getDrawingCache()

        val strName: String = title + ".png"
        var fos: OutputStream? = null
        // From Android Q the image is inserted through MediaStore into the Pictures collection,
        // with no direct file path; earlier versions write a file into the public Pictures
        // directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            context.contentResolver?.also { resolver ->
                val values = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, strName)
                    put(MediaStore.MediaColumns.MIME_TYPE, "image/jpg")
                    put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
                }
                val imageUri: Uri? = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                // A failed insert leaves fos null, so nothing is written and no toast appears.
                fos = imageUri?.let { resolver.openOutputStream(it) }
            }
        } else {
            val sdCard: File = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            val storeDir = File(sdCard, strName)
            fos = FileOutputStream(storeDir)
        }
        // use closes the stream after the full-quality JPEG compression; the toast is launched on
        // the main dispatcher so it shows on the main thread whichever thread calls this.
        fos?.use {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
            CoroutineScope(Dispatchers.Main).launch {
                val message: String = context.resources.getString(R.string.msg_complete_img_down, null)
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    fun showLongLogcat(s: String) {
        // Logcat cuts off long entries, so longer strings go out in 2000-character slices: a
        // 4500-character string gives i from 0 to 2 and slices 0-2000, 2000-4000 and 4000-4500.
        // Shorter strings are logged as one error-level entry.
        val maxLogSize = 2000
        if (s.length > maxLogSize) {
            for (i in 0..((s.length - 1) / maxLogSize)) {
                val start = i * maxLogSize
                var end = (i + 1) * maxLogSize
                end = if (end > s.length) s.length else end
                Log.d("TestTAG", s.substring(start, end))
            }
        } else {
            Log.e("TestTAG", s)
        }
    }

    /**
     * 메인 스레드에서 showToast를 수행하도록
     */
    @JvmStatic
    fun showToast(context: Context?, msg: Int) {
        context ?: return
        // Posting to the main looper, even with zero delay, makes this callable from any thread;
        // the toast appears on a later main-thread turn, not immediately.
        Handler(Looper.getMainLooper())
            .postDelayed({
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
            }, 0L)
    }

    @JvmStatic
    fun showToast(context: Context?, msg: CharSequence?) {
        context ?: return
        Handler(Looper.getMainLooper())
            .postDelayed({
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
            }, 0L)
    }

    /**
     * Delegates to the host BaseActivity; with no host activity nothing happens, and a host that
     * is not a BaseActivity makes the cast throw.
     */
    @JvmStatic
    fun showProgress(fragment: Fragment) {
        (fragment.activity as BaseActivity?)?.showProgress()
    }

    /**
     * 공유 bottom sheet show
     */
    @JvmStatic
    fun showShareChooser(activity: FragmentActivity, shareLink :String?) {
        // Share dialog text comes from the application context's resources; a null shareLink
        // throws before the dialog is shown.
        val resources = WFApplication.getGlobalApplicationContext()?.resources
        val dlg = ActionUtils.createShareDialog(resources)
        dlg.onChooseListener = ShareChooserListener(activity, shareLink!!)
        dlg.show(activity.supportFragmentManager, "dlg_share")
    }

    // region Snack bar

    /**
     * String SnackBar 생성 및 표출
     */
    @JvmStatic
    fun showSnackBar(view: View?, text: String?, action: View.OnClickListener? = null) {
        // Both view and text must be non-null or the assertions throw.
        val snackbar = Snackbar.make(view!!, text!!, Snackbar.LENGTH_SHORT)
            .apply { // 2줄 이상 text 가 들어올 수 있으므로 최대 5줄로 keep
                this.view.findViewById<TextView>(R.id.snackbar_text).maxLines = 5
                // The OK action runs the given listener when there is one, otherwise it only
                // dismisses the snack bar.
                setAction(R.string.ok) {
                    action?.onClick(it) ?: dismiss()
                }
            }
        snackbar.show()
    }

    // endregion

    @JvmStatic
    fun startErrorActivity(context: Context?, type: Int) {
        context ?: return
        // The error kind travels under the extra key type; no NEW_TASK flag is added, unlike
        // openWeb with a Uri.
        val intent = Intent(context, ErrorActivity::class.java)
        intent.putExtra("type", type)
        context.startActivity(intent)
    }

    @JvmStatic
    fun topAct(): String {
        val manager =
            WFApplication.getGlobalApplicationContext()
                ?.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Looks only at the single top task and returns an empty string when none is reported.
        val runningTasks = manager.getRunningTasks(1)
        if (runningTasks.size == 0) return ""
        val topActClassName: String = runningTasks[0].topActivity!!.shortClassName
        // shortClassName starts with a dot for classes inside the package, so .main.MainActivity
        // becomes main.MainActivity.
        return topActClassName.substring(1)
    }

    @JvmStatic
    fun zendeskLocaleOverride() {
        val locale: Locale = Locale.getDefault()
        // Clearing first makes each call reflect only the current default locale: Korean, Spanish,
        // or the help center's own default. The region is ignored.
        Support.INSTANCE.setHelpCenterLocaleOverride(null)
        if ("ko".equals(locale.language, true)) {
            Support.INSTANCE.setHelpCenterLocaleOverride(Locale("ko", ""))
        } else if("es".equals(locale.language, true)) {
            Support.INSTANCE.setHelpCenterLocaleOverride(Locale("es", ""))
        }
    }

    fun copyToClipboard(context: Context, text: String): Boolean {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Copies only non-empty text, under the label label, and shows a success toast; empty text
        // shows a not-supported toast and returns false.
        if (!StringUtils.isEmpty(text)) {
            val clip = ClipData.newPlainText("label", text)
            clipboard.setPrimaryClip(clip)
            showToast(context, R.string.msg_copy_completed)
            return true
        } else {
            showToast(context, R.string.msg_copy_not_support)
            return false
        }
    }

    /**
     * 현재시간을 분으로 구함
     */
    fun getCurrentTimeMinutes(): Long {
        // Whole minutes since the Unix epoch; integer division drops the remainder, so 119999 ms
        // gives 1.
        return System.currentTimeMillis() / 60000
    }

    fun getImagePickerCameraConfig(): ImagePickerConfig {
        return ImagePickerConfig().apply {
            P(RootDirectory.DCIM)
            Q("Photos")
        }
    }

    fun getImagePickerGalleryConfig(): ImagePickerConfig {
        return ImagePickerConfig().apply {
            N(true)
            M(GridCount(2, 4))
            O(GridCount(3, 5))

            P(RootDirectory.DCIM)
            Q("Photos")
        }
    }

    @JvmStatic
    fun getThisYear(): String {
        val date = Date(System.currentTimeMillis())
        // Four-digit year, formatted in the default time zone.
        val sdf = SimpleDateFormat("yyyy")
        return sdf.format(date)
    }

    @JvmStatic
    val timeZoneOffset: Int
        get() {
            // Raw offset of the default zone in seconds, ignoring daylight saving: UTC+9 gives
            // 32400.
            return TimeZone.getDefault().getRawOffset() / 1000
        }
}
