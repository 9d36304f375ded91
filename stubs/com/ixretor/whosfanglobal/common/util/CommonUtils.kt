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
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import androidx.core.content.ContextCompat
import com.facebook.FacebookSdk
import com.ixretor.whosfanglobal.R
import com.nguyenhoanglam.imagepicker.model.GridCount
import com.nguyenhoanglam.imagepicker.model.ImagePickerConfig
import com.nguyenhoanglam.imagepicker.model.RootDirectory
import com.yalantis.ucrop.UCrop
import java.io.File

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

    @JvmStatic
    fun getDeniedPermissions(context: Context?, vararg permissions:String): List<String>? {
        // Runtime permissions exist from API 23; below that this returns null rather than an empty
        // list, so callers must handle both.
        if (Build.VERSION.SDK_INT >= 23) {

            var deniedList: MutableList<String> = ArrayList()
            for (permission in permissions) {
                // Throws if context is null on API 23 and above.
                if (ContextCompat.checkSelfPermission(context!!, permission) != PackageManager.PERMISSION_GRANTED) {
                    deniedList.add(permission)
                }
            }

            return deniedList;
        }

        return null
    }

    @JvmStatic
    fun startImageCrop(fragment: Fragment, uri: Uri?) {

        val context = fragment.context ?: return

        val options = UCrop.Options()
        options.setHideBottomControls(true)
        options.setCircleDimmedLayer(true)
        options.setToolbarTitle(fragment.resources.getString(R.string.edit_image))
        options.setStatusBarColor(Color.BLACK)
        options.setShowCropGrid(false)

        // A timestamp in the name keeps a new crop from reusing an older file in the cache.
        val cropFileName = "profile" + System.currentTimeMillis() + ".jpg"
        val destinationUri = Uri.fromFile(File(FacebookSdk.getCacheDir(), cropFileName))

        // Aspect ratio 5:5 is square, matching the circular dimmed layer; output is at most
        // 300x300. Throws if uri is null.
        UCrop.of(uri!!, destinationUri)
                .withAspectRatio(5f, 5f)
                .withMaxResultSize(300, 300)
                .withOptions(options)
                .start(context!!, fragment)
    }

    fun createDefaultPickerConfig(): ImagePickerConfig {
        val config = ImagePickerConfig()
        // Colours, camera and folder options of the picker
        config.statusBarColor = "#ffffff"
        config.toolbarColor = "#212121"
        config.toolbarTextColor = "#212121"
        config.backgroundColor = "#ffffff"
        config.isFolderMode = false
        config.rootDirectory = RootDirectory.DCIM
        config.subDirectory = "Photos"
        config.isShowCamera = true

        return config
    }

    fun createCustomPickerConfig(): ImagePickerConfig {
        val config = ImagePickerConfig()

        // Colours, selection, grid and folder options of the picker
        config.statusBarColor = "#ffffff"
        config.toolbarColor = "#212121"
        config.toolbarTextColor = "#212121"

        config.toolbarIconColor = "#000000"
        config.selectedIndicatorColor = "#ffafc6"

        config.isCameraOnly = true
        config.isMultipleMode = true
        config.maxSize = 1

        config.folderGridCount = GridCount(2, 4)
        config.imageGridCount = GridCount(3, 5)

        config.backgroundColor = "#ffffff"
        config.isFolderMode = false
        config.rootDirectory = RootDirectory.DCIM
        config.subDirectory = "Photos"

        return config
    }
}
