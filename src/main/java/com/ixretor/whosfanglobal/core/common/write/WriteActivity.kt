/*
 * Lets a signed-in user compose a post for a star: text up to 2200 characters, a configurable
 * number of images, hashtags, and a link preview built from a WebCrawler result. Picked images go
 * from the picker launcher into PrepareImageTask, which shrinks, rotates and rewrites them off the
 * main thread and hands each one to addImage for size checks and thumbnail display. The write
 * action runs writeWithMeta, which uploads attachImages one at a time through the S3
 * TransferUtility. write then sends the text, star id, hashtags, uploaded keys and preview
 * metadata through ContentService, and writeCompleted acts on the returned state. Subclasses can
 * change the image limit, crawling, hashtags and upload path through the open hooks.
 */
package com.ixretor.whosfanglobal.core.common.write

import org.greenrobot.eventbus.EventBus

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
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

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.core.common.BaseActivity
import com.ixretor.whosfanglobal.core.common.dialog.builder.AlertDialogBuilder
import com.ixretor.whosfanglobal.core.common.dialog.builder.BottomChooserDialogBuilder
import com.ixretor.whosfanglobal.core.common.dialog.customview.GainStampDialogContentsView
import com.ixretor.whosfanglobal.core.common.dialog.fragment.AlertDialogFragment
import com.ixretor.whosfanglobal.core.common.dialog.fragment.BottomChooserDialogFragment.ChooserItem
import com.ixretor.whosfanglobal.core.common.eventbus.WriteEvent
import com.ixretor.whosfanglobal.core.common.util.AWSUtils
import com.ixretor.whosfanglobal.core.common.util.BitmapUtils
import com.ixretor.whosfanglobal.core.common.util.CommonUtils
import com.ixretor.whosfanglobal.core.common.util.FormatUtils
import com.ixretor.whosfanglobal.core.common.util.ResourceUtils
import com.ixretor.whosfanglobal.core.common.util.StringUtils
import com.ixretor.whosfanglobal.core.common.util.ViewUtils
import com.ixretor.whosfanglobal.core.common.util.WFLogger
import com.ixretor.whosfanglobal.core.common.util.WebCrawler
import com.ixretor.whosfanglobal.core.common.widget.WFToolbar
import com.ixretor.whosfanglobal.data.api.data.State
import com.ixretor.whosfanglobal.data.api.data.annotation.Exclude
import com.ixretor.whosfanglobal.data.api.data.star.Star
import com.ixretor.whosfanglobal.data.api.data.user.StampAlert
import com.ixretor.whosfanglobal.data.api.lambda.ApiServiceManager
import com.ixretor.whosfanglobal.data.api.lambda.ContentService
import com.ixretor.whosfanglobal.data.api.lambda.DefaultCallback
import com.ixretor.whosfanglobal.data.api.response.BaseResponse
import com.ixretor.whosfanglobal.domain.global.usermanager.V4AccountManager
import com.ixretor.whosfanglobal.presentation.community.view.HashtagInsertActivity
import com.nguyenhoanglam.imagepicker.model.Image
import com.nguyenhoanglam.imagepicker.model.ImagePickerConfig
import com.nguyenhoanglam.imagepicker.ui.imagepicker.ImagePickerLauncher
import com.nguyenhoanglam.imagepicker.ui.imagepicker.registerImagePicker

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.ArrayList

/**
 * Implements the toolbar menu, alert dialog and crawler callbacks itself, so menu taps, dialog
 * closes and crawl results all land on this activity.
 */
