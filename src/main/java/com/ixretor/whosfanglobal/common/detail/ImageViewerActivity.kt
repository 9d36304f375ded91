/*
 * Shows a swipeable full-screen gallery of images passed in by Intent and saves the image on the
 * current page to shared storage. onCreate feeds the "image_list" and "page_index" extras to an
 * ImagePagerAdapter, which inflates one BigImageView per page. The download button checks storage
 * permission on API 23 to 28, then startDownload asks DownloadService for the URL. The
 * ResponseBody comes back through downloadCallback and is written on an AsyncTask, either to a
 * file under saveDirectory or to a pending MediaStore row, before onDownloadComplete scans it and
 * restores the UI. fileName and fileExtension are mutable state shared by these steps, read and
 * rewritten in that order.
 */
package com.ixretor.whosfanglobal.common.detail

import android.Manifest
import android.app.Dialog
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.braze.support.PermissionUtils
import com.github.piasy.biv.view.BigImageView
import com.github.piasy.biv.view.GlideImageViewFactory
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.api.data.content.ImageData
import com.ixretor.whosfanglobal.common.dialog.fragment.AlertDialogFragment
import com.ixretor.whosfanglobal.common.util.AppSettingsUtils
import com.ixretor.whosfanglobal.common.util.CommonUtils
import com.ixretor.whosfanglobal.common.util.DateFormatUtils
import com.ixretor.whosfanglobal.common.util.MediaScanner
import com.ixretor.whosfanglobal.common.util.StringUtils
import com.ixretor.whosfanglobal.common.widget.CirclePageIndicator
import dialog.AlertDialogBuilder
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import network.DataCallback
import network.DownloadService
import network.ServiceLocator
import okhttp3.ResponseBody

/**
 * Implements AlertDialogListener so the storage dialog shown under the tag "dlg_alert_storage"
 * reports its button clicks to onPositiveClick and onDismissed.
 */
open class ImageViewerActivity : AppCompatActivity(), AlertDialogFragment.AlertDialogListener {
    @JvmField
    @BindView(R.id.btn_download)
    var btnDownload: ImageButton? = null

    @JvmField
    @BindView(R.id.indicator)
    var indicator: CirclePageIndicator? = null

    @JvmField
    @BindView(R.id.progress)
    var progress: View? = null
    /**
     * startDownload replaces this with the URL's last path segment, the write methods then replace
     * it with a timestamped name, and onDownloadComplete reads that final value to build the scan
     * path.
     */
    private var fileName: String? = "whosfan"
    /**
     * Set only when startDownload receives an existingUri; while it is null, the write methods
     * take the extension from fileName instead.
     */
    private var fileExtension: String? = null
    /**
     * Built once when the activity is constructed; both ensureSaveDirectory and onDownloadComplete
     * use this same path.
     */
    private val saveDirectory =
        Environment.getExternalStorageDirectory().absolutePath + "/Whosfan"
    private var storagePermissionGranted = false

    @JvmField
    @BindView(R.id.view_pager)
    var viewPager: ViewPager? = null

    /**
     * Launching on Dispatchers.Main lets this be called from any thread; each call creates its own
     * short-lived scope.
     */
    protected fun showToast(txt: String) {
        CoroutineScope(Dispatchers.Main).launch {
            Toast.makeText(this@ImageViewerActivity, txt, Toast.LENGTH_SHORT).show()
        }
    }

