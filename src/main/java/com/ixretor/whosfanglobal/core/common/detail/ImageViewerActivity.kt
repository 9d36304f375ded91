/*
 * Shows a list of images in a swipeable pager with a page indicator, and saves the image on the
 * current page to device storage. A download tap goes through showPermission, which asks for write
 * access only on API 23–28, then downloadFile starts a network request whose callback hands the
 * body to ImageDownloadTask. That task writes the bytes off the main thread: to a File below Q, or
 * through MediaStore from Q on. It then reports back to the main thread, which rescans the file
 * and re-enables the button. The fields mFileName, fileExtension, progress and btnDownload are
 * shared across these steps, and the file name is rewritten at each stage. A permission denial
 * shows an alert whose OK opens the app settings screen.
 */
package com.ixretor.whosfanglobal.core.common.detail

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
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
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.github.piasy.biv.view.BigImageView
import com.github.piasy.biv.view.GlideImageViewFactory
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.core.common.dialog.builder.AlertDialogBuilder
import com.ixretor.whosfanglobal.core.common.dialog.fragment.AlertDialogFragment
import com.ixretor.whosfanglobal.core.common.util.CommonUtils
import com.ixretor.whosfanglobal.core.common.util.FormatUtils
import com.ixretor.whosfanglobal.core.common.util.MediaScanner
import com.ixretor.whosfanglobal.core.common.util.PackageUtils
import com.ixretor.whosfanglobal.core.common.util.StringUtils
import com.ixretor.whosfanglobal.core.common.widget.CirclePageIndicator
import com.ixretor.whosfanglobal.data.api.data.content.ImageData
import com.ixretor.whosfanglobal.data.api.lambda.ApiServiceManager
import com.ixretor.whosfanglobal.data.api.lambda.DefaultCallback
import com.ixretor.whosfanglobal.data.api.lambda.FileDownloadService
import java.io.BufferedInputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.ResponseBody

/**
 * Implements OnAlertDialogListener so the storage-permission alert reports its OK and cancel taps
 * back to onOk and onCancel.
 */
open class ImageViewerActivity : AppCompatActivity(), AlertDialogFragment.OnAlertDialogListener {

    /**
     * Filled by ButterKnife.bind in onCreate and null until then, so the `!!` uses elsewhere rely
     * on onCreate having run.
     */
    @BindView
    @JvmField
    var viewPager: ViewPager? = null

    @BindView
    @JvmField
    var btnDownload: ImageButton? = null

    @BindView
    @JvmField
    var indicator: CirclePageIndicator? = null

    /**
     * Made visible when a download starts, and hidden again on success, on failure, or when a save
     * finishes.
     */
    @BindView
    @JvmField
    var progress: View? = null

    /**
     * For permission
     */
    private var retryRequest = false

    /**
     * Folder used for below-Q saves and for the media-scan path; saveFolder creates it on demand.
     */
    private val filePath = Environment.getExternalStorageDirectory().absolutePath + "/Whosfan"
    /**
     * Rewritten twice per download: downloadFile sets it to the URL's last path segment, then the
     * write methods replace it with a timestamp plus the extension taken from that segment.
     */
    private var mFileName: String? = "whosfan"
    /**
     * Set only when downloadFile receives a localUri; otherwise the extension is read from
     * mFileName.
     */
    private var fileExtension: String? = null

    private val downloadCallback: DefaultCallback<ResponseBody> = object : DefaultCallback<ResponseBody>() {
        // Restores the UI so the user can try again after a failed request.
        override fun onError(t: Throwable?) {
            Toast.makeText(applicationContext, R.string.err_download_failed, Toast.LENGTH_SHORT).show()
            progress!!.visibility = View.GONE
            btnDownload!!.isEnabled = true
        }

        override fun onResponse(response: ResponseBody?) {
            // A new task is created for each response because an AsyncTask instance can be
            // executed only once.
            ImageDownloadTask().execute(response)
        }
    }