open class WriteActivity : BaseActivity(), WFToolbar.OnMenuItemClickListener, AlertDialogFragment.OnAlertDialogListener,
    WebCrawler.Callback {

    private val TAG = "WriteActivity"
    /**
     * Fragment tags passed to show() for the stamp dialog, the generic alert and the delete
     * chooser.
     */
    private val DLG_STAMP = "dlg_stamp"
    private val DLG_ALERT = "dlg_alert"
    private val DLG_BOTTOM_DELETE = "dlg_bottom_delete"

    companion object {
        private const val ARG_INIT_TAGS = "init_tags"
        /**
         * Byte caps: non-GIF images share one total of 5,242,880 bytes (5 × 1024 × 1024), while
         * each GIF is checked on its own against 15,728,640 bytes.
         */
        private const val MAX_ATTACH_IMAGE_SIZE = 5L * 1024L * 1024L
        private const val MAX_ATTACH_GIF_SIZE = 15L * 1024L * 1024L
        /**
         * Request code for the hashtag screen; onActivityResult checks it before reading the
         * edited list.
         */
        private const val REQUEST_INPUT_HASHTAG = 7000

        /**
         * Intent extra keys shared with the hashtag screen: the current list goes out under
         * STAR_HASHTAGLIST and the edited list comes back under RESULT_HASHTAG.
         */
        const val STAR_HASHTAGLIST = "star_hashtag_list"
        const val STAR_HASHTAG = "star_hashtag"

        const val RESULT_HASHTAG = "result_hashtag"

        @JvmStatic
        fun createIntent(context: Context?, star: Star?, initTags: String?): Intent {
            val intent = Intent(context, WriteActivity::class.java)
            intent.putExtra("star", star)
            intent.putExtra(ARG_INIT_TAGS, initTags)
            return intent
        }
    }

    private lateinit var service: ContentService
    private lateinit var glide: RequestManager

    /**
     * layoutImgCrwaling is the image part of the link preview and layoutCrawling is the whole
     * preview; write reads their visibility to decide which og_ fields to send.
     */
    @BindView
    lateinit var layoutImgCrwaling: RelativeLayout

    @BindView
    lateinit var layoutCrawling: View

    @BindView
    lateinit var etContents: EditText

    @BindView
    lateinit var btnGallery: View

    @BindView
    lateinit var btnCamera: View

    @BindView
    lateinit var btnHashtag: ImageButton

    /**
     * imgThumbnail, txtDebug, txtTitle and txtUrl are nullable bindings, so every use goes through
     * a safe call.
     */
    @BindView
    var imgThumbnail: ImageView? = null

    @BindView
    lateinit var imgNoimg: ImageView

    @BindView
    var txtDebug: TextView? = null

    @BindView
    lateinit var layoutImage: LinearLayout

    @BindView
    lateinit var scrImage: View

    @BindView
    var txtTitle: TextView? = null
    @BindView
    var txtUrl: TextView? = null

    /**
     * onCreate hides bottomView and re-anchors layoutContent when both the gallery and the hashtag
     * buttons are hidden.
     */
    @BindView
    lateinit var bottomView: View

    @BindView
    lateinit var layoutContent: View

    /**
     * Running byte total of non-GIF attachments only. GIFs never add to it, because each GIF is
     * checked on its own against MAX_ATTACH_GIF_SIZE.
     */
    private var attachImageTotalSize = 0L

    /**
     * onCreate replaces this with getUploadImageLimit(); a value of 0 hides the gallery button and
     * the thumbnail strip.
     */
    private var ATTACH_IMAGE_LIMIT: Int = 10

    /**
     * Numbers the rewritten images file1, file2, and so on. It is raised only after a bitmap has
     * been written, so names do not repeat within one activity instance.
     */
    private var fileNamePostfix = 1

    /**
     * attachImages holds what the user currently sees, in order. uploaded is rebuilt on every
     * write attempt and holds only the images whose transfer completed, each carrying its S3 key.
     */
    private val attachImages = ArrayList<ImageAttach>()
    protected var uploaded = ArrayList<ImageAttach>()

    var isComments = true

    /**
     * Counts the GIFs already accepted. The picker callback lets at most one through, and the
     * thumbnail's delete button lowers the count again.
     */
    private var gifCount = 0

    /**
     * Thumbnail edge in pixels, set in onCreate from 50dp.
     */
    private var imgSize = 0

    /**
     * mStar supplies the id the post is filed under; without it, write reports a failure. When
     * hashtags are enabled, mHashtagList starts with the star's name.
     */
    private var mStar: Star? = null
    private var mHashtagList: ArrayList<String>? = null

    /**
     * The toolbar's write action, looked up in onCreate. It is disabled while images are prepared
     * and while a post is being sent.
     */
    private lateinit var btnClose: View

    /**
     * Shared callback for the post request. Both paths hide the progress indicator and end in
     * writeCompleted: a null response is treated as an error, and a non-success response as a null
     * state.
     */
    private var writeCallback: DefaultCallback<BaseResponse<State>?> =
        object : DefaultCallback<BaseResponse<State>?>() {
            override fun onError(t: Throwable?) {
                hideProgress()
                writeCompleted(null)
            }

            override fun onResponse(response: BaseResponse<State>?) {
                hideProgress()
                if (response == null) {
                    onError(null)
                    return
                }
                if (response.isSuccess()) {
                    writeCompleted(response.data)
                } else {
                    writeCompleted(null)
                }
            }
        }

    /**
     * Refuses at the attach limit. It then opens the camera picker when checkNoPermissions returns
     * an empty list, or asks for CAMERA on API 23+ when that is the first missing entry; a null
     * result does nothing. With a limit of 0 and no attachments, 0 == 0, so only the toast
     * appears.
     */
    private fun goCamera() {
        if (attachImages.size == ATTACH_IMAGE_LIMIT) {
            val msg = getString(R.string.attach_image_limit_message, ATTACH_IMAGE_LIMIT)
            CommonUtils.showToast(this, msg)
            return
        }
        val permissions = CommonUtils.checkNoPermissions(this, Manifest.permission.CAMERA)
        if (permissions != null && permissions.isEmpty()) {
            goCameraImagePicker()
        } else if (permissions != null && permissions[0] == Manifest.permission.CAMERA) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(permissions.toTypedArray(), 0x14D)
            }
        }
    }

    /**
     * Routes the bound buttons. The hashtag screen receives the current list, and its reply is
     * handled in onActivityResult.
     */
    @OnClick
    fun onClick(view: View) {
        when (view.id) {
            R.id.btn_attach_camera -> goCamera()
            R.id.btn_attach_gallery -> goAlbum()
            R.id.btnHashtag -> {
                val intent = Intent(this@WriteActivity, HashtagInsertActivity::class.java)
                intent.putExtra(STAR_HASHTAGLIST, mHashtagList)
                startActivityForResult(
                    intent, REQUEST_INPUT_HASHTAG
                )
            }
            // Delete chooser: item 0 hides the whole link preview, so write sends no og_ fields.
            // Item 1 hides only the image part, so og_image is sent empty.
            R.id.img_delete -> {
                val items = ArrayList<ChooserItem>()
                items.add(ChooserItem(0, 0, getString(R.string.btn_contents_del)))
                items.add(ChooserItem(1, 0, getString(R.string.btn_image_del)))
                val f = BottomChooserDialogBuilder()
                    .setTitleResId(R.string.btn_delete)
                    .setItemList(items)
                    .build()
                f.setOnChooseListener { item, tag ->
                    val id: Int = item.id
                    when (id) {
                        0 -> {
                            layoutCrawling.visibility = View.GONE
                        }
                        1 -> {
                            layoutImgCrwaling.visibility = View.GONE
                            txtTitle?.text = txtTitle?.text.toString()
                        }
                        else -> {}
                    }
                    f.dismiss()
                }
                f.show(supportFragmentManager, DLG_BOTTOM_DELETE)
            }
            else -> {}
        }
    }

    private fun goAlbum() {
        // swipeCount is how many more images fit; at zero a toast is shown instead of opening the
        // gallery picker.
        val swipeCount = ATTACH_IMAGE_LIMIT - attachImages.size
        if (swipeCount == 0) {
            val msg = getString(R.string.attach_image_limit_message, ATTACH_IMAGE_LIMIT)
            CommonUtils.showToast(this, msg)
            return
        }
        goGalleryImagePicker()
    }

    /**
     * Inflates one thumbnail with a delete button. The button carries the ImageAttach as its tag,
     * so a click removes exactly that entry and undoes its bookkeeping: gifCount for a GIF, the
     * byte total for any other image.
     */
    private fun addAttachImageView(data: ImageAttach) {
        val view: View = LayoutInflater.from(this).inflate(R.layout.image_attach_item, layoutImage, false)
        val v = view.findViewById<ImageView>(R.id.img)
        val btnDelete = view.findViewById<View>(R.id.btn_delete)
        btnDelete.tag = data
        btnDelete.setOnClickListener { v ->
            layoutImage.removeView(view)
            val data = v.tag as ImageAttach
            attachImages.remove(data)
            if (data.isGif) {
                gifCount--
            } else {
                // Subtracts the file length that addImage added to the total for this image.
                attachImageTotalSize -= data.file!!.length()
            }
            updateCloseButton()
            txtDebug?.text = FormatUtils.formatSize(attachImageTotalSize)
        }
        // The thumbnail loads from the local file as an imgSize square, using the width and height
        // recorded for the attachment.
        val uri = Uri.fromFile(data.file)
        ViewUtils.setImage(
            glide,
            v,
            imgSize,
            imgSize,
            uri.toString(),
            data.width,
            data.height,
            0
        )
        layoutImage.addView(view)
    }

    /**
     * Runs when PrepareImageTask ends normally and when it is cancelled, so the write action
     * disabled by the picker callback is always re-evaluated.
     */
    private fun attachFinished() {
        hideProgress()
        updateCloseButton()
    }

    /**
     * Turns picked images into ImageAttach entries on a background thread. Entries are published
     * one at a time, so addImage runs on the main thread for each and can cancel the rest of the
     * batch once the size cap is reached.
     */
    private inner class PrepareImageTask : AsyncTask<Image?, ImageAttach?, Void?>() {
        protected override fun doInBackground(params: Array<out Image?>): Void? {
            for (i in params) {
                if (i == null) continue
                val path = getPathFromUri(i.uri)
                val ext: String? = CommonUtils.getExtension(path)
                val file = File(path)
                // Only images whose resolved file exists are processed; any other image is skipped
                // without a message.
                if (!file.exists()) continue
                if (isCancelled) return null
                var input: FileInputStream? = null
                try {
                    val options: BitmapFactory.Options
                    options = BitmapFactory.Options()
                    // The first pass decodes only the bounds to learn width and height. That
                    // stream is then closed and a fresh one is opened for the full decode, because
                    // the first one has been read through.
                    options.inJustDecodeBounds = true
                    input = FileInputStream(file)
                    BitmapFactory.decodeStream(input, null, options)
                    try {
                        input.close()
                    } catch (ignore: Exception) {
                    }
                    // GIFs are attached as the original file with the bounds just read, so they
                    // are not re-encoded. Every other image is shrunk and rewritten.
                    if ("gif".equals(ext, ignoreCase = true)) {
                        val attach = ImageAttach()
                        attach.file = File(getPathFromUri(i.uri))
                        attach.width = options.outWidth
                        attach.height = options.outHeight
                        attach.isGif = true
                        publishProgress(attach)
                    } else {
                        // Decodes a bitmap subsampled against 1600 by BitmapUtils. If the longer
                        // side is still above 1600 (for example 2000x1500), it is scaled again
                        // with a 1600 limit.
                        options.inSampleSize = BitmapUtils.calculateInSampleSize(options, 1600)
                        options.inJustDecodeBounds = false
                        input = FileInputStream(file)
                        // An undecodable image stops the whole batch
                        val orgbitmap = BitmapFactory.decodeStream(input, null, options) ?: return null
                        var bitmap = orgbitmap
                        if (orgbitmap.width.coerceAtLeast(orgbitmap.height) > 1600) bitmap =
                            BitmapUtils.createScaledBitmap(orgbitmap, 1600)
                        // Reads the EXIF orientation from the source path. If the EXIF data can't
                        // be read, the angle stays 0 and the bitmap is not rotated.
                        var exif: ExifInterface? = null
                        exif = try {
                            ExifInterface(path)
                        } catch (e: IOException) {
                            e.printStackTrace()
                            null
                        }
                        var angle = 0
                        if (null != exif) {
                            val orientation =
                                exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
                            angle = exifOrientationToDegrees(orientation)
                        }
                        if (0 != angle) {
                            bitmap = BitmapUtils.createRotatedBitmap(bitmap, angle)
                        }
                        // Cancellation comes from addImage when the size cap is exceeded. It is
                        // checked before and after the file is written, and a file already written
                        // is deleted.
                        if (isCancelled) return null
                        // Output goes to the app's private files directory as file<n>.<source
                        // extension>, compressed as JPEG at quality 80.
                        val target = getFileStreamPath(
                            "file" + fileNamePostfix + "." + ext
                        )
                        if (null != bitmap) {
                            var output: FileOutputStream? = null
                            try {
                                output = FileOutputStream(target)
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, output)
                            } catch (e: FileNotFoundException) {
                                e.printStackTrace()
                                // If the output file can't be opened, the whole batch ends;
                                // onPostExecute still runs, so attachFinished is reached.
                                return null
                            } finally {
                                try {
                                    output?.close()
                                } catch (ignore: Exception) {
                                }
                            }
                        }
                        if (isCancelled) {
                            target.delete()
                            return null
                        }
                        // The width and height reported are those of the final scaled and rotated
                        // bitmap, not of the source image.
                        if (null != bitmap) {
                            fileNamePostfix++
                            val data = ImageAttach()
                            data.file = target
                            data.width = bitmap.width
                            data.height = bitmap.height
                            data.isGif = false
                            publishProgress(data)
                        }
                    }
                } catch (e: FileNotFoundException) {
                    // A file that disappears between the exists check and being opened is logged,
                    // and the loop moves on to the next image.
                    e.printStackTrace()
                } finally {
                    try {
                        input?.close()
                    } catch (ignore: Exception) {
                    }
                }
            }
            return null
        }

        protected override fun onProgressUpdate(vararg values: ImageAttach?) {
            // Each publishProgress call passes a single ImageAttach, so only index 0 is read.
            val data = values[0]
            if (null != data) addImage(data)
        }

        protected override fun onPostExecute(aVoid: Void?) {
            attachFinished()
        }

        protected override fun onCancelled(aVoid: Void?) {
            attachFinished()
        }
    }

    /**
     * Final check on the main thread. Example: with 4,000,000 bytes already attached, a
     * 1,500,000-byte JPEG gives 5,500,000 > 5,242,880, so it is dropped, the rest of the batch is
     * cancelled and a toast is shown. GIFs skip the total and are rejected only when one file
     * alone exceeds the GIF cap.
     */
    private fun addImage(data: ImageAttach) {
        if (!data.file!!.exists()) return
        if (data.isGif) {
            if (data.file!!.length() > MAX_ATTACH_GIF_SIZE) {
                CommonUtils.showToast(applicationContext, R.string.attach_gif_size_err)
                return
            }
            attachImages.add(data)
            addAttachImageView(data)
            return
        }
        val remainSize = attachImageTotalSize + data.file!!.length()
        if (remainSize > MAX_ATTACH_IMAGE_SIZE) {
            prepareImageTask?.cancel(true)
            CommonUtils.showToast(applicationContext, R.string.attach_image_size_err)
            return
        }
        attachImageTotalSize = remainSize
        attachImages.add(data)
        addAttachImageView(data)
        txtDebug?.text = FormatUtils.formatSize(attachImageTotalSize)
    }

    /**
     * onCreate closes the screen when this manager has no user detail; getUploadDirPrefix reads
     * the user index from it.
     */
    protected var accountManager: V4AccountManager? = null
    private var awsUtils: AWSUtils? = null

    /**
     * Kept so writeWithMeta can refuse to post while images are still being prepared, and so
     * addImage can cancel the batch.
     */
    private var prepareImageTask: PrepareImageTask? = null

    /**
     * The gallery and the camera configs both use this one result handler.
     */
    private val launcher: ImagePickerLauncher =
        registerImagePicker { result: Any? ->
            val images: ArrayList<Image?> = result as ArrayList<Image?>
            if (images.isNotEmpty()) {
                showProgress()
                btnClose.setEnabled(false)
                prepareImageTask = PrepareImageTask()
                // Allows one GIF overall. Example: with gifCount 0 and picks [a.gif, b.jpg,
                // c.gif], a.gif raises gifCount to 1 and c.gif is removed with a toast. i--
                // followed by i++ keeps the index on the element that moved into the removed slot.
                var i: Int = 0
                while (i < images.size) {
                    if ("gif".equals(CommonUtils.getExtension(images[i]!!.name), ignoreCase = true)) {
                        if (gifCount > 0) {
                            images.removeAt(i)
                            Toast.makeText(this, R.string.attach_gif_max_err, Toast.LENGTH_SHORT).show()
                            i--
                        } else {
                            gifCount++
                        }
                    }
                    i++
                }
                // Images are passed as varargs. If every image was removed, the task still runs
                // and ends in attachFinished, which re-enables the write action.
                prepareImageTask!!.execute(*images.toTypedArray())
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setView(R.layout.activity_write)
        accountManager = V4AccountManager
        // Closes the screen at once when there is no signed-in user detail, before any view is
        // bound or the service is fetched.
        if (accountManager?.getAccount()?.userDetail == null) {
            finish()
            return
        }
        ButterKnife.bind(this, this)
        service = ApiServiceManager.getInstance().getService(ContentService::class.java)
        imgSize = ResourceUtils.dpToPx(resources, 50f)
        toolbar.setDisplayShowBackEnabled(true)
        toolbar.setDisplayShowTitleEnabled(true)
        toolbar.setDisplayShowLogoEnabled(false)
        toolbar.setTitle(R.string.page_name_write)
        toolbar.addTextActionButton(R.string.action_write, R.id.action_write)
        btnClose = toolbar.findViewById<View>(R.id.action_write) as TextView
        btnClose.setEnabled(false)
        toolbar.setOnMenuItemClickListener(this)
        glide = Glide.with(this)
        gifCount = 0
        // Caps the text at COMMENT_LIMIT. Pasting up to 2300 characters keeps the first 2200,
        // moves the cursor to the end and shows a toast. The setText call runs this watcher again,
        // which then finds the length in range and only refreshes the write action.
        etContents.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val str: String = etContents.getText().toString()
                if (str.length > COMMENT_LIMIT) {
                    btnClose.setEnabled(false)
                    etContents.setText(str.substring(0, COMMENT_LIMIT))
                    Selection.setSelection(etContents.getText(), etContents.getText().length)
                    Toast.makeText(this@WriteActivity, R.string.post_comment_max_condition_toast, Toast.LENGTH_SHORT)
                        .show()
                }
                updateCloseButton()
            }
        })
        // On an editor action, non-empty text goes through FormatUtils.UrlHtml and then to
        // goCrawling. Returning false lets the default editor action proceed.
        etContents.setOnEditorActionListener { p0, p1, p2 ->
            if (isCrawlingEnabled() && !StringUtils.isEmpty(p0?.text.toString())) {
                isUrlValid(p0!!.text.toString())
            }
            return@setOnEditorActionListener false
        }
        txtDebug?.visibility = View.GONE
        CommonUtils.deleteFileDir(this)
        awsUtils = AWSUtils(this)
        // Read after binding because a limit of 0 hides bound views. Subclasses supply it through
        // getUploadImageLimit.
        ATTACH_IMAGE_LIMIT = getUploadImageLimit()
        if (ATTACH_IMAGE_LIMIT == 0) {
            btnGallery.visibility = View.GONE
            scrImage.visibility = View.GONE
        }
        btnHashtag.visibility = if (isHashTagEnabled()) {
            View.VISIBLE
        }else {
            View.GONE
        }
        // When neither the gallery button nor the hashtag button shows, the bottom bar is hidden
        // and the content is anchored to the parent bottom instead of sitting above the bar.
        if(btnGallery.visibility == View.GONE && btnHashtag.visibility == View.GONE){
            bottomView.visibility = View.GONE
            (layoutContent.layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1)
            (layoutContent.layoutParams as RelativeLayout.LayoutParams).removeRule(RelativeLayout.ABOVE)
        }
        layoutCrawling.visibility = View.GONE
        etContents.hint = getString(R.string.write_hint1)

        mStar = intent.getParcelableExtra("star")
        val initTags: String? = intent.getStringExtra(ARG_INIT_TAGS)
        // The star's name goes first. initTags are appended, skipping blanks and any tag equal to
        // the star's name ignoring case. Example: star "Alpha" with initTags "alpha,,beta" gives
        // [Alpha, beta].
        mHashtagList = ArrayList<String>()
        var curStar: String = ""
        if (isHashTagEnabled() && mStar != null) {
            mStar?.name?.let { mHashtagList!!.add(it) }
            curStar = mStar?.name.toString()
        }
        if (initTags != null) {
            val tags: Array<String> = initTags.split(",").toTypedArray()
            for (t: String? in tags) {
                if (!StringUtils.isEmpty(t) && !t!!.equals(curStar, ignoreCase = true)) mHashtagList!!.add(t)
            }
            updateHashtagBtn()
        }
    }

    /**
     * Maps only the three pure rotation tags, to 90, 180 or 270. Normal, flipped, transposed and
     * unknown values all give 0.
     */
    private fun exifOrientationToDegrees(exifOrientation: Int): Int {
        if (ExifInterface.ORIENTATION_ROTATE_90 == exifOrientation) return 90 else if (ExifInterface.ORIENTATION_ROTATE_180 == exifOrientation) return 180 else if (ExifInterface.ORIENTATION_ROTATE_270 == exifOrientation) return 270
        return 0
    }

    @SuppressLint("Range")
    open fun getPathFromUri(uri: Uri?): String {
        val cursor: Cursor? = contentResolver
            .query(uri!!, null, null, null, null)
        val moved = cursor?.moveToNext() == true
        val path = if (moved) cursor?.getString(cursor.getColumnIndex("_data")) else null
        cursor?.close()
        return path ?: ""
    }

    /**
     * Both picker entry points go through the same launcher, so every result passes one GIF filter
     * and then PrepareImageTask.
     */
    private fun goGalleryImagePicker() {
        val config: ImagePickerConfig = CommonUtils.getImagePickerGalleryConfig()
        launcher.launch(config)
    }

    private fun goCameraImagePicker() {
        val config: ImagePickerConfig = CommonUtils.getImagePickerCameraConfig()
        launcher.launch(config)
    }

    /**
     * Cancels any crawl still running so it does not call back into a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        crawler?.cancel()
    }

    /**
     * mResult caches the last crawl result. goCrawling can replay it for an unchanged URL, and
     * write builds the og_ fields from it.
     */
    private var crawler: WebCrawler? = null
    private var mResult: WebCrawler.Result? = null
    /**
     * Maximum number of characters kept in etContents, enforced by the text watcher set up in
     * onCreate.
     */
    private val COMMENT_LIMIT = 2200

    /**
     * Reuses one WebCrawler. The first URL creates and starts it, and a cached result for the same
     * URL is replayed through onResult. A new URL retargets and restarts it, a finished crawl of
     * the same URL is restarted, and a running crawl is left to finish.
     */
    private fun goCrawling(url: String) {
        if (isCrawlingEnabled() && !StringUtils.isEmpty(url)) {
            WFLogger.d("WriteActivity", "goCrawling : $url")
            if (crawler == null) {
                crawler = WebCrawler(url, this)
                crawler!!.start()
            } else if (mResult != null && mResult!!.url == url) {
                WFLogger.d("WriteActivity", "goCrawling : result 존재")
                onResult(mResult)
            } else if (url != crawler!!.url) {
                WFLogger.d("WriteActivity", "goCrawling : 주소다름 재시작")
                crawler!!.url = url
                crawler!!.cancel()
                crawler!!.start()
            } else if (crawler != null && !crawler!!.isRunning()) {
                WFLogger.d("WriteActivity", "goCrawling : 다시 크롤링 시도")
                crawler!!.cancel()
                crawler!!.start()
            } else {
                WFLogger.d("WriteActivity", "goCrawling : 이미 크롤링중 기다림")
            }
        }
    }

    override fun onMenuItemClick(id: Int) {
        // The write action goes through writeWithMeta, which uploads any images before posting;
        // back only finishes.
        when (id) {
            R.id.action_back -> finish()
            R.id.action_write -> writeWithMeta()
        }
    }

    /**
     * Builds the stamp reward dialog from the alert's count and credit; a null alert shows
     * nothing.
     */
    private fun showStampDialog(stampAlert: StampAlert?) {
        var f: DialogFragment? = null
        if (null != stampAlert) {
            val count: Int = stampAlert.getCount()
            val view: GainStampDialogContentsView = GainStampDialogContentsView(this) {
                setCreditCount("CONTENTS_WRITE", count, stampAlert.getCredit())
            }
            f = AlertDialogBuilder()
                .setTitleText(view.stampTitle)
                .setPositiveButton(R.string.menu_ok)
                .setNegativeButton(0)
                .setCustomView(view)
                .build()
        }
        f?.show(supportFragmentManager, DLG_STAMP)
    }

    /**
     * Acts on the post result only while the screen is alive. SUCCESS posts a WriteEvent and
     * either finishes or, when a stamp alert is present, leaves finishing to the dialog.
     * BALANCE_INSUFFICIENT shows an alert. Any other or null state re-enables input and shows an
     * error toast, so the user can try again.
     */
    private fun writeCompleted(state: State?) {
        if (isFinishing || isDestroyed) return
        if (state != null && "SUCCESS".equals(state.state, true)) {
            if (null != state.stampAlert) {
                showStampDialog(state.stampAlert)
                EventBus.getDefault().post(WriteEvent())
                return
            }
            EventBus.getDefault().post(WriteEvent())
            finish()
            return
        } else if (state != null && "BALANCE_INSUFFICIENT".equals(state.state, true)) {
            showAlertDialog(R.string.post_stamp_not_enough_toast)
            return
        }
        etContents.setEnabled(true)
        btnClose.setEnabled(true)
        Toast.makeText(this, R.string.write_err6, Toast.LENGTH_SHORT).show()
    }

    /**
     * Both dialog handlers ignore the tag and finish the activity after dismissing, so closing the
     * stamp dialog or the balance alert ends the screen.
     */
    override fun onOk(dlg: Dialog, tag: String, data: Bundle?) {
        dlg.dismiss()
        finish()
    }

    override fun onCancel(dlg: Dialog, tag: String) {
        dlg.dismiss()
        finish()
    }

    /**
     * This no-argument cancel callback only hides the progress indicator.
     */
    override fun onCancel() {
        hideProgress()
    }

    /**
     * Ignores the request code and checks every returned permission; a granted CAMERA opens the
     * camera picker.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        for (i in permissions.indices) {
            if (permissions[i] == Manifest.permission.CAMERA && i < grantResults.size &&
                grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                goCameraImagePicker()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The hashtag screen returns its whole edited list; back leaves the tags as they were.
        if (requestCode == REQUEST_INPUT_HASHTAG && resultCode == RESULT_OK && data != null) {
            mHashtagList = data.getStringArrayListExtra(RESULT_HASHTAG)
            updateHashtagBtn()
        }
    }

    /**
     * Caches the result even when it is null. A non-null result fills the title, URL and thumbnail
     * and shows the preview; a null one hides the preview. Without an image URL, the thumbnail is
     * hidden and the placeholder is shown.
     */
    override fun onResult(result: WebCrawler.Result?) {
        mResult = result
        WFLogger.d("WriteActivity", "onResult : " + if (result == null) "null" else result.url)
        if (result != null) {
            txtTitle?.text = result.title
            txtUrl?.text = result.url
            layoutImgCrwaling.visibility = View.VISIBLE
            if (!StringUtils.isEmpty(result.imageUrl)) {
                if (null != imgThumbnail) glide.load(result.imageUrl).into(imgThumbnail!!)
                imgNoimg.visibility = View.GONE
            } else {
                imgThumbnail?.visibility = View.GONE
                imgNoimg.visibility = View.VISIBLE
            }
            layoutCrawling.visibility = View.VISIBLE
        } else {
            layoutCrawling.visibility = View.GONE
        }
    }

    /**
     * The icon changes once the list has more than one entry, and the star's own tag counts as
     * one. Example: [Alpha] keeps the plain icon, while [Alpha, beta] gets the second icon.
     */
    private fun updateHashtagBtn() {
        if (mHashtagList != null && mHashtagList!!.size > 1) {
            btnHashtag.setImageResource(R.drawable.icon_photo_hastag_2)
        } else {
            btnHashtag.setImageResource(R.drawable.icon_photo_hastag)
        }
    }

    private fun isUrlValid(txt: String) {
        val url: String = FormatUtils.UrlHtml(txt)
        goCrawling(url)
    }

    protected fun showAlertDialog(msg: Int) {
        val f: DialogFragment = AlertDialogBuilder()
            .setContentsResId(msg)
            .setPositiveButton(R.string.menu_ok)
            .setNegativeButton(0)
            .build()
        f.show(supportFragmentManager, DLG_ALERT)
    }

    /**
     * Enables the write action when there is at least one attachment or any non-empty text.
     */
    protected fun updateCloseButton() {
        btnClose.setEnabled(attachImages.size != 0 || !StringUtils.isEmpty(etContents.text.toString()))
    }

    /**
     * Posts once uploads are done. The type is "photo" when any upload completed and "text"
     * otherwise. A text-only post with empty text, or a missing star, is reported as a failure
     * through writeCompleted. The text is trimmed of leading and trailing characters at or below a
     * space.
     */
    protected open fun write() {
        showProgress()
        val type: String = if (uploaded.size > 0)
            "photo"
        else
            "text"
        val str: String = etContents.text.toString()
        if ("text".equals(type, ignoreCase = true) && StringUtils.isEmpty(str)) {
            hideProgress()
            writeCompleted(null)
            return
        }
        // og_ fields are added only while the preview is visible; otherwise the JSON object is
        // sent empty. og_image is an empty string when the user deleted only the image part.
        val ogJsonObject = JsonObject()
        if (mResult != null) {
            if (layoutCrawling.getVisibility() == View.VISIBLE) {
                ogJsonObject.addProperty("og_type", mResult?.type)
                ogJsonObject.addProperty("og_description", mResult?.description)
                ogJsonObject.addProperty("og_title", mResult?.title)
                if (layoutImgCrwaling.getVisibility() == View.VISIBLE) {
                    ogJsonObject.addProperty("og_image", mResult?.imageUrl)
                } else {
                    ogJsonObject.addProperty("og_image", "")
                }
                ogJsonObject.addProperty("og_url", mResult?.url)
            }
        }
        if (mStar != null) {
            service.writeWithMeta(type, str.trim { it <= ' ' }, mStar!!.id, mHashtagList, uploaded, ogJsonObject, writeCallback)
        } else {
            hideProgress()
            writeCompleted(null)
        }
    }

    /**
     * Drops leading newlines, keeps the first five remaining newlines and removes every later one.
     * Example: "\n\na\nb\nc\nd\ne\nf\ng" becomes "a\nb\nc\nd\ne\nfg". Text with fewer than five
     * newlines after the leading ones comes back with only those leading newlines removed.
     */
    fun setComments(): String {
        val body: String = etContents.text.toString()
        var comment = StringBuilder(body)
        val commentLength = comment.length
        for (j in 0 until commentLength) {
            if (comment.get(j).toString().equals("\n")) {
                continue
            } else {
                comment = StringBuilder(comment.substring(j))
                break
            }
        }
        val commentLength2 = comment.length
        var commentSub1 = ""
        var commentSub2 = ""
        var count = 0
        for (i in 0 until commentLength2) {
            if (comment.get(i).toString().equals("\n")) {
                count++
                if (count > 4) {
                    commentSub1 = comment.substring(0, i + 1)
                    commentSub2 = comment.substring(i + 1).replace("\n", "")
                    break
                }
            }
        }
        return if (count < 5) {
            comment.toString()
        } else {
            commentSub1 + commentSub2
        }
    }

    /**
     * Builds the key prefix image/mobile/<userIdx>/<star id>/<millis>. It is called once per
     * image, so each upload gets its own timestamp. Subclasses may override it.
     */
    protected open fun getUploadDirPrefix(): String {
        val timeStamp: Long = System.currentTimeMillis()
        return "image/mobile/" + accountManager?.getAccount()?.userDetail?.userIdx
            .toString() + "/" + mStar?.id + "/" + timeStamp
    }

    /**
     * Does nothing while PrepareImageTask is running. Otherwise it locks input, resets uploaded
     * and imageIndex and starts the one-by-one upload; with no attachments it posts straight away.
     */
    private fun writeWithMeta() {
        if (prepareImageTask != null) {
            if (prepareImageTask!!.status == AsyncTask.Status.RUNNING) {
                return
            }
        }
        showProgress()
        CommonUtils.hideKeyboard(etContents)
        etContents.setEnabled(false)
        btnClose.setEnabled(false)
        if (attachImages.size > 0) {
            uploaded = ArrayList()
            imageIndex = 0
            uploadNext()
        } else {
            onUploadCompleted()
        }
    }

    /**
     * Position in attachImages of the image being uploaded; the transfer listener advances it.
     */
    private var imageIndex = 0

    /**
     * Subclass hooks: by default 10 images are allowed and crawling and hashtags are on.
     */
    protected open fun getUploadImageLimit(): Int{
        return 10
    }

    protected open fun isCrawlingEnabled(): Boolean{
        return true
    }

    protected open fun isHashTagEnabled(): Boolean{
        return true
    }

    /**
     * Uploads attachImages[imageIndex], or posts once the index passes the end. Each upload's
     * listener calls back here, so transfers run strictly one after another.
     */
    private fun uploadNext() {
        if (attachImages.size == 0 || attachImages.size <= imageIndex) {
            onUploadCompleted()
            return
        }
        try {
            val data: ImageAttach = attachImages[imageIndex]
            uploadWithTransferUtility(data)
        } catch (e: ArrayIndexOutOfBoundsException) {
            onUploadCompleted()
        }
    }

    private fun onUploadCompleted() {
        write()
    }

    private fun uploadWithTransferUtility(data: ImageAttach) {
        val ext: String? = CommonUtils.getExtension(data.file!!.name)
        val uploadDirPrefix = getUploadDirPrefix()
        val key = (if (StringUtils.isEmpty(ext)) uploadDirPrefix + "_" + data.file!!.name else uploadDirPrefix + "." + ext)
        val transferObserver = awsUtils!!.getTransferUtility(this).upload(key, data.file)
        transferObserver.setTransferListener(object : TransferListener {
            // Makes sure one transfer's failure is reported only once, since a FAILED state is
            // routed through onError and onError can also arrive directly.
            private var failed = false

            override fun onError(id: Int, ex: Exception?) {
                if (isFinishing || failed) return
                failed = true
                hideProgress()
                writeCompleted(null)
            }

            override fun onStateChanged(id: Int, state: TransferState?) {
                if (isFinishing || failed) return
                if (TransferState.FAILED == state) {
                    onError(id, null)
                    return
                }
                // A completed transfer records its key and joins uploaded. A canceled one advances
                // without joining, so write posts only the images that reached S3.
                if (TransferState.COMPLETED == state) {
                    data.key = key
                    uploaded.add(data)
                }
                if (TransferState.COMPLETED == state || TransferState.CANCELED == state || TransferState.FAILED == state) {
                    imageIndex++
                    uploadNext()
                    return
                }
            }

            override fun onProgressChanged(id: Int, bytesCurrent: Long, bytesTotal: Long) {
            }
        })
    }

    /**
     * One attachment: the local file and GIF flag used on the device, plus key, width and height,
     * which carry the Gson names url, width and height.
     */
    class ImageAttach {
        @SerializedName(value = "url")
        var key: String? = null

        @SerializedName(value = "width")
        var width = 0

        @SerializedName(value = "height")
        var height = 0

        @Exclude
        var file: File? = null

        @Exclude
        var isGif = false
    }
}