    protected open fun hideProgress() {
        CoroutineScope(Dispatchers.Main).launch {
            progress?.visibility = View.GONE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 339 is the request code that onPositiveClick passes to openAppSettings, so returning
        // from the settings screen sets the flag whatever resultCode is.
        if (requestCode == 339) {
            storagePermissionGranted = true
        }
    }

    @OnClick(R.id.btn_close)
    fun onCloseClick() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_img_viewer)
        // The @BindView fields stay null until this bind runs, so it must come before any use of
        // viewPager, indicator, progress or btnDownload.
        ButterKnife.bind(this, this)
        // A missing extra gives a null list, which the adapter reports as zero pages.
        val imageList = intent.getParcelableArrayListExtra<ImageData>("image_list")
        val pageIndex = intent.getIntExtra("page_index", 0)
        val adapter = ImagePagerAdapter(imageList)
        viewPager!!.adapter = adapter
        viewPager!!.currentItem = pageIndex
        // The indicator is attached after the adapter and current item are set, so it starts from
        // the right page count and position.
        indicator!!.setViewPager(viewPager!!)
    }

    @OnClick(R.id.btn_download)
    fun onDownClick() {
        checkPermissionAndDownload()
    }

    // Storage permission is only needed between API 23 and 28; newer versions write through MediaStore.
    private fun checkPermissionAndDownload() {
        val api = Build.VERSION.SDK_INT
        if (api >= Build.VERSION_CODES.M && api < Build.VERSION_CODES.Q) {
            if (!PermissionUtils.hasPermission(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            ) {
                storagePermissionGranted = false
                // onRequestPermissionsResult does not look at the request code, so this request
                // and the one in checkPermission both end up in the same handler.
                requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 100)
            } else {
                val adapter = viewPager!!.adapter as ImagePagerAdapter
                startDownload(adapter.getImageUrl(viewPager!!.currentItem), null)
            }
        } else {
            val adapter = viewPager!!.adapter as ImagePagerAdapter
            startDownload(adapter.getImageUrl(viewPager!!.currentItem), null)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Every entry must be PERMISSION_GRANTED; the first denial stops the loop and leads to the
        // delayed settings dialog instead of a download.
        var granted = true
        for (r in grantResults) {
            if (r != PackageManager.PERMISSION_GRANTED) {
                granted = false
                break
            }
        }
        if (granted) {
            val adapter = viewPager!!.adapter as ImagePagerAdapter
            startDownload(adapter.getImageUrl(viewPager!!.currentItem), null)
        } else {
            scheduleStoragePermissionDialog()
        }
    }

    override fun onDismissed(dlg: Dialog, tag: String) {
        dlg.dismiss()
    }

    private fun scheduleStoragePermissionDialog() {
        val activity = this
        // Handler() with no looper argument binds to the calling thread's looper, the main thread
        // here, and the dialog appears after 300 ms.
        Handler().postDelayed({ showStorageDeniedDialog(activity) },
            300)
    }

    /** Asks for storage on API 23-28 (newer versions write through MediaStore); false while the request is open. */
    protected open fun checkPermission(): Boolean {
        if (Build.VERSION.SDK_INT in Build.VERSION_CODES.M..(Build.VERSION_CODES.Q - 1)) {
            // Returns only those of the two permissions that are still denied; they are requested
            // together under code 2.
            val requiredPermissions = CommonUtils.getDeniedPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)
            if (!requiredPermissions.isNullOrEmpty()) {
                requestPermissions(requiredPermissions.toTypedArray(), 2)
                return false
            }
        }
        return true
    }

    /**
     * An existingUri with the content scheme stops with a toast before anything else. An empty
     * imageUrl still shows the start toast but downloads nothing. A URL whose path ends in
     * /photo.png leaves fileName as "photo.png", from which the write step later takes "png".
     */
    protected fun startDownload(imageUrl: String?, existingUri: String?) {
        if (existingUri != null) {
            val uri = Uri.parse(existingUri)
            if ("content" == uri.scheme) {
                Toast.makeText(this, "You Already have this image", Toast.LENGTH_SHORT).show()
                return
            }
            fileExtension = getFileExtension(existingUri).toString()
        }
        showToast("Start download image")
        if (!StringUtils.isEmpty(imageUrl)) {
            showProgress()
            // The button stays disabled until downloadCallback.onError or DownloadTask re-enables
            // it, so a second tap cannot start another download that would overwrite the shared
            // fileName.
            btnDownload!!.isEnabled = false
            val uri = Uri.parse(imageUrl)
            fileName = uri.lastPathSegment
            val handler = ServiceLocator.getService(DownloadService::class.java)
            handler.downloadFile(imageUrl, downloadCallback)
        }
    }

    /**
     * On failure it shows a toast, hides the progress view and re-enables the button. On success
     * it hands the body to a new DownloadTask each time, since an AsyncTask instance can be
     * executed only once.
     */
    private val downloadCallback: DataCallback<ResponseBody> = object : DataCallback<ResponseBody>() {
        override fun onError(e: Throwable?) {
            Toast.makeText(
                this@ImageViewerActivity.applicationContext,
                R.string.msg_fail_img_down,
                Toast.LENGTH_SHORT
            ).show()
            progress!!.visibility = View.GONE
            btnDownload!!.isEnabled = true
        }

        override fun onSuccess(body: ResponseBody?) {
            val downloadTask = DownloadTask()
            downloadTask.execute(body)
        }
    }

    /**
     * An inner class so it can reach the activity's views and write helpers. succeeded is set in
     * doInBackground on a worker thread and read in onPostExecute on the main thread.
     */
    private inner class DownloadTask :
        AsyncTask<ResponseBody, Void?, Void?>() {
        private var succeeded = false
        override fun onPreExecute() {
            super.onPreExecute()
            btnDownload!!.isEnabled = false
        }

        override fun doInBackground(vararg responseBodies: ResponseBody): Void? {
            val api = Build.VERSION.SDK_INT
            // Below Q: a direct file write under the app folder where the legacy permission
            // applies, and MediaStore otherwise.
            succeeded = if (api < Build.VERSION_CODES.Q) {
                // Only the first body passed to execute is written.
                writeImageViaFile(responseBodies[0])
            } else {
                writeImageViaMediaStore(responseBodies[0])
            }
            return null
        }

        override fun onPostExecute(result: Void?) {
            if (succeeded) {
                onDownloadComplete()
            } else {
                Toast.makeText(
                    this@ImageViewerActivity.applicationContext,
                    R.string.msg_fail_img_down,
                    Toast.LENGTH_SHORT
                ).show()
                hideProgress()
                btnDownload!!.isEnabled = true
            }
        }
    }

    /**
     * The yyyyMMddHHmmss pattern gives a 14-digit name, so "photo.png" is saved as those digits
     * followed by ".png". Any exception in the steps below makes the method return false.
     */
    private fun writeImageViaMediaStore(body: ResponseBody): Boolean {
        try {
            var extension = fileExtension
            if (extension == null) {
                extension = fileName?.let { getFileExtension(it) }
            }
            fileName = DateFormatUtils.format(
                System.currentTimeMillis(), "yyyyMMddHHmmss"
            ) + "." + extension
            // VOLUME_EXTERNAL_PRIMARY exists from API 29, and this method runs only when the SDK
            // is at least Q.
            val imgCollection = MediaStore.Images.Media.getContentUri(
                MediaStore.VOLUME_EXTERNAL_PRIMARY
            )
            val values = ContentValues()
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
            // IS_PENDING 1 hides the new row from other apps until the update at the end clears
            // it.
            values.put(MediaStore.Images.Media.IS_PENDING, 1)
            val contentResolver = contentResolver
            // insert returns null when the row cannot be created, and the !! that follows then
            // throws, which the catch below turns into a failed save.
            val uri = contentResolver.insert(imgCollection, values)
            val parcelFileDescriptor =
                contentResolver.openFileDescriptor(uri!!, "w", null)
            // Copy the downloaded image.
            val `is`: InputStream = BufferedInputStream(body.byteStream())
            // The whole body is read into memory before writing, unlike writeImageViaFile, which
            // streams it in 4096-byte chunks.
            val buffer: ByteArray = CommonUtils.readBytes(`is`)
            val fos = FileOutputStream(parcelFileDescriptor!!.fileDescriptor)
            fos.write(buffer)
            fos.close()
            `is`.close()
            parcelFileDescriptor.close()
            // Update the image.
            values.clear()
            values.put(MediaStore.Images.Media.IS_PENDING, 0)
            // Setting IS_PENDING back to 0 publishes the finished image in the collection.
            contentResolver.update(uri, values, null, null)
        } catch (e: Exception) {
            return false
        }
        return true
    }

    private fun writeImageViaFile(body: ResponseBody): Boolean {
        var inputStream: InputStream? = null
        var fileOutputStream: FileOutputStream? = null
        try {
            var extension = fileExtension
            if (extension == null) {
                extension = fileName?.let { getFileExtension(it) }
            }
            fileName = DateFormatUtils.format(
                System.currentTimeMillis(), "yyyyMMddHHmmss"
            ) + "." + extension
            // The file name is the timestamped name built above, placed inside the directory that
            // ensureSaveDirectory creates if needed.
            val destinationPathFile = File(
                ensureSaveDirectory().toString() + File.separator
                        + fileName
            )
            try {
                val fileReader = ByteArray(4096)
                inputStream = body.byteStream()
                fileOutputStream = FileOutputStream(destinationPathFile)
                while (true) {
                    val bytesRead: Int = inputStream.read(fileReader)
                    // read returns -1 at end of stream. Any other count, including a short final
                    // chunk, is written using only that many bytes.
                    if (bytesRead == -1) {
                        break
                    }
                    fileOutputStream.write(fileReader, 0, bytesRead)
                }
                fileOutputStream.flush()
                return true
            } catch (e: IOException) {
                return false
            } finally {
                inputStream?.close()
                fileOutputStream?.close()
            }
        } catch (e: IOException) {
            return false
        }
    }

    private fun ensureSaveDirectory(): File {
        val saveDirectory = File(saveDirectory)
        if (!saveDirectory.exists()) {
            // The mkdirs result is ignored. If the directory still cannot be made, the
            // FileOutputStream constructor throws FileNotFoundException, an IOException, and the
            // write returns false.
            saveDirectory.mkdirs()
        }
        return saveDirectory
    }

    private fun showProgress() {
        CoroutineScope(Dispatchers.Main).launch {
            progress?.visibility = View.VISIBLE
        }
    }

    private fun onDownloadComplete() {
        val mediaScanner = MediaScanner.getInstance(applicationContext)
        try {
            // The scan path is built from saveDirectory and the timestamped fileName the write
            // step just set. A scan exception is printed, but the user still sees the success
            // toast.
            mediaScanner.scanFile("$saveDirectory/$fileName")
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        btnDownload!!.isEnabled = true
        Toast.makeText(applicationContext, R.string.msg_complete_img_down, Toast.LENGTH_SHORT)
            .show()
        hideProgress()
    }

    private fun getFileExtension(fileStr: String): String? {
        // lastIndexOf finds the last dot, so "a.b.jpg" yields "jpg"; with no dot, null is returned.
        val dotPosition = fileStr.lastIndexOf(".")
        if (dotPosition < 0) return null
        val result = fileStr.substring(dotPosition + 1, fileStr.length)
        return if (TextUtils.isEmpty(result)) null else result
    }

    /**
     * Pages come straight from the list passed in by the activity; getImageUrl lets the activity
     * find the URL of the page being shown.
     */
    class ImagePagerAdapter(private val imageList: ArrayList<ImageData>?) : PagerAdapter() {

        override fun getCount(): Int {
            // An empty or null list reports no pages, so instantiateItem is never called for it.
            return imageList?.size ?: 0
        }

        override fun isViewFromObject(
            view: View,
            `object`: Any
        ): Boolean {
            // instantiateItem returns the page view itself as its key, so an identity check is
            // enough to match them.
            return view === `object`
        }

        override fun instantiateItem(
            container: ViewGroup,
            position: Int
        ): Any {
            val context = container.context
            // This assumes the list is not null, which holds because getCount reports zero pages
            // for a null list.
            val bigImgUrl = imageList!![position].imageUrl
            val view = LayoutInflater.from(context).inflate(
                R.layout.item_viewer,
                container, false
            )
            val imageUri = Uri.parse(bigImgUrl)
            val bigImageView = view as BigImageView
            bigImageView.showImage(imageUri)
            bigImageView.setImageViewFactory(GlideImageViewFactory())
            // The page must be added to the container here; destroyItem removes the same view
            // object when the pager drops the page.
            container.addView(view)
            return view
        }

        override fun destroyItem(
            container: ViewGroup,
            position: Int,
            `object`: Any
        ) {
            container.removeView(`object` as View)
        }

        fun getImageUrl(pos: Int): String? {
            // Returns "" when there is no image at pos; startDownload treats an empty URL as
            // nothing to download.
            return imageList?.getOrNull(pos)?.imageUrl ?: ""
        }

    }

    override fun onPositiveClick(dlg: Dialog, tag: String, data: Bundle?) {
        dlg.dismiss()
        val api = Build.VERSION.SDK_INT
        // Only the storage dialog's tag opens the app settings, using request code 339, which
        // onActivityResult checks when the user comes back.
        if (api >= Build.VERSION_CODES.M && "dlg_alert_storage" == tag) {
            storagePermissionGranted = true
            AppSettingsUtils.openAppSettings(
                this, 339
            )
        }
    }

    companion object {
        @JvmStatic
        fun createIntent(context: Context?, imageList: ArrayList<ImageData>?, pageIndex: Int): Intent {
            val intent = Intent(context, ImageViewerActivity::class.java)
            intent.putExtra("image_list", imageList)
            intent.putExtra("page_index", pageIndex)
            return intent
        }

        /**
         * Shown under the tag "dlg_alert_storage", which onPositiveClick compares to decide
         * whether to open the app settings.
         */
        private fun showStorageDeniedDialog(activity: ImageViewerActivity) {
            AlertDialogBuilder().setMessage(R.string.msg_permission_deny_storage)
                .setPositiveButton(R.string.go_settings).build()
                .show(activity.supportFragmentManager, "dlg_alert_storage")
        }
    }
}
