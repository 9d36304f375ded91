/*
 * Shows one chat image full screen with its title and time, building on ImageViewerActivity.
 * createIntent packs the title, time, remote URL and local URI into extras, and onCreate reads
 * them back. displayImage then shows the local file if it exists, or else loads the remote URL
 * with Glide. A progress bar is shown before each load and hidden when the load ends, and a tap
 * toggles a slide-animated top and bottom overlay.
 */
package com.ixretor.whosfanglobal.chat.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.annotation.AnimRes
import androidx.databinding.DataBindingUtil
import databinding.ActivityChatImageViewerBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.common.detail.ImageUrlUtils
import com.ixretor.whosfanglobal.common.detail.ImageViewerActivity
import util.HtmlUtils
import com.ixretor.whosfanglobal.common.util.DateFormatUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

class ChatImageViewerActivity : ImageViewerActivity() {

    private var title: String? = null
    private var time: String? = null
    private var remoteUrl: String? = null
    private var localUri: String? = null

    private lateinit var binding: ActivityChatImageViewerBinding
    private lateinit var slideUpAnim: Animation
    private lateinit var slideDownAnim: Animation

    @SuppressLint("ClickableViewAccessibility")
    private val clickListener = View.OnClickListener {
        if (binding.constraint.visibility == View.VISIBLE) {
            hideOverlay()
        } else {
            showOverlay()
        }
    }

    companion object {

        /**
         * The local URI goes under the key "loaclUri", and loadIntentExtras reads it with the same
         * spelling. If one key changes without the other, localUri is left null.
         */
        fun createIntent(context: Context, title: String, time: String, remoteUrl: String, localUri: String): Intent {
            val intent = Intent(context, ChatImageViewerActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("time", time)
            intent.putExtra("remoteUrl", remoteUrl)
            intent.putExtra("loaclUri", localUri)
            return intent
        }
    }

    private fun showProgress() {
        // Launching on Dispatchers.Main lets callers on any thread toggle the bar, because the
        // view change always runs on the main thread.
        CoroutineScope(Dispatchers.Main).launch {
            binding.layoutProgress.progressBar.visibility = View.VISIBLE
        }
    }

    override fun hideProgress() {
        CoroutineScope(Dispatchers.Main).launch {
            binding.layoutProgress.progressBar.visibility = View.GONE
        }
    }

    /**
     * Animations are reloaded on every toggle because hide and show fill the same two fields with
     * different resources. Both animations are shortened to 100 ms.
     */
    private fun loadSlideAnimations(@AnimRes downAnim: Int, @AnimRes upAnim: Int) {
        slideDownAnim = AnimationUtils.loadAnimation(applicationContext, downAnim)
        slideUpAnim = AnimationUtils.loadAnimation(applicationContext, upAnim)
        slideDownAnim.duration = 100
        slideUpAnim.duration = 100
    }

    private fun hideOverlay() {
        loadSlideAnimations(R.anim.slide_down, R.anim.slide_up_top)
        binding.bottomLayout.startAnimation(slideDownAnim)
        binding.constraint.startAnimation(slideUpAnim)
        // Visibility is set right after the animations start, so the state that clickListener
        // reads changes at once, not when the slide ends.
        binding.constraint.visibility = View.GONE
        binding.bottomLayout.visibility = View.GONE
    }

    private fun showOverlay() {
        loadSlideAnimations(R.anim.slide_down_top, R.anim.slide_up)
        binding.bottomLayout.startAnimation(slideUpAnim)
        binding.constraint.startAnimation(slideDownAnim)
        binding.constraint.visibility = View.VISIBLE
        binding.bottomLayout.visibility = View.VISIBLE
    }

    /**
     * Shows the local file when it exists, otherwise loads the remote image.
     */
    private fun displayImage() {
        binding.tvTitle.text = DateFormatUtils.formatText(title?.let { HtmlUtils.decode(it) })
        binding.tvTime.text = time
        showProgress()

        // Replacing "#" with "%23" stops Uri.parse from reading the rest of the name as a
        // fragment. For example, "/files/a#1.jpg" would otherwise give the path "/files/a", and
        // the exists check would miss the file.
        val uri = Uri.parse(
            localUri?.replace("#", "%23")
        )
        if (!File(uri.path).exists()) {
            loadRemoteImage()
        } else {
            binding.image.setImageURI(uri)
            hideProgress()
        }
    }

    private fun loadRemoteImage() {
        val requestBuilder: RequestBuilder<Drawable>
        requestBuilder = Glide.with(this)
            .load(remoteUrl?.let { ImageUrlUtils.toImageModel(it) }).listener(object : RequestListener<Drawable?> {
                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable?>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    hideProgress()
                    // Returning false lets Glide go on to set the resource on the ImageView, while
                    // true would leave the view untouched.
                    return false
                }

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable?>?,
                    isFirstResource: Boolean
                ): Boolean {
                    hideProgress()
                    // Returning false here lets Glide handle the failure as usual, with the
                    // progress bar already hidden.
                    return false
                }
            })
        requestBuilder.into(binding.image)
    }

    fun refresh() {
        showProgress()
        // When checkPermission returns false the download is skipped here, and
        // onRequestPermissionsResult calls refresh again once every permission is granted.
        if (checkPermission()) {
            startDownload(remoteUrl, localUri)
        }
    }

    fun getClickListener(): View.OnClickListener {
        return clickListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Locks the screen to portrait, allowing either portrait direction from the sensor.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        binding = DataBindingUtil.setContentView(this, R.layout.activity_chat_image_viewer)
        binding.setActivity(this)
        // Extras must be loaded first, because displayImage reads the title, the time and both
        // URLs from these fields.
        loadIntentExtras()
        displayImage()
    }

    private fun loadIntentExtras() {
        val intent = intent
        if (intent != null) {
            title = intent.getStringExtra("title")
            time = intent.getStringExtra("time")
            remoteUrl = intent.getStringExtra("remoteUrl")
            localUri = intent.getStringExtra("loaclUri")
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Every request code is handled the same way. An empty result array also passes, since
        // all() is true when there are no elements.
        if (grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            refresh()
        }
    }
}
