/*
 * Runs the screen for writing a post, with text, picked images, optional hashtags and a link
 * preview. Picked images go to ImageCompressTask, which reads each file off the main thread,
 * downsizes and rotates still images to JPEG in app storage and passes GIFs through as they are.
 * Each result goes back to addImage on the UI thread, which enforces the size limits and fills
 * attachImages. On submit, attachments upload one after another through the transfer utility, each
 * upload's listener starting the next. submitPost then sends text, tags, uploaded keys and preview
 * fields through writePost, and onWriteResponse decides whether the screen closes or allows a
 * retry.
 */
package com.ixretor.whosfanglobal.common.write

import network.ServiceLocator
import network.LikeService
import network.DataCallback
import response.ApiResult
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.common.BaseActivity
import com.ixretor.whosfanglobal.common.util.TransferHelper
import com.ixretor.whosfanglobal.common.util.BitmapUtils
import com.ixretor.whosfanglobal.common.util.DateFormatUtils
import com.ixretor.whosfanglobal.common.util.DisplayUtil
import com.ixretor.whosfanglobal.common.util.StringUtils
import com.ixretor.whosfanglobal.common.util.ImageLoader
import com.ixretor.whosfanglobal.common.util.AppLogger
import com.ixretor.whosfanglobal.common.util.OgCrawler
import com.ixretor.whosfanglobal.common.util.OgCrawler.CrawlResult
import com.ixretor.whosfanglobal.common.util.CommonUtils
import com.ixretor.whosfanglobal.common.widget.WFToolbar
import com.ixretor.whosfanglobal.common.dialog.fragment.AlertDialogFragment
import com.ixretor.whosfanglobal.common.dialog.fragment.BottomChooserDialogFragment.ChooserItem
import com.ixretor.whosfanglobal.common.dialog.fragment.BottomChooserDialogFragment.ChooserListener
import com.ixretor.whosfanglobal.community.view.HashtagInsertActivity
import com.ixretor.whosfanglobal.global.usermanager.V4AccountManager
import com.ixretor.whosfanglobal.api.data.State
import com.ixretor.whosfanglobal.api.data.annotation.Exclude
import com.ixretor.whosfanglobal.api.data.star.Star
import com.ixretor.whosfanglobal.api.data.user.StampAlert
import com.nguyenhoanglam.imagepicker.model.Image
import com.nguyenhoanglam.imagepicker.ui.imagepicker.registerImagePicker
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.google.gson.JsonObject
import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ExifInterface
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.Selection
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import event.PostWrittenEvent
import dialog.AlertDialogBuilder
import dialog.ChooserDialogBuilder
import stamp.StampView
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

/**
 * The three listener interfaces route toolbar menu taps, alert dialog callbacks and link-preview
 * results into this activity.
 */
