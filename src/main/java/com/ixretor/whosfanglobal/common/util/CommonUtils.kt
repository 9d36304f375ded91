/*
 * Static Android helpers that screens call directly: main-thread toasts, launching the error
 * screen or a URI, permission checks, stream and file-name helpers, locale and time values, image
 * cropping and saving, alert dialogs, snackbars, the clipboard and image picker settings. The
 * object keeps no fields, so each helper stands alone, and most carry @JvmStatic so Java code can
 * call them as plain static methods. Several return quietly on a null context or a detached
 * fragment, while others force values with !! and throw on null.
 */
package com.ixretor.whosfanglobal.common.util

import android.app.Activity
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentResolver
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
import chooser.ShareChooserFactory
import com.facebook.FacebookSdk
import com.google.android.material.snackbar.Snackbar
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.common.ErrorActivity
import com.ixretor.whosfanglobal.common.ProgressActivity
import com.ixretor.whosfanglobal.common.dialog.fragment.AlertDialogFragment
import com.ixretor.whosfanglobal.deeplink.navigator.share.ShareChooserListener
import com.ixretor.whosfanglobal.global.WFApplication
import com.nguyenhoanglam.imagepicker.model.GridCount
import com.nguyenhoanglam.imagepicker.model.ImagePickerConfig
import com.nguyenhoanglam.imagepicker.model.RootDirectory
import com.yalantis.ucrop.UCrop
import dialog.AlertDialogBuilder
import event.DismissEvent
import share.ShareUtils
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import zendesk.support.Support

object CommonUtils {
    @JvmStatic
    fun showToastRes(context : Context?, resId : Int) {
        if (context == null) {
            return
        }
        // Posting through a main-looper Handler lets callers on any thread show a toast. A delay
        // of 0 still defers the toast until the main thread handles the message.
        Handler(Looper.getMainLooper()).postDelayed({
                Toast.makeText(context, resId, Toast.LENGTH_SHORT).show()
        }, 0)
    }

    @JvmStatic
    fun showToastText(context : Context?, text : CharSequence?) {
        if (context == null) {
            return
        }
        Handler(Looper.getMainLooper()).postDelayed({
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
        }, 0)
    }

    @JvmStatic
    fun startErrorActivity(context : Context?, type : Int) {
        if (context == null)
            return
        val INTENT = Intent(context, ErrorActivity::class.java)
        // The receiving screen must read this value under the same "type" key.
        INTENT.putExtra("type", type)
        context.startActivity(INTENT)
    }

    @JvmStatic
    fun setHelpCenterLocale() {
        val locale = Locale.getDefault()
        // Clearing the override first means that any language other than Korean or Spanish falls
        // back to the Help Center's own locale choice instead of keeping an earlier override.
        Support.INSTANCE.setHelpCenterLocaleOverride(null)
        if ("ko".equals(locale.language, ignoreCase = true)) {
            Support.INSTANCE.setHelpCenterLocaleOverride(Locale("ko", ""))
        } else if ("es".equals(locale.language, ignoreCase = true)) {
            Support.INSTANCE.setHelpCenterLocaleOverride(Locale("es", ""))
        }
    }

    @JvmStatic
    fun getDeniedPermissions(context: Context?, vararg permissions:String): List<String>? {
        // Runtime permissions exist from API 23 (M). Below that, the method returns null rather
        // than an empty list, since permissions are granted at install. For example, asking for
        // CAMERA and RECORD_AUDIO with only CAMERA granted returns [RECORD_AUDIO], in the order
        // given.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            var deniedList: MutableList<String> = ArrayList()
            for (permission in permissions) {
                // A non-null context is required here despite the nullable parameter. A null
                // context throws as soon as a permission is checked.
                if (ContextCompat.checkSelfPermission(context!!, permission) != PackageManager.PERMISSION_GRANTED) {
                    deniedList.add(permission)
                }
            }

            return deniedList;
        }