    @SuppressLint("CheckResult")
    private fun downloadImageUseGlide(url: String) {
        Glide.with(this)
            .asBitmap()
            .addListener(object : RequestListener<Bitmap> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
                    return false
                }

                override fun onResourceReady(resource: Bitmap, model: Any, target: Target<Bitmap>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                    try {
                        saveMediaToStorage(resource)
                    } catch (e: FileNotFoundException) {
                        hideProgress()
                        showToast("Failed Download")
                    }
                    return false
                }
            })
            .submit()
    }

    // Add the image to the gallery app
    private fun galleryAddPic() {
        // Runs on the main thread from onPostExecute. A scan failure is only logged, and the
        // button, toast and progress are reset either way.
        val mScanner = MediaScanner.newInstance(applicationContext)
        try {
            mScanner.mediaScanning("$filePath/$mFileName")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        btnDownload!!.isEnabled = true
        Toast.makeText(applicationContext, R.string.title_download_completed, Toast.LENGTH_SHORT).show()
        hideProgress()
    }

    private fun getExtension(fileStr: String): String? {
        // Takes everything after the last dot, so "a.b.jpg" gives "jpg". With no dot, null comes
        // back. A trailing dot gives an empty string, which is returned as null.
        val dot = fileStr.lastIndexOf(".")
        if (dot < 0) return null
        val strExt = fileStr.substring(dot + 1, fileStr.length)
        return if (TextUtils.isEmpty(strExt)) null else strExt
    }

    /**
     * Cuts at the first dot, so "a.b.jpg" gives "a". With no dot, indexOf returns -1 and substring
     * throws.
     */
    private fun getFileName(fileStr: String): String {
        return fileStr.substring(0, fileStr.indexOf("."))
    }

    /**
     * Re-checked on every access; the folder is created when it is missing, and the result of
     * mkdirs is not checked.
     */
    private val saveFolder: File
        get() {
            val root = filePath
            val f = File(root)
            if (!f.exists()) {
                f.mkdirs()
            }
            return f
        }

    private fun saveFile(file: File) {
        val f = File(Environment.getExternalStoragePublicDirectory(file.path).path)
        if (f.exists()) {
            f.mkdirs()
        }
        checkPermission()
    }

    companion object {

        /**
         * Extra keys shared by createIntent and onCreate.
         */
        private const val ARG_IMAGE_LIST = "image_list"
        private const val ARG_PAGE_INDEX = "page_index"

        /**
         * Request code passed to openAppSettings and matched in onActivityResult.
         */
        private const val REQ_SETTINGS_PERMISSION = 339
        /**
         * Used by showPermission. checkPermission requests with code 2 instead, but
         * onRequestPermissionsResult ignores the code, so both requests are handled the same way.
         */
        private const val PERMISSION_STORAGE = 100

        /**
         * Tag that onOk uses to recognise the storage alert.
         */
        private const val DLG_ALERT_STORAGE = "dlg_alert_storage"

        /**
         * The list travels as a Parcelable extra, which onCreate reads back with
         * getParcelableArrayListExtra. pos becomes the page shown first.
         */
        @JvmStatic fun createIntent(context: Context?, imageList: ArrayList<ImageData>?, pos: Int): Intent {
            val intent = Intent(context, ImageViewerActivity::class.java).apply {
                putExtra(ARG_IMAGE_LIST, imageList)
                putExtra(ARG_PAGE_INDEX, pos)
            }
            return intent
        }
    }

    private fun showCameraPermissionAlertDialog() {
        // Handler() binds to the calling thread's looper; this is the main thread, since the
        // method is called from onRequestPermissionsResult.
        Handler().postDelayed({
            supportFragmentManager.let {
                val builder = AlertDialogBuilder()
                builder.setContentsResId(R.string.err_no_permission_denied_storage)
                builder.setPositiveButton(R.string.txt_ok).build()
                        .show(it, DLG_ALERT_STORAGE)
            }
        }, 300)
    }

    /**
     * Only API 23–28 needs runtime write permission. When it is missing, the permission is
     * requested and the method returns; the download then continues in onRequestPermissionsResult.
     * Every other case downloads the current page right away.
     */
    private fun showPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (!PermissionUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                retryRequest = false
                requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), PERMISSION_STORAGE)
                return
            } else {
                viewPager!!.apply {
                    val adapter = this.adapter as ImageViewPagerAdapter
                    downloadFile(adapter.getCurrentItemUrl(this.currentItem), null)
                }
                return
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            viewPager!!.apply {
                val adapter = this.adapter as ImageViewPagerAdapter
                downloadFile(adapter.getCurrentItemUrl(this.currentItem), null)
            }
        } else {
            viewPager!!.apply {
                val adapter = this.adapter as ImageViewPagerAdapter
                downloadFile(adapter.getCurrentItemUrl(this.currentItem), null)
            }
        }
    }

    @OnClick
    fun onCloseClick() {
        finish()
    }

    /**
     * onPreExecute and onPostExecute run on the main thread and doInBackground on a worker.
     * isSuccsess carries the result between them.
     */
    private inner class ImageDownloadTask : AsyncTask<ResponseBody, Void, Void>() {
        var isSuccsess = false

        override fun onPreExecute() {
            super.onPreExecute()
            // Disables the button again for the time the write takes.
            btnDownload!!.isEnabled = false
        }

        override fun doInBackground(vararg responseBodies: ResponseBody): Void? {
            // Below Q the image is written straight to a File; from Q on it goes through MediaStore.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                isSuccsess = writeResponseBodyToDiskUnderQ(responseBodies[0])
            } else {
                isSuccsess = writeResponseBodyToDisk(responseBodies[0])
            }
            return null
        }

        override fun onPostExecute(aVoid: Void?) {
            if (isSuccsess) {
                galleryAddPic()
            } else {
                Toast.makeText(applicationContext, R.string.err_download_failed, Toast.LENGTH_SHORT).show()
                hideProgress()
                btnDownload!!.isEnabled = true
            }

        }
    }

    /**
     * Saves from Q on. The row is inserted with IS_PENDING=1 so other apps don't see a
     * half-written image, and it is cleared to 0 after the bytes are written. Any exception,
     * including a null insert result hitting `!!`, makes the method return false.
     */
    private fun writeResponseBodyToDisk(input: ResponseBody): Boolean {
        try {
            val extension = fileExtension ?: mFileName?.let { getExtension(it) }
            mFileName = FormatUtils.formatDateTimeString(System.currentTimeMillis(), "yyyyMMddHHmmss") + "." + extension
            // VOLUME_EXTERNAL_PRIMARY exists only from API 29, which is why this is reached only
            // from the Q branch.
            val audioCollection: Uri = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
            val songDetails = ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, mFileName)
                put(MediaStore.MediaColumns.IS_PENDING, 1)
            }

            // insert may return null, and the !! then throws; the catch below turns that into a
            // failed save.
            val songContentUri: Uri = contentResolver.insert(audioCollection, songDetails)!!
            val descriptor = contentResolver.openFileDescriptor(songContentUri, "w", null)

            val `is` = input.byteStream()
            val bis = BufferedInputStream(`is`)
            // The whole body is collected into one byte array before it is written out.
            val baf = CommonUtils.getBytes(bis)
            val fos = FileOutputStream(descriptor!!.fileDescriptor)
            fos.write(baf)
            fos.close()
            bis.close()
            descriptor?.close()


            songDetails.clear()
            songDetails.put(MediaStore.Images.Media.IS_PENDING, 0)
            contentResolver.update(songContentUri, songDetails, null, null)

            return true
        } catch (e: Exception) {
            return false
        }
    }

    /**
     * Streams the body in 4096-byte chunks into a file under saveFolder. The finally block closes
     * both streams whether or not the copy succeeds, and an IOException gives false.
     */
    private fun writeResponseBodyToDiskUnderQ(body: ResponseBody): Boolean {
        try {
            val extension = fileExtension ?: mFileName?.let { getExtension(it) }
            mFileName = FormatUtils.formatDateTimeString(System.currentTimeMillis(), "yyyyMMddHHmmss") + "." + extension
            val futureStudioIconFile = File(saveFolder.toString() + File.separator + mFileName)
            var inputStream: InputStream? = null
            var outputStream: OutputStream? = null
            try {
                val fileReader = ByteArray(4096)
                inputStream = body.byteStream()
                outputStream = FileOutputStream(futureStudioIconFile)
                while (true) {
                    // read returns -1 at end of stream, which ends the loop; a short read writes
                    // only `read` bytes.
                    val read = inputStream.read(fileReader)
                    if (read == -1) {
                        break
                    }
                    outputStream.write(fileReader, 0, read)
                }
                outputStream.flush()
                return true
            } catch (e: IOException) {
                return false
            } finally {
                if (inputStream != null) {
                    inputStream!!.close()
                }
                if (outputStream != null) {
                    outputStream!!.close()
                }
            }
        } catch (e: IOException) {
            return false
        }
    }

    /**
     * On API 23–28, requests whichever of read and write storage permission is missing with code 2
     * and returns false. Otherwise it returns true without asking.
     */
    protected open fun checkPermission(): Boolean {
        if (Build.VERSION.SDK_INT in Build.VERSION_CODES.M..(Build.VERSION_CODES.Q - 1)) {
            val requiredPermissions =
                CommonUtils.checkNoPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                               Manifest.permission.READ_EXTERNAL_STORAGE)
            if (requiredPermissions != null && requiredPermissions.isNotEmpty()) {
                requestPermissions(requiredPermissions.toTypedArray(), 2)
                return false
            }
        }
        return true
    }

    protected fun downloadFile(url: String, localUri: String?) {
        if (localUri != null) {
            val uri = Uri.parse(localUri)
            when (uri.scheme) {
                ContentResolver.SCHEME_CONTENT -> {
                    Toast.makeText(this, "You Already have this image", Toast.LENGTH_SHORT).show()
                    return
                }
            }
            fileExtension = getExtension(localUri).toString()
        }
        showToast("Start download image")
        // The "Start download" toast has already been shown when an empty URL returns here.
        if (StringUtils.isEmpty(url)) return
        showProgress()
        // Disabled before the request so repeated taps can't start another download.
        // downloadCallback or onPostExecute re-enables it.
        btnDownload!!.isEnabled = false
        // For example, a URL path "/img/photo.png" gives "photo.png", which later supplies the
        // extension "png".
        mFileName = Uri.parse(url).lastPathSegment
        ApiServiceManager.getInstance()
            .getService(FileDownloadService::class.java)
            .fileDownload(url, downloadCallback)
    }

    private fun showProgress() {
        // Posts to the main dispatcher, so it can be called from background threads. Each call
        // creates a new scope that is not tied to the activity lifecycle.
        CoroutineScope(Dispatchers.Main).launch {
            progress?.visibility = View.VISIBLE
        }
    }

    protected open fun hideProgress() {
        CoroutineScope(Dispatchers.Main).launch {
            progress?.visibility = View.GONE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            // Returning from the settings screen only sets the flag here; no download starts.
            REQ_SETTINGS_PERMISSION -> retryRequest = true
        }
    }

    override fun onOk(dlg: Dialog, tag: String, args: Bundle?) {
        dlg.dismiss()

        // Only the storage alert's OK opens the settings screen, with REQ_SETTINGS_PERMISSION so
        // the return is recognised in onActivityResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            when (tag) {
                DLG_ALERT_STORAGE -> {
                    this.retryRequest = true
                    PackageUtils.openAppSettings(this, REQ_SETTINGS_PERMISSION)
                }
            }
        }
    }

    override fun onCancel(dlg: Dialog, tag: String) {
        dlg.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_imageviewer)

        // Must run before the views below are used, since the bound fields are null until then.
        ButterKnife.bind(this, this)

        // A missing extra gives null, which the adapter turns into a single blank page; pageIndex
        // defaults to 0.
        val imageList = intent.getParcelableArrayListExtra<ImageData>(ARG_IMAGE_LIST)
        val pageIndex = intent.getIntExtra(ARG_PAGE_INDEX, 0)
        val adapter = ImageViewPagerAdapter(imageList)
        viewPager!!.apply {
            this.adapter = adapter
            this.currentItem = pageIndex
        }

        // Attached after the adapter is set so the indicator can read the page count.
        indicator!!.setViewPager(viewPager)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // A single denied entry shows the alert. An empty grantResults, as when the request is
        // interrupted, passes the loop and also starts the download.
        for (result in grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                showCameraPermissionAlertDialog()
                return
            }
        }

        viewPager!!.apply {
            val adapter = this.adapter as ImageViewPagerAdapter
            downloadFile(adapter.getCurrentItemUrl(this.currentItem), null)
        }
    }

    @OnClick
    fun onDownClick() {
        showPermission()
    }

    /**
     * Each page's view is also its key object.
     */
    class ImageViewPagerAdapter(
        private val imageList: ArrayList<ImageData>?
    ) : PagerAdapter() {
        override fun getCount(): Int {
            // A null or empty list still gives one page, so the pager is never empty. That page
            // loads an empty URL.
            return if(imageList == null || imageList.size == 0)
                1
            else
                imageList.size
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }

        /**
         * getOrNull keeps an out-of-range pos from throwing, so callers get "" and downloadFile
         * returns early.
         */
        fun getCurrentItemUrl(pos: Int): String {
            // Returns an empty string when there is no image at pos.
            return imageList?.getOrNull(pos)?.imageUrl ?: ""
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val context = container.context
            val imageUrl = imageList?.getOrNull(position)?.component1() ?: ""

            // The item layout's root must be a BigImageView, or the cast below throws.
            val view = LayoutInflater.from(context).inflate(R.layout.viewpager_item_image_viewer, container, false)
            view.run {
                val imageUri = Uri.parse(imageUrl)
                (this as BigImageView).let {
                    it.showImage(imageUri)
                    it.setImageViewFactory(GlideImageViewFactory())
                }
            }
            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // Removes the same view that instantiateItem added and returned as the key.
            container.removeView(`object` as View)
        }
    }

    @Throws(FileNotFoundException::class)
    protected fun saveMediaToStorage(bitmap: Bitmap) {
        // The name is the current epoch milliseconds, so two saves within the same millisecond
        // would get the same name.
        val filename = "${System.currentTimeMillis()}.jpg"
        var fos: OutputStream? = null
        var imageFile: File? = null
        var imageUri: Uri? = null

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            contentResolver?.also { resolver ->
                val contentValues = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, filename)
                    put(MediaStore.MediaColumns.MIME_TYPE, "image/jpg")
                    put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
                }
                imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
                fos = imageUri?.let { resolver.openOutputStream(it) }
            }
        } else {
            checkPermission()
            val imagesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            imageFile = File(imagesDir, filename)
            fos = FileOutputStream(imageFile)
        }

        // use closes the stream even if compress throws.
        fos?.use {
            // Quality 100 is the highest JPEG setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {

                sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(imageFile)))
            }
            showToast("Success Download")
            hideProgress()
        }
    }


    /**
     * Dispatched to the main thread so it can be called from Glide or worker callbacks.
     */
    protected fun showToast(txt: String) {
        CoroutineScope(Dispatchers.Main).launch {
            Toast.makeText(this@ImageViewerActivity, txt, Toast.LENGTH_SHORT).show()
        }
    }
}