open class WriteActivity : BaseActivity(), WFToolbar.OnMenuItemClickListener,
    AlertDialogFragment.AlertDialogListener, OgCrawler.CrawlListener {
    /**
     * The toolbar text button with id ab_close, looked up in onCreate; updateSubmitButton decides
     * when it is enabled.
     */
    private var btnSubmit: View? = null
    /**
     * Thumbnail side in pixels, converted from 50dp in onCreate; on a 3x density screen it is 150
     * px.
     */
    private var imageSize: Int = 0
    /**
     * Replaced in onCreate by getMaxImageCount(); a value of 0 hides the gallery button and the
     * image strip.
     */
    private var maxImageCount: Int = 10
    /**
     * Numbers the compressed output files file1, file2 and so on; it grows only after a bitmap has
     * been written, so a skipped image uses up no number.
     */
    private var fileIndex: Int = 1
    /**
     * Accepted attachments in display order; this order is also the upload order, and a non-empty
     * list alone enables submit.
     */
    private val attachImages = ArrayList<ImageAttach>()
    // 업로드 완료된 이미지
    private var uploadedImages = ArrayList<ImageAttach>()
    /**
     * Running byte total of the non-GIF attachments only, kept at or below 5 MB by addImage and
     * lowered again when one is deleted.
     */
    private var totalImageSize: Long = 0
    /**
     * The latest compression task; submit is ignored while it is RUNNING, and addImage cancels it
     * once the size limit is passed.
     */
    private var imageTask: ImageCompressTask? = null
    /**
     * Tags sent with the post; when a star is given its name comes first, and the hashtag screen
     * can replace the whole list.
     */
    private var hashtags: ArrayList<String>? = null
    private var star: Star? = null
    private var apiService: LikeService? = null
    private var transferHelper: TransferHelper? = null
    private var accountManager: V4AccountManager? = null
    // 추가 gif 이미지 개수 1장제한하기 위해
    private var gifCount = 0
    /**
     * Made on the first URL and reused for later URLs; onDestroy cancels it.
     */
    private var crawler: OgCrawler? = null
    /**
     * The last preview received; submitPost sends it only while the preview card is visible.
     */
    private var crawlResult: CrawlResult? = null
    private var initialized = true
    /**
     * Index in attachImages of the image being uploaded; each terminal transfer state moves it on
     * by one.
     */
    private var uploadIndex = 0
    /**
     * Glide manager tied to this activity, used for attachment thumbnails and the preview image.
     */
    private var glideManager: RequestManager? = null

    @JvmField
    @BindView(R.id.et_contents)
    var etContents: EditText? = null

    @JvmField
    @BindView(R.id.layout_bottom)
    var bottomView: View? = null

    @JvmField
    @BindView(R.id.layout_content)
    var layoutContent: View? = null

    @JvmField
    @BindView(R.id.scr_image)
    var scrImage: View? = null

    @JvmField
    @BindView(R.id.layout_image)
    var layoutImage: LinearLayout? = null

    @JvmField
    @BindView(R.id.btn_camera)
    var btnCamera: View? = null

    @JvmField
    @BindView(R.id.btn_gallery)
    var btnGallery: View? = null

    /**
     * Hidden in onCreate, but it still receives the formatted total image size after every change.
     */
    @JvmField
    @BindView(R.id.txt_debug)
    var txtDebug: TextView? = null

    @JvmField
    @BindView(R.id.btn_hashtag)
    var btnHashtag: ImageButton? = null

    /**
     * Image part of the preview card; while it is hidden, submitPost sends og_image as an empty
     * string.
     */
    @JvmField
    @BindView(R.id.layout_img)
    var layoutImgCrwaling: RelativeLayout? = null

    /**
     * Whole preview card; its visibility decides whether any og_ fields go with the post.
     */
    @JvmField
    @BindView(R.id.layout_crawling)
    var layoutCrawling: View? = null

    @JvmField
    @BindView(R.id.img_thumbnail)
    var imgThumbnail: ImageView? = null

    @JvmField
    @BindView(R.id.img_noimg)
    var imgNoimg: ImageView? = null

    @JvmField
    @BindView(R.id.txt_title)
    var txtTitle: TextView? = null

    @JvmField
    @BindView(R.id.txt_url)
    var txtUrl: TextView? = null

    /**
     * The text watcher cuts longer input to this many characters.
     */
    private val maxContentLength = 2200
    /**
     * Picker callback for both camera and gallery; an empty result does nothing, otherwise submit
     * stays disabled until the compression task ends.
     */
    private val imagePickerLauncher = registerImagePicker { uris: ArrayList<Image> ->
        if (uris.isNotEmpty()) {
            showProgress()
            btnSubmit!!.isEnabled = false
            imageTask = ImageCompressTask()

            // The index walks the list while items are removed, so the --i keeps the next item
            // from being skipped. With [a.gif, b.gif, c.jpg] and gifCount 0: a.gif makes gifCount
            // 1, b.gif is removed, i goes back to 0 and then up to 1, which now holds c.jpg.
            var i = 0
            while (i < uris.size) {
                if (CommonUtils.getFileExtension(uris[i].name).equals("gif", true)) {
                    // gifCount also counts a GIF attached earlier, so any new GIF is dropped while
                    // one is already in the post.
                    if (gifCount > 0) {
                        uris.removeAt(i)
                        Toast.makeText(
                            this@WriteActivity,
                            R.string.msg_gif_image_attach_count_limit,
                            Toast.LENGTH_SHORT
                        )
                            .show()

                        --i
                    } else {
                        ++gifCount
                    }
                }

                ++i
            }
            imageTask!!.execute(*uris.toTypedArray<Image>())
        }
    }
    /**
     * Handles the writePost response: an error, a null result and a non-success result all reach
     * onWriteResponse(null), and only a successful result passes its State on.
     */
    private val crawlCallback: DataCallback<ApiResult<State?>?> =
        object : DataCallback<ApiResult<State?>?>() {
            override fun onError(e: Throwable?) {
                hideProgress()
                onWriteResponse(null)
            }

            override fun onSuccess(result: ApiResult<State?>?) {
                hideProgress()
                if (result == null) {
                    onError(null)
                    return
                }
                if (result.isSuccess()) {
                    onWriteResponse(result.data)
                } else {
                    onWriteResponse(null)
                }
            }
        }

    /**
     * Adds one thumbnail with a delete button to the strip; the button's tag holds the attachment
     * so the click handler knows which entry to drop.
     */
    private fun addImageView(attach: ImageAttach) {
        val inflater = LayoutInflater.from(this)
        val view = inflater.inflate(R.layout.item_photo, layoutImage, false)
        val imageView = view.findViewById<View>(R.id.img_photo) as ImageView
        val btnDelete = view.findViewById<View>(R.id.btn_delete)!!
        btnDelete.tag = attach
        btnDelete.setOnClickListener { v: View ->
            layoutImage!!.removeView(view)
            val deleted = v.tag as ImageAttach
            attachImages.remove(deleted)
            if (deleted.isGif) {
                gifCount--
            } else {
                // Mirrors addImage, so the total stays the sum of the non-GIF files still
                // attached.
                totalImageSize -= deleted.file!!.length()
            }
            updateSubmitButton()
            txtDebug?.text = DateFormatUtils.formatFileSize(totalImageSize)
        }
        val uri = Uri.fromFile(attach.file)
        ImageLoader.loadThumbnail(
            glideManager, imageView, imageSize, imageSize, uri.toString(),
            attach.width, attach.height, 0
        )
        layoutImage!!.addView(view)
    }

    /**
     * Runs on the UI thread for each attachment the compression task publishes, and a file that no
     * longer exists is ignored. A GIF over 15 MB is refused and never counts toward the total.
     */
    private fun addImage(attach: ImageAttach) {
        if (!attach.file!!.exists()) {
            return
        }

        if (attach.isGif) {
            if ((attach.file!!.length() > 15 * 1024 * 1024L)) {
                CommonUtils.showToastRes(applicationContext, R.string.msg_gif_image_size_limit)
                return
            }
            attachImages.add(attach)
            addImageView(attach)
        } else {
            val newSize = totalImageSize + attach.file!!.length()
            // Example: with 4.5 MB already attached, a 0.8 MB image makes 5.3 MB, so it is refused
            // and the running task is cancelled, dropping the rest of that pick.
            if (newSize > 5 * 1024 * 1024L) {
                if (imageTask != null) {
                    // Cancelling makes doInBackground stop at its next isCancelled check, and
                    // onCancelled then closes the progress indicator.
                    imageTask!!.cancel(true)
                }
                CommonUtils.showToastRes(applicationContext, R.string.msg_image_size_limit)
            } else {
                totalImageSize = newSize
                attachImages.add(attach)
                addImageView(attach)
                txtDebug?.text = DateFormatUtils.formatFileSize(totalImageSize)
            }
        }
    }

    /**
     * Both task endings come here, so the progress indicator closes and the submit state is worked
     * out again.
     */
    private fun onImageTasksDone() {
        hideProgress()
        updateSubmitButton()
    }

    /**
     * Inner class so the background work can read fileIndex and call getRealPathFromUri; images
     * are handled one at a time in pick order.
     */
    private inner class ImageCompressTask :
        AsyncTask<Image?, ImageAttach?, Void?>() {
        override fun doInBackground(vararg uris: Image?): Void? {
            for (image in uris) {
                if (image == null) {
                    continue
                }
                var inputStream: FileInputStream? = null
                try {
                    // The path comes from the MediaStore _data column; a pick that does not
                    // resolve to an existing file is skipped.
                    val imageFilePath = getRealPathFromUri(image.uri)
                    val ext = CommonUtils.getFileExtension(imageFilePath)

                    var options = BitmapFactory.Options()
                    val file = File(imageFilePath)
                    if (!file.exists()) {
                        continue
                    }

                    if (isCancelled) {
                        break
                    }
                    // 이미지 크기만 추출
                    options.inJustDecodeBounds = true
                    inputStream = FileInputStream(file)
                    BitmapFactory.decodeStream(inputStream, null, options)
                    try {
                        inputStream.close()
                    } catch (e: Exception) {
                    }
                    // GIFs are not re-encoded: the original file is attached with its bounds, so
                    // nothing is written and fileIndex does not change.
                    if (ext.equals("gif", true)) {
                        val attach = ImageAttach()
                        val file = File(getRealPathFromUri(image.uri))
                        attach.file = file
                        attach.width = options.outWidth
                        attach.height = options.outHeight
                        attach.isGif = true
                        publishProgress(attach)

                        inputStream?.let {
                            try {
                                inputStream.close()
                            } catch (e: Exception) {
                            }
                        }

                        continue
                    }
                    // JPG, PNG
                    val desiredSize = 1600
                    // The subsampled decode gets close to 1600 px cheaply; the exact scale below
                    // handles any remainder.
                    options.inSampleSize = BitmapUtils.calculateInSampleSize(options, desiredSize)
                    options.inJustDecodeBounds = false
                    inputStream = FileInputStream(file)

                    var bitmap = BitmapFactory.decodeStream(inputStream, null, options)
                    if (bitmap == null) {
                        try {
                            inputStream.close()
                        } catch (e: Exception) {
                        }
                        // A failed decode returns from the whole task, so later picks are not
                        // processed; onPostExecute still runs.
                        return null
                    }

                    // Example: if the decode yields 2000x1500, the longer side 2000 is over 1600,
                    // so the bitmap is scaled down.
                    if (bitmap.width.coerceAtLeast(bitmap.height) > desiredSize) {
                        bitmap = BitmapUtils.scaleBitmap(bitmap, desiredSize)
                    }

                    // Rotation is applied to the pixels because the JPEG written by
                    // Bitmap.compress carries no EXIF orientation.
                    var exif: ExifInterface? = null
                    if (imageFilePath != null) {
                        try {
                            exif = ExifInterface(imageFilePath)
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }

                    var orientation = 0
                    if (exif != null) {
                        orientation = exif.getAttributeInt(
                            ExifInterface.TAG_ORIENTATION,
                            ExifInterface.ORIENTATION_NORMAL
                        )
                        orientation = exifOrientationToDegrees(orientation)
                    }

                    if (orientation != 0) {
                        bitmap = BitmapUtils.rotateBitmap(bitmap, orientation)
                    }

                    inputStream?.let {
                        try {
                            inputStream.close()
                        } catch (e: Exception) {
                        }
                    }

                    if (isCancelled) {
                        break
                    }

                    // The file sits in private app storage and keeps the original extension even
                    // though it holds JPEG data, so a PNG pick becomes something like file3.png.
                    val fileStream = getFileStreamPath("file$fileIndex.$ext")
                    if (bitmap != null) {
                        var fos: FileOutputStream? = null
                        try {
                            fos = FileOutputStream(fileStream)
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos)
                        } catch (e: FileNotFoundException) {
                            e.printStackTrace()
                            // If the output file cannot be opened, the rest of the batch stops.
                            break
                        } finally {
                            try {
                                fos?.close()
                            } catch (e: Exception) {
                            }
                        }
                    }
                    // A cancel that arrives after writing deletes the new file, so no unattached
                    // file is left behind.
                    if (isCancelled) {
                        fileStream.delete()
                        break
                    }
                    if (bitmap != null) {
                        fileIndex++

                        // create image file data to attach file list
                        val attach = ImageAttach()
                        attach.file = fileStream
                        attach.width = bitmap.width
                        attach.height = bitmap.height
                        attach.isGif = false
                        // Hands the attachment to the UI thread, where addImage may still refuse
                        // it.
                        publishProgress(attach)
                    }
                } catch (ex: FileNotFoundException) {
                    ex.printStackTrace()
                    inputStream?.let {
                        try {
                            inputStream.close()
                        } catch (e: Exception) {
                        }
                    }
                } finally {
                    inputStream?.let {
                        try {
                            inputStream.close()
                        } catch (e: Exception) {
                        }
                    }
                }
            }

            return null
        }

        /**
         * Each publishProgress call carries one attachment, so only the first value is read.
         */
        override fun onProgressUpdate(vararg values: ImageAttach?) {
            val v = values[0]
            if (v != null) {
                addImage(v)
            }
        }

        override fun onPostExecute(aVoid: Void?) {
            onImageTasksDone()
        }

        override fun onCancelled(aVoid: Void?) {
            onImageTasksDone()
        }
    }

    /**
     * ButterKnife binds these four view ids to this handler.
     */
    @OnClick(R.id.btn_camera, R.id.btn_gallery, R.id.layout_crawling, R.id.btn_hashtag)
    fun onClick(v: View) {
        when (v.id) {
            R.id.btn_camera -> onCameraClicked()
            R.id.btn_gallery -> onGalleryClicked()
            R.id.btn_hashtag -> {
                val intent = Intent(this@WriteActivity, HashtagInsertActivity::class.java)
                intent.putExtra("star_hashtag_list", hashtags)
                // The current list goes to the hashtag screen, and onActivityResult takes back the
                // edited list under the same request code.
                startActivityForResult(intent, 7000)
            }

            // Tapping the preview card offers to hide the whole card, which drops the og_ fields,
            // or only its image, which sends og_image as empty.
            R.id.layout_crawling -> {
                val chooserItems = ArrayList<ChooserItem>()
                chooserItems.add(ChooserItem(0, 0, getString(R.string.remove_link)))
                chooserItems.add(ChooserItem(1, 0, getString(R.string.remove_thumbnail)))

                val chooser =
                    ChooserDialogBuilder()
                        .setTitle(R.string.edit)
                        .setItems(chooserItems)
                        .build()
                chooser.setListener(object : ChooserListener<ChooserItem> {
                    override fun onItemChosen(item: ChooserItem, extra: String?) {
                        if (item.itemId == 0) {
                            layoutCrawling!!.visibility = View.GONE
                        } else if (item.itemId == 1) {
                            layoutImgCrwaling!!.visibility = View.GONE
                            txtTitle!!.text = txtTitle!!.text.toString()
                        }
                        chooser.dismiss()
                    }
                })
                chooser.show(supportFragmentManager, "dlg_bottom_delete")
            }
        }
    }

    /**
     * Leaves at once when no account detail exists, before views are bound, so none of the setup
     * below runs then.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentLayout(R.layout.act_write)

        accountManager = V4AccountManager
        val account = accountManager?.accountDto
        if (account?.userDetail == null) {
            finish()
            return
        }

        // Must come before any bound view is touched, since they are all null until then.
        ButterKnife.bind(this, this)
        apiService = ServiceLocator.getService(LikeService::class.java)
        imageSize = DisplayUtil.dpToPx(resources, 50f)

        toolbar.setDisplayShowBackEnabled(true)
        toolbar.setDisplayShowTitleEnabled(true)
        toolbar.setDisplayShowLogoEnabled(false)
        toolbar.setTitle(R.string.write)
        toolbar.addTextMenuButton(R.string.register, R.id.ab_close)

        btnSubmit = toolbar.findViewById<View>(R.id.ab_close) as TextView
        btnSubmit!!.isEnabled = false
        toolbar.setOnMenuItemClickListener(this)

        glideManager = Glide.with(this)
        gifCount = 0
        // Setting the cut text triggers the watcher again, but the length is then at the limit, so
        // it does not repeat. A 2300-character paste keeps the first 2200, moves the cursor to the
        // end and shows a toast.
        etContents!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable) {
                val content = etContents!!.text.toString()
                if (content.length > maxContentLength) {
                    btnSubmit!!.isEnabled = false
                    etContents!!.setText(content.substring(0, maxContentLength))
                    Selection.setSelection(
                        etContents!!.text,
                        etContents!!.text.length
                    )
                    Toast.makeText(
                        this@WriteActivity, R.string.content_limit,
                        Toast.LENGTH_SHORT
                    ).show()
                }
                updateSubmitButton()
            }
        })

        // On an editor action, the first URL found in the text is crawled for a preview; returning
        // false leaves the default action handling in place.
        fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
            if (isCrawlEnabled() && !StringUtils.isEmpty(v.text.toString())) {
                startCrawlingFromText(v.text.toString())
            }
            return false
        }

        etContents!!.setOnEditorActionListener { v: TextView, actionId: Int, event: KeyEvent? ->
            onEditorAction(v, actionId, event)
        }
        txtDebug!!.visibility = View.GONE
        // Runs before any compressed file is written, while fileIndex still starts at 1.
        CommonUtils.deleteFilesDir(this)
        transferHelper = TransferHelper(this)
        maxImageCount = getMaxImageCount()
        if (maxImageCount == 0) {
            btnGallery!!.visibility = View.GONE
            scrImage!!.visibility = View.GONE
        }

        btnHashtag!!.visibility = if (isHashtagEnabled()) View.VISIBLE else View.GONE
        // With neither the gallery nor the hashtag button, the bottom bar is hidden and the
        // content area is anchored to the parent bottom instead of above the bar.
        if (btnGallery!!.visibility == View.GONE) {
            if (btnHashtag!!.visibility == View.GONE) {
                bottomView!!.visibility = View.GONE
                val params = layoutContent!!.layoutParams as RelativeLayout.LayoutParams
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1)
                params.removeRule(RelativeLayout.ABOVE)
            }
        }

        layoutCrawling!!.visibility = View.GONE

        etContents!!.setHint(R.string.hint_write_contents)

        @Suppress("NAME_SHADOWING") val intent = intent

        var hashTagOwner = ""

        // Required later: submitPost fails without a star.
        star = intent.getParcelableExtra("star")

        val initHashtags = intent.getStringExtra("init_tags")

        hashtags = ArrayList()
        // The star name goes first and becomes the owner, so a matching entry in init_tags is
        // skipped whatever its case. With star "Abc" and init_tags "abc,tour,,fan" the list
        // becomes [Abc, tour, fan].
        if (isHashtagEnabled() && star != null) {
            star?.name?.let { hashtags!!.add(it) }
            hashTagOwner = star?.name.toString()
        }

        if (initHashtags != null) {
            val items = initHashtags.split(",").toTypedArray()
            for (item in items) {
                if (!StringUtils.isEmpty(item) && !item.equals(hashTagOwner, true)) {
                    hashtags!!.add(item)
                }
            }
            updateHashtagIcon()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        if (crawler != null) {
            crawler!!.cancel()
        }
    }

    /**
     * Opens the camera for any result whose CAMERA entry is granted; getOrNull covers a
     * grantResults array shorter than permissions.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        for ((i, permission) in permissions.withIndex()) {
            if (permission == Manifest.permission.CAMERA &&
                grantResults.getOrNull(i) == PackageManager.PERMISSION_GRANTED
            ) {
                launchCamera()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The hashtag screen returns its whole edited list; back leaves the tags as they were.
        if (requestCode == 7000 && resultCode == RESULT_OK && data != null) {
            hashtags = data.getStringArrayListExtra("result_hashtag")
            updateHashtagIcon()
        }
    }

    /**
     * Checks the image limit before the permission; when nothing is denied the camera opens at
     * once.
     */
    private fun onCameraClicked() {
        if (attachImages.size == maxImageCount) {
            val msg = getString(R.string.photo_select_limit, maxImageCount)
            CommonUtils.showToastText(this, msg)
            return
        }

        val perms = CommonUtils.getDeniedPermissions(
            this,
            Manifest.permission.CAMERA
        )
        if (perms != null && perms.size == 0) {
            launchCamera()
        } else if (perms != null && perms[0] == Manifest.permission.CAMERA) {
            // Runtime requests exist only from API 23, and onRequestPermissionsResult opens the
            // camera once the permission is granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(perms.toTypedArray(), 333)
            }
        }
    }

    private fun onGalleryClicked() {
        // Example: with the default limit of 10 and 10 attached, a toast shows instead of the
        // picker.
        if (maxImageCount - attachImages.size == 0) {
            val msg = getString(R.string.photo_select_limit, maxImageCount)
            CommonUtils.showToastText(this, msg)
            return
        }
        launchGallery()
    }

    /**
     * Camera and gallery use different picker configs but share one launcher, so both end in the
     * same picker callback.
     */
    private fun launchCamera() {
        val config = CommonUtils.createDefaultPickerConfig()
        imagePickerLauncher.launch(config)
    }

    private fun launchGallery() {
        val config = CommonUtils.createCustomPickerConfig()
        imagePickerLauncher.launch(config)
    }

    /**
     * Only the three pure rotations map to degrees; every other EXIF value, flips included, gives
     * 0 and leaves the bitmap as it is.
     */
    private fun exifOrientationToDegrees(exifOrientation: Int): Int {
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270
        }
        return 0
    }

    protected fun showAlertDialog(stringResId: Int) {
        val dialog = AlertDialogBuilder()
            .setMessage(stringResId)
            .setPositiveButton(R.string.ok)
            .setNegativeButton(0)
            .build()
        dialog.show(supportFragmentManager, "dlg_alert")
    }

    /**
     * Submit is allowed when there is at least one attachment or any text.
     */
    protected fun updateSubmitButton() {
        btnSubmit!!.isEnabled = attachImages.size != 0 || !StringUtils.isEmpty(
            etContents!!.text
                .toString()
        )
    }

    /**
     * Reads the _data column of the first row; subclasses can override it for other sources.
     */
    open fun getRealPathFromUri(uri: Uri?): String {
        val cursor = contentResolver.query(uri!!, null, null, null, null)
        if (cursor != null) {
            cursor.moveToNext()
        }
        // a missing path gives an empty string
        val path = cursor?.getString(cursor.getColumnIndex("_data"))
        cursor?.close()
        return path ?: ""
    }

    /**
     * Override point for subclasses; 0 turns image attachments off.
     */
    protected open fun getMaxImageCount(): Int {
        return 10
    }

    /**
     * Override point; returning false makes startCrawling do nothing.
     */
    protected open fun isCrawlEnabled(): Boolean {
        return true
    }

    override fun onMenuItemClick(id: Int) {
        when (id) {
            R.id.ab_back -> finish()
            R.id.ab_close -> onSubmitButtonClick()
        }
    }

    /**
     * Ignored while compression is still running, so half-processed picks are not skipped. Editing
     * and the button stay disabled until onWriteResponse reports a failure.
     */
    private fun onSubmitButtonClick() {
        if (imageTask != null) {
            if (imageTask!!.status == AsyncTask.Status.RUNNING) {
                return
            }
        }
        showProgress()

        etContents?.let { CommonUtils.hideKeyboard(it) }
        etContents!!.isEnabled = false
        btnSubmit!!.isEnabled = false
        if (!attachImages.isEmpty()) {
            // Resetting both means a retry after a failed post uploads every image again from the
            // first.
            uploadedImages = ArrayList()
            uploadIndex = 0
            uploadNextImage()
        } else {
            uploadNextOrSubmit()
        }
    }

    /**
     * The single step taken when the upload chain ends, or at once when nothing is attached.
     */
    private fun uploadNextOrSubmit() {
        submitPost()
    }

    /**
     * Open so subclasses can send the post another way; it reads uploadedImages, the preview state
     * and star.
     */
    protected open fun submitPost() {
        showProgress()

        var type = "text"
        val uploaded = uploadedImages
        if (uploaded != null) {
            if (uploaded.size > 0) {
                type = "photo"
            }
        }

        val vo = JsonObject()

        val text = etContents!!.text.toString()
        // Type is "text" only when no upload finished, so empty text with no uploads goes down the
        // failure path; photo posts may have empty text.
        if ("text".equals(type, true) && StringUtils.isEmpty(text)) {
            hideProgress()
            onWriteResponse(null)
            return
        }

        if (crawlResult != null) {
            if (layoutCrawling!!.visibility == View.VISIBLE) {
                vo.addProperty("og_type", crawlResult?.type)
                vo.addProperty("og_description", crawlResult?.description)
                vo.addProperty("og_title", crawlResult?.title)
                if (layoutImgCrwaling!!.visibility == View.VISIBLE) {
                    vo.addProperty("og_image", crawlResult!!.image)
                } else {
                    vo.addProperty("og_image", "")
                }
                vo.addProperty("og_url", crawlResult?.url)
            }
        }

        val uploads = uploadedImages

        if (star == null) {
            hideProgress()
            onWriteResponse(null)
            return
        }

        if (apiService == null) {
            return
        }

        // trim leading and trailing whitespace
        var st = 0
        var et = text.length - 1
        var chEqual = false

        // Trims characters at or below the space from both ends. For "  hi \n": st moves to 2,
        // then et moves from 5 to 3, and the body is "hi".
        while (st <= et) {
            val ch = text[if (!chEqual) st else et].compareTo(' ') <= 0
            if (!chEqual) {
                if (ch) ++st else chEqual = true
            } else {
                if (ch) --et else break
            }
        }

        val body = text.subSequence(st, et + 1).toString()
        // crawlCallback receives the response and routes it to onWriteResponse.
        apiService!!.writePost(
            type, body, star!!.id, this.hashtags, uploads, vo,
            crawlCallback
        )
    }

    /**
     * Builds image/mobile/<userIdx>/<starId>/<millis>, and uploadImage adds the extension. User
     * 12, star 34 and time 5000 give image/mobile/12/34/5000.jpg.
     */
    protected open fun buildS3Key(): String {
        val time = System.currentTimeMillis()

        return "image/mobile/" +
                accountManager?.accountDto?.userDetail?.userIdx + '/' +
                star?.id + '/' + time
    }

    protected fun getAccountManager(): V4AccountManager? {
        return accountManager
    }

    /**
     * The transfer listener adds completed uploads through this getter.
     */
    protected fun getUploadedImages(): ArrayList<ImageAttach> {
        return uploadedImages
    }

    /**
     * Uploads the image at uploadIndex, or submits the post once the index has passed the last
     * attachment.
     */
    private fun uploadNextImage() {
        if (attachImages.size == 0 || attachImages.size <= uploadIndex) {
            uploadNextOrSubmit()
            return
        }
        val attach: ImageAttach
        try {
            attach = attachImages[uploadIndex]
            uploadImage(attach)
        } catch (ex: ArrayIndexOutOfBoundsException) {
            uploadNextOrSubmit()
        }
    }

    protected open fun isHashtagEnabled(): Boolean {
        return true
    }

    /**
     * The key is the prefix plus the file's extension; a file with no extension gets
     * prefix_filename instead.
     */
    private fun uploadImage(imageAttach: ImageAttach) {
        val uploadObserver: TransferObserver?
        val ext = CommonUtils.getFileExtension(imageAttach.file!!.name)

        val prefix = buildS3Key()
        val key = if (StringUtils.isEmpty(ext)) {
            prefix + "_" + imageAttach.file!!.name
        } else {
            "$prefix.$ext"
        }
        uploadObserver = transferHelper?.getTransferUtility(this)!!
            .upload(
                key, imageAttach.file
            )
        uploadObserver.setTransferListener(object : TransferListener {
            // Makes sure each image moves the chain on only once, even if both a terminal state
            // and onError are reported for it.
            private var advanced = false

            override fun onStateChanged(id: Int, state: TransferState) {
                if (!isFinishing) {
                    if (TransferState.COMPLETED == state) {
                        // Stores the S3 key, not a full URL, and the post sends it as "url".
                        imageAttach.uploadedUrl = key
                        getUploadedImages().add(imageAttach)
                    }

                    // Completed, cancelled and failed all go on to the next image; a failed image
                    // is just left out of the post.
                    if (((TransferState.COMPLETED == state) || TransferState.CANCELED == state || TransferState.FAILED == state) && !advanced) {
                        advanced = true
                        uploadIndex++
                        uploadNextImage()
                    }
                }
            }

            override fun onProgressChanged(id: Int, bytesCurrent: Long, bytesTotal: Long) {}
            // Also moves the chain on, unless the state callback already did; a finishing activity
            // stops the chain.
            override fun onError(id: Int, ex: Exception) {
                if (isFinishing || advanced) {
                    return
                }

                advanced = true
                uploadIndex++
                uploadNextImage()
            }
        })
    }

    /**
     * Does nothing once the activity is finishing or destroyed.
     */
    private fun onWriteResponse(st: State?) {
        if (isFinishing || isDestroyed) {
            return
        }

        if (st != null && "SUCCESS".equals(st.state, true)) {
            // With a stamp alert, the event is posted and the stamp dialog shows, but finish is
            // not called here.
            if (st.stampAlert != null) {
                showStampDialog(st.stampAlert)
                org.greenrobot.eventbus.EventBus.getDefault().post(PostWrittenEvent())
            } else {
                org.greenrobot.eventbus.EventBus.getDefault().post(PostWrittenEvent())
                finish()
            }
            return
        } else if (st != null && "BALANCE_INSUFFICIENT".equals(st.state, true)) {
            showAlertDialog(R.string.msg_credit_not_enough_write_post)
        } else {
            // Any other outcome turns editing and the button back on, so the user can retry.
            etContents!!.isEnabled = true
            btnSubmit!!.isEnabled = true
            Toast.makeText(this, R.string.msg_failed, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Ends the screen whichever dialog tag is reported.
     */
    override fun onDismissed(dialog: Dialog, tag: String) {
        dialog.dismiss()
        finish()
    }

    /**
     * Same as onDismissed: confirming any alert here ends the screen.
     */
    override fun onPositiveClick(dialog: Dialog, tag: String, args: Bundle?) {
        dialog.dismiss()
        finish()
    }

    /**
     * Stores even a null result; a null hides the card and is later treated as "no preview".
     */
    override fun onResult(res: CrawlResult?) {
        crawlResult = res
        AppLogger.log("WriteActivity", "onResult : " + if (res == null) "null" else res.url)
        if (res != null) {
            txtTitle?.text = res.title
            txtUrl?.text = res.url

            layoutImgCrwaling!!.visibility = View.VISIBLE
            // With an image URL, Glide loads the thumbnail; without one, the placeholder shows in
            // its place.
            if (!StringUtils.isEmpty(res.image)) {
                val thumbnail = imgThumbnail
                if (thumbnail != null) {
                    thumbnail.visibility = View.VISIBLE
                    val rm = glideManager?.load(res.image)
                    if (rm != null) {
                        rm.into(thumbnail)
                    }
                }
                imgNoimg!!.visibility = View.GONE
            } else {
                imgThumbnail!!.visibility = View.GONE
                imgNoimg!!.visibility = View.VISIBLE
            }
            layoutCrawling!!.visibility = View.VISIBLE
        } else {
            layoutCrawling!!.visibility = View.GONE
        }
    }

    /**
     * Drops leading newlines, keeps the first five line breaks and removes every later one.
     * "\n\na\nb\nc\nd\ne\nf\ng" gives "a\nb\nc\nd\ne\nfg".
     */
    fun getContentText(): String {
        val txt = etContents!!.text.toString()
        var builder = StringBuilder(txt)
        val len = builder.length
        for (i in 0 until len) {
            if (builder[i] != '\n') {
                builder = StringBuilder(builder.substring(i))
                break
            }
        }

        var front = ""
        var back = ""
        var lineCount = 0
        for (i in 0 until builder.length) {
            if (builder[i] == '\n') {
                lineCount++
            }
            if (lineCount > 4) {
                front = builder.substring(0, i + 1)
                back = builder.substring(i + 1).replace("\n", "")
                break
            }
        }
        return if (lineCount < 5) {
            builder.toString()
        } else {
            front + back
        }
    }

    /**
     * With a cached result for the same URL, it is shown again at once. A different URL retargets,
     * cancels and restarts the crawler. For the same URL, an unfinished crawl is restarted and a
     * finished one is left alone.
     */
    private fun startCrawling(url: String?) {
        if (!isCrawlEnabled()) {
            return
        }

        if (!StringUtils.isEmpty(url)) {
            AppLogger.log("WriteActivity", "goCrawling : $url")
            if (crawler == null) {
                crawler = OgCrawler(url, this)
                crawler!!.start()
            } else {
                if (crawlResult != null && crawlResult?.url == url) {
                    AppLogger.log("WriteActivity", "goCrawling : result 존재")
                    onResult(crawlResult)
                } else {
                    if (url != crawler?.url) {
                        AppLogger.log("WriteActivity", "goCrawling : 주소다름 재시작")
                        crawler?.url = url
                        crawler?.cancel()
                        crawler?.start()
                    } else {
                        val isFinished = crawler?.isFinished()!!
                        if (!isFinished) {
                            AppLogger.log("WriteActivity", "goCrawling : 다시 크롤링 시도")
                            crawler?.cancel()
                            crawler?.start()
                        } else {
                            AppLogger.log("WriteActivity", "goCrawling : 이미 크롤링중 기다림")
                        }
                    }
                }
            }
        }
    }

    /**
     * Takes the first URL in the text; if none is found, startCrawling ignores it.
     */
    private fun startCrawlingFromText(text: String) {
        val url = DateFormatUtils.extractUrl(text)
        startCrawling(url)
    }

    /**
     * Builds a stamp view for the CONTENTS_WRITE action with the count and credit from the
     * response; a null alert shows nothing.
     */
    private fun showStampDialog(st: StampAlert?) {
        var dialog: DialogFragment? = null
        if (st != null) {
            val count = st.count
            val stampView = StampView(this@WriteActivity) {
                setStampInfo(
                    "CONTENTS_WRITE",
                    count,
                    st.credit
                )
            }
            dialog = AlertDialogBuilder()
                .setTitle(stampView.stampTitle)
                .setPositiveButton(R.string.ok)
                .setNegativeButton(0)
                .setCustomView(stampView)
                .build()
        }
        if (dialog != null) {
            dialog.show(supportFragmentManager, "dlg_stamp")
        }
    }

    /**
     * Closes only the progress indicator; the rest of the screen state stays as it was.
     */
    override fun onCancel() {
        hideProgress()
    }

    /**
     * The selected icon needs more than one tag, since the first may be the star's own name: [Abc]
     * shows the plain icon, [Abc, tour] the selected one.
     */
    private fun updateHashtagIcon() {
        if (hashtags != null && hashtags!!.size > 1) {
            btnHashtag!!.setImageResource(R.drawable.btn_tag_s)
        } else {
            btnHashtag!!.setImageResource(R.drawable.btn_tag)
        }
    }

    companion object {
        @JvmStatic
        fun createIntent(context: Context?, star: Star?, initTags: String?): Intent {
            val intent = Intent(context, WriteActivity::class.java).apply {
                putExtra("star", star)
                putExtra("init_tags", initTags)
            }

            return intent
        }
    }

    /**
     * One attachment; the width, height and url fields carry Gson serialized names, while the
     * local file and the GIF flag carry the project's Exclude annotation.
     */
    class ImageAttach {
        @Exclude
        var file: File? = null

        @com.google.gson.annotations.SerializedName("width")
        var width = 0

        @com.google.gson.annotations.SerializedName("height")
        var height = 0

        @com.google.gson.annotations.SerializedName("url")
        var uploadedUrl: String? = null

        @Exclude
        var isGif = false
    }
}