        return null
    }

    @JvmStatic
    fun deleteFilesDir(context : Context) {
        try {
            val dir = context.filesDir
            if (dir.isDirectory) {
                // Only the direct children are deleted. File.delete fails on a non-empty
                // subdirectory, so nested folders stay. If listFiles returns null, the loop's
                // exception is swallowed by the catch below.
                val children = dir.listFiles()
                for (file in children)
                    file.delete()
            }
        } catch (e : Exception) {
            // Do nothing.
        }
    }

    @JvmStatic
    fun finishFragmentActivity(fragment : Fragment) {
        val activity = fragment.activity
        if (activity != null) {
            activity.finish()
        }
    }

    @JvmStatic
    @Throws(IOException::class)
    fun readBytes(inputStream : InputStream) : ByteArray {
        val buffer = ByteArrayOutputStream()
        // The stream is read in 4096-byte chunks until read returns -1. For example, 10,000 bytes
        // usually arrive as 4096, 4096 and 1808. The stream is not closed here; the caller still
        // owns it.
        val data = ByteArray(4096)
        var nRead = 0
        while ((inputStream.read(data).also {
                nRead = it
            }) != -1) {
            buffer.write(data, 0, nRead)
        }
        return buffer.toByteArray()
    }

    @JvmStatic
    fun getFileExtension(fileName : String?) : String {
        if (fileName == null)
            return ""
        // The first dot is used, so "photo.backup.jpg" gives "backup.jpg". dot > 0 means a name
        // starting with a dot, such as ".nomedia", or a name with no dot gives "".
        val dot = fileName.indexOf(".")
        var ext = ""
        if (dot > 0)
            ext = fileName.substring(dot + 1)
        return ext
    }

    @JvmStatic
    fun getLanguageTag() : String {
        val locale =  Locale.getDefault()
        val localeLang = locale.language
        val localeCountry = locale.country

        // For example, Korean in Korea gives "ko-KR", a locale with no country gives "ko", and an
        // empty language gives "en".
        return if (StringUtils.isEmpty(localeLang))
            "en"
        else if (StringUtils.isEmpty(localeCountry))
            localeLang
        else
            "$localeLang-$localeCountry"
    }

    @JvmStatic
    fun getCurrentYear() : String {
        val milliSeconds: Long = System.currentTimeMillis()
        // The year is formatted in the device's default time zone and locale.
        val formatter = SimpleDateFormat("yyyy")
        return formatter.format(Date(milliSeconds))
    }

    @JvmStatic
    fun getTimeZoneOffsetSeconds() : Int {
        // rawOffset leaves out daylight saving, so UTC+9 always gives 32400 and UTC-5 gives
        // -18000, whatever the date.
        return  TimeZone.getDefault().rawOffset / 1000
    }

    @JvmStatic
    fun startImageCrop(fragment: Fragment, uri: Uri?) {

        // A detached fragment has no context, so the crop is not started.
        val context = fragment.context ?: return

        val options = UCrop.Options()
        options.setHideBottomControls(true)
        options.setCircleDimmedLayer(true)
        options.setToolbarTitle(fragment.resources.getString(R.string.edit_image))
        options.setStatusBarColor(Color.BLACK)
        options.setShowCropGrid(false)

        // The timestamp in the name keeps each crop in its own file in the Facebook SDK cache
        // directory.
        val cropFileName = "profile" + System.currentTimeMillis() + ".jpg"
        val destinationUri = Uri.fromFile(File(FacebookSdk.getCacheDir(), cropFileName))

        // A 5:5 ratio gives a square crop, and the output is capped at 300x300 pixels. UCrop
        // delivers the result to the fragment's onActivityResult. A null uri throws.
        UCrop.of(uri!!, destinationUri)
                .withAspectRatio(5f, 5f)
                .withMaxResultSize(300, 300)
                .withOptions(options)
                .start(context!!, fragment)
    }

    @JvmStatic
    fun hideKeyboard(editText : EditText) {
        val context = editText.context ?: return
        val imm = context.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(editText.windowToken, 0)
    }

    @JvmStatic
    fun hideFragmentProgress(fragment : Fragment) {
        // The nullable cast keeps a missing activity as null. A host activity that is not a
        // ProgressActivity throws ClassCastException.
        val activity = fragment.activity as ProgressActivity?
        if (activity != null) {
            activity.hideProgress()
        }
    }
    @JvmStatic
    fun openUri(context : Context, uri : Uri) {
        val webIntent = Intent(Intent.ACTION_VIEW)
        webIntent.data = uri

        try {
            // FLAG_ACTIVITY_NEW_TASK lets a non-activity context, such as the application, start
            // the view. If no app can handle the intent directly, the chooser is tried instead,
            // and a failure there propagates to the caller.
            webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(webIntent)
        } catch (e : Exception) {
            var intent = Intent.createChooser(webIntent, null);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            context.startActivity(intent)
        }
    }

    @JvmStatic
    fun shareText(context : Context?, text : String?) {
        if (context == null || StringUtils.isEmpty(text)) {
            return
        }

        val shareUtils = ShareUtils
        shareUtils.share(context, text!!)
    }

    // 뷰를 이미지 파일로 저장
    @JvmStatic
    fun saveViewAsImage(view: View?, title: String, context: Context) {
        if(view == null) {
            println("::::ERROR:::: view == NULL");
            return;
        }

        // The bitmap comes from the view's drawing cache, so it shows the view as it was last
        // drawn.
        view?.buildDrawingCache()
        val bitmap = view!!.getDrawingCache()
        var outputStream: OutputStream? = null
        // From Android Q, the image is inserted as a MediaStore row under Pictures and written
        // through its URI. Older versions write a file directly into the public Pictures
        // directory, which needs storage permission on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val contentResolver: ContentResolver? = context.contentResolver
            if (contentResolver != null){
                val contentValues: ContentValues = ContentValues()
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, "$title.png")
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpg")
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
                val imageUri: Uri? = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
                // If the insert returns null, outputStream stays null, so nothing is written and
                // no toast appears.
                outputStream = imageUri?.let { contentResolver.openOutputStream(it) }
            }
        } else {
            val imagesDir: String =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString()
            val image = File(imagesDir, "$title.png")
            outputStream = FileOutputStream(image)
        }

        // use closes the stream even if compress throws. The toast is launched on Dispatchers.Main
        // so that this method also works when called off the main thread.
        outputStream?.use {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
            CoroutineScope(Dispatchers.Main).launch {
                Toast
                    .makeText(context, context.resources.getString(R.string.msg_complete_img_down, null), Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }

    @JvmStatic
    fun showPmDialogInActivity(activity : AppCompatActivity) {
        // An activity that is finishing gets no dialog.
        if (activity.isFinishing) {
            return
        }
        val fragmentManager = activity.supportFragmentManager
        showPmDialog(fragmentManager)
    }

    @JvmStatic
    fun showPmDialogInFragment(fragment : Fragment) {
        // The fragment must be both added and resumed. Showing a dialog commits a fragment
        // transaction, and that fails once the fragment's state has been saved.
        if (!fragment.isAdded) {
            return
        }
        if (!fragment.isResumed) {
            return
        }

        val fragmentManager = fragment.childFragmentManager
        showPmDialog(fragmentManager)
    }

    @JvmStatic
    private fun showPmDialog(fragmentManager : FragmentManager) {
        // Any exception while building or showing the dialog is swallowed, so no dialog appears
        // and no DismissEvent is posted.
        try {
            val builder = AlertDialogBuilder()
            val dlg = builder.setMessage(R.string.msg_pm)
                    .setPositiveButton(R.string.ok)
                    .setRequestCode(0)
                    .build()

            // Both the OK button and dismissal post a DismissEvent to the default EventBus, so
            // subscribers are told whichever way the dialog closes.
            dlg!!.setListener(object : AlertDialogFragment.AlertDialogListener {
                override fun onPositiveClick(dlg: Dialog, tag: String, extra: Bundle?) {
                    dlg.dismiss()

                    EventBus.getDefault().post(DismissEvent())
                }

                override fun onDismissed(dlg: Dialog, tag: String) {
                    dlg.dismiss()

                    EventBus.getDefault().post(DismissEvent())
                }
            })
            dlg.show(fragmentManager, "dlg_pm")
        } catch (e : Exception) {
            // Do nothing
        }
    }

    @JvmStatic
    fun showFragmentProgress(fragment : Fragment) {
        val activity = fragment.activity as ProgressActivity?
        if (activity != null) {
            activity.showProgress()
        }
    }

    @JvmStatic
    fun showShareChooser(activity : FragmentActivity, frontInfo : String?) {
        // The chooser's resources come from the application context, not from the activity. A null
        // frontInfo throws.
        val context = WFApplication.context
        val resource = context?.resources
        val chooser = ShareChooserFactory.createChooser(resource)
        chooser.setListener(ShareChooserListener(activity, frontInfo!!))
        chooser.show(activity.supportFragmentManager, "dlg_share")
    }

    @JvmStatic
    fun showSnackbarWithAction(view : View?, text : String?, listener : View.OnClickListener? = null) {
        val snackbar = Snackbar.make(view!!, text!!, Snackbar.LENGTH_SHORT)
        // Raising the text view's line limit to 5 lets longer messages show in full. The safe call
        // skips this step if the view is not found.
        snackbar.view.findViewById<TextView>(R.id.snackbar_text)?.maxLines = 5

        if (listener != null) {
            snackbar.setAction(R.string.ok, listener)
        } else {
            // Without a listener, OK only dismisses the snackbar.
            snackbar.setAction(R.string.ok, { v -> dismissSnackbar(snackbar, v) })
        }
        snackbar.show()
    }

    private fun dismissSnackbar(snackbar : Snackbar, view : View) {
        snackbar.dismiss()
    }

    fun copyToClipboard(context : Context, text : String) : Boolean {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Empty text shows a not-supported toast and returns false. Otherwise the text is copied,
        // a confirmation toast is shown and true is returned.
        if (!StringUtils.isEmpty(text)) {

            val clip = ClipData.newPlainText("label", text)
            clipboard.setPrimaryClip(clip)

            showToastRes(context, R.string.msg_copy_completed)

            return true
        } else {
            showToastRes(context, R.string.msg_copy_not_support)
            return false
        }
    }

    fun getEpochMinutes() : Long {
        // For example, 1,700,000,000,000 ms divided by 60,000 gives 28,333,333 minutes; the
        // remainder is dropped.
        return System.currentTimeMillis() / (1000 * 60)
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

    fun logLongMessage(s : String) {
        var index = 0
        var endIndex = 0
        val length = s.length

        // Long text is logged in chunks of 2000 characters so that each entry stays below logcat's
        // size limit per entry. For example, 4500 characters are logged as 0–2000, 2000–4000 and
        // 4000–4500.
        if (length > 2000) {
            while (index < length) {
                endIndex = index + 2000

                Log.d("TestTAG", s.substring(index, if (endIndex > length) length else endIndex))

                index = endIndex
            }
        } else {
            Log.e("TestTAG", s)
        }
    }


    @JvmStatic
    fun hideSoftInput(fragment: Fragment) {
        // The method returns when the fragment is detached or nothing has focus. Using the focused
        // view's window token hides the keyboard whichever field opened it.
        val activity = fragment.activity ?: return
        val focus = activity.currentFocus ?: return
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(focus.windowToken, 0)
    }
}
