/*
 * Shows a web page that the user must stay on for a set play time before a reward is requested.
 * onCreateView asks ReviewRepository for the page URL, review key and play time. Once that
 * callback arrives it fills in the views, builds the TimerListener, waits for the first scroll and
 * loads the page. The CountDownTimer then drives the progress bar and status text, and when it
 * finishes it calls directionReward. The timer and remainingTime are shared with the lifecycle
 * methods, which cancel the timer on pause and restart it from the last saved time on resume.
 */
package com.belnerex.sdk.greenp.v3.ui.view.fragment

import android.annotation.SuppressLint
import com.ixretor.whosfanglobal.R
import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import com.belnerex.sdk.greenp.v3.AdData
import com.belnerex.sdk.greenp.v3.AdJoinParam
import com.belnerex.sdk.greenp.v3.AdViewModel
import com.belnerex.sdk.greenp.v3.ColorPalette
import com.belnerex.sdk.greenp.v3.ConfirmListener
import com.belnerex.sdk.greenp.v3.ErrorCode
import com.belnerex.sdk.greenp.v3.GreenpCallbackAdapter
import com.belnerex.sdk.greenp.v3.GreenpLog
import com.belnerex.sdk.greenp.v3.GroupInstance
import com.belnerex.sdk.greenp.v3.Identity
import com.belnerex.sdk.greenp.v3.SettingData
import com.belnerex.sdk.greenp.v3.ValidationCheckParam
import com.belnerex.sdk.greenp.v3.WebDialogBinding
import com.belnerex.sdk.greenp.v3.model.repository.ReviewRepository
import com.belnerex.sdk.greenp.v3.ui.view.dialog.AlertDialogFragment

import java.net.URL

class StayWebViewFragment : GreenpProductFragment() {
    // View Model
    private lateinit var uAdViewModel : AdViewModel
    /**
     * Stays null until the review request succeeds and setTimerListener runs, so onResume and
     * restartTimer do nothing before then.
     */
    private var timerListener : TimerListener ?= null
    private var countDownTimer : CountDownTimer ?= null
    private var adJoinModel  : ReviewRepository ?= null
    private var postType     : String ?= null
    private var contentName  : String ?= null

    /**
     * Holds milliseconds left, saved about once a second by onTick and reset to 0 in onFinish. A
     * value above 0 means a countdown began and has not finished, which is the condition
     * checkTimer, onResume and restartTimer test.
     */
    internal var remainingTime = 0L
    internal var rewardedListener : GreenpCallbackAdapter?= null

    companion object {
        /**
         * Writes postType and contentName into the given bundle, or a new one, and overwrites any
         * keys of the same name already there; onCreate reads them back.
         */
        fun newInstance(postType: String, contentName: String, data: Bundle? = null) : StayWebViewFragment {
            val fragment    = StayWebViewFragment()
            val bundle      = data ?: Bundle()
            bundle.putString("postType", postType)
            bundle.putString("contentName", contentName)
            fragment.arguments = bundle

            return fragment
        }
    }

    /**
     * Every callback receives whole seconds left, truncated from milliseconds by startTimer.
     */
    interface TimerListener {
        fun onCheckForAnimation(remainTime : Int)
        fun onCheck(remainTime: Int)
        fun onEnd()
    }

    private fun cancelTimer() {
        countDownTimer?.cancel()
    }

    private fun getDomainFromUrl(urlString: String ): String? {
        return try {
            val url     = URL(urlString)
            url.host
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * The scroll listener removes itself after the first real change, so the countdown starts only
     * once. isScrolling blocks a second start if another scroll event arrives before the removal
     * takes effect.
     */
    private fun initAction(layout: WebDialogBinding, identity: Identity, time : Int, reviewKey : String) {
        val webView = layout.webView
        val tutorialContainer = layout.overlayFrame
        var isScrolling = false
        // The first scroll hides the tutorial and starts the timer
        webView.setOnScrollChangeListener { _, _, scrollY, _, oldScrollY ->
            if (scrollY != oldScrollY && !isScrolling) {
                isScrolling = true
                tutorialContainer.visibility = View.GONE
                timerListener?.let { startTimer(time.toLong(), it) }
                webView.setOnScrollChangeListener(null)
            }
        }

        // This runs synchronously, before any scroll event can be delivered on the main thread, so
        // timerListener already exists when the first scroll handler runs.
        setTimerListener(layout, time, reviewKey, identity)
    }

    /**
     * The layout texts act as format templates filled from the arguments and play time. For
     * example, an initTime of 30000 ms is shown as 30 seconds.
     */
    private fun initView(binding: WebDialogBinding, initTime: Int, settingData: SettingData) {
        // Set Banner
        binding.rightFrame.let { boxView ->
            val progressBar = binding.progressBar
            progressBar.progressDrawable = context?.getDrawable(R.drawable.g_product_stay_progress_bar)?.apply { setTint(ColorPalette.gr4_accent_main) }
            progressBar.max = 100
            progressBar.progress = 0

            // Get Banner
            uAdViewModel = ViewModelProvider(requireActivity()).get(AdViewModel::class.java)
            // The ViewModel is scoped to the activity, so the same banner View can arrive again.
            // It is detached from any earlier parent first, because addView throws when a View
            // already has a parent.
            uAdViewModel.productBannerView.observe(viewLifecycleOwner) { bannerView ->
                if (bannerView.parent is ViewGroup) {
                    (bannerView.parent as ViewGroup).removeView(bannerView)
                }
                boxView.addView(bannerView, FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT).apply {
                    gravity = Gravity.END
                })
            }
        }

        // Set Text
        binding.footerText.let { textView ->
            postType?.let { text ->
                val fixText = textView.text.toString()
                // Fills the footer template with postType.
                textView.text = fixText.format(text)
            }
            textView.setTextStrokeColor(ColorPalette.gr4_accent_main)
        }
        binding.actionText.let { textView ->
            contentName?.let { text ->
                val fixText = textView.text.toString()
                // Fills the template with contentName and the play time in whole seconds.
                textView.text = fixText.format(text, initTime / 1000)
            }
        }
        binding.subtitleText.let { textView ->
            val descText = textView.text.toString()
            val currentText = descText.format((initTime / 1000))
            textView.text = currentText
            textView.setTextColor(ColorPalette.gr4_accent_main)
        }

        // The tutorial overlay stays visible until the first scroll. The card stays hidden until
        // the reward succeeds.
        binding.overlayFrame.visibility = View.VISIBLE
        binding.footerText.setTextStrokeColor(ColorPalette.gr4_accent_main)
        binding.cardView.let {
            it.visibility = View.GONE
            it.backgroundTintList = ColorStateList.valueOf(ColorPalette.gr4_accent_main)
        }
        binding.titleText.setTextColor(ColorPalette.gr4_text_main)
    }

    /**
     * Sends the review request. An error or failure finishes the host activity, and success hands
     * the URL, key and play time to callback. It also prepares rewardedListener, whose errors are
     * ignored and whose success runs rewCallback.
     */
    private fun setModel(identity: Identity, data: AdData, callback: (String, String, Int) -> Unit, rewCallback: () -> Unit) {
        val param = AdJoinParam(data.adidx, identity.appUniqKey)
        param.setRequired(identity)

        adJoinModel = ReviewRepository(client)
        adJoinModel?.callGrpReview(param, object : GreenpCallbackAdapter() {
            override fun onError(throwable: Throwable) { activity?.finish() }

            override fun onFail(error: ErrorCode) { activity?.finish() }

            override fun onSelfReviewSuccess(url: String, grpKey: String, playTime: Int) {
                callback.invoke(url, grpKey, playTime)
            }
        })

        rewardedListener = object : GreenpCallbackAdapter() {
            override fun onError(throwable: Throwable) {}

            override fun onFail(error: ErrorCode) {}

            override fun onSuccess() {
                // Sets actionId and returns the ad index to the caller as RESULT_OK under
                // ARG_PRODUCT_RESULT_DATA.
                actionId = data.adidx
                val intent = Intent().apply {
                    putExtra("ARG_PRODUCT_RESULT_DATA", actionId)
                }
                requireActivity().setResult(Activity.RESULT_OK, intent)
                rewCallback.invoke()
            }
        }
    }


    private fun setTimePresent(format : String, desc : TextView, time : Int) {
        desc.text = format.format(time)
    }

    private fun setTimerListener(binding: WebDialogBinding, initTime : Int, reviewKey : String, identity : Identity) {
        val progressBar     = binding.progressBar
        val formatString    = getString(R.string.g_s_product_stay_status)

        timerListener = object : TimerListener {
            override fun onCheck(remainTime: Int) {
                setTimePresent(formatString, binding.subtitleText, remainTime)
            }

            override fun onCheckForAnimation(remainTime: Int) {
                // The percent is computed from whole seconds, so the bar moves in steps. With
                // initTime 30000 and 15 seconds left, 15 / 30.0 * 100 = 50, so the progress is 50.
                val percentTime = remainTime / (initTime / 1000.0f) * 100
                val animationTime = percentTime.toInt()
                progressBar.progress = 100 - animationTime
            }
            // Shows 0 and a full bar, then asks for the reward using a ValidationCheckParam built
            // from reviewKey. The request is skipped if setModel has not set up the repository and
            // listener.
            override fun onEnd() {
                setTimePresent(formatString, binding.subtitleText, 0)
                progressBar.progress = 100

                // Reward
                if (adJoinModel != null && rewardedListener != null) {
                    ValidationCheckParam(reviewKey).apply {
                        this.setRequired(identity)
                        adJoinModel?.directionReward(this, rewardedListener!!)
                    }
                }
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setUpWebView(initUrl: String, webView: WebView, settingData: SettingData) {
        webView.settings.apply {
            // Allow JavaScript
            javaScriptEnabled = true
            // Allow Storage
            domStorageEnabled = true
        }

        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                return if (url != null) {
                    if (url.startsWith("http://") || url.startsWith("https://")) {
                        GreenpLog.d("shouldOverrideUrlLoading loadUrl : $url")
                        val urlDomain = getDomainFromUrl(initUrl).toString()
                        if (urlDomain.isNotEmpty()) {
                            // contains is a substring test anywhere in the URL, not a host
                            // comparison.
                            if (url.contains(urlDomain)) {
                                false
                            } else {
                                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                                view?.context?.startActivity(intent)
                                true
                            }
                        } else true
                    } else true
                } else true
            }
        }

        webView.webChromeClient = object : WebChromeClient() {
            // Returning true tells the WebView the alert is handled. The page waits until the
            // dialog's OK calls result.confirm().
            override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                if (message != null) {
                    AlertDialogFragment.createCallbackDialog("웹 페이지 알림", "OK", message, settingData, object : ConfirmListener {
                        override fun onConfirm() { result?.confirm() }
                    }).show(childFragmentManager, "")
                }
                return true
            }

            override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                if (message != null) {
                    // The dialog receives the JsResult, so it settles the page's confirm() call
                    // itself.
                    AlertDialogFragment.createJsConfirmDialog(message, settingData, result).show(childFragmentManager, "")
                }
                return true
            }
        }
        webView.loadUrl(initUrl)
    }

    /**
     * With a 41 ms interval, onCheckForAnimation runs on every tick, while text updates and saves
     * come every 24th tick. For example, 29999 ms left truncates to 29 seconds.
     */
    private fun startTimer(time: Long, listener: TimerListener) {
        var checkCount = 0
        // Ticks every 41 ms; every 24th tick (about one second) saves the remaining time
        countDownTimer = object : CountDownTimer(time, 41) {
            override fun onFinish() {
                remainingTime = 0L
                listener.onEnd()
            }
            override fun onTick(millisUntilFinished: Long) {
                val timeForSecond = (millisUntilFinished / 1000).toInt()
                if (++checkCount == 24) {
                    checkCount = 0
                    // This snapshot can lag the real time by up to about a second, so a resumed
                    // countdown restarts from the last save.
                    remainingTime = millisUntilFinished
                    listener.onCheck(timeForSecond)
                }
                listener.onCheckForAnimation(timeForSecond)
            }
        }
        countDownTimer?.start()
    }

    fun checkTimer() {
        // Stops the countdown but keeps remainingTime, so restartTimer can continue from it.
        if (remainingTime > 0L) cancelTimer()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            // Any exception while reading the arguments finishes the host activity.
            super.onCreate(savedInstanceState)
            arguments?.let {
                postType = it.getString("postType").toString()
                contentName = it.getString("contentName").toString()
            }
        } catch (e: Exception) {
            // Error
            GreenpLog.d("StayWebViewFragment onCreate Error!!")
            activity?.finish()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding: WebDialogBinding = WebDialogBinding.inflate(inflater, container, false)

        // The views are only set up after the asynchronous review callback. If the group has no
        // wallData, the activity is finished.
        val instance            = GroupInstance.getInstanceByCode(groupCode)
        instance.greenpSetting?.wallData?.let { setting ->
            (this.itemData as? AdData)?.let { localData ->
                // Action
                setModel(instance.groupInfo, localData, { url, reviewKey, playTime ->
                    // Initial
                    initView(binding, playTime, setting)
                    initAction(binding, instance.groupInfo, playTime, reviewKey)
                    setUpWebView(url, binding.webView, setting)
                }, {
                    // Runs only after a successful reward, revealing the card tinted in initView.
                    binding.cardView.visibility = View.VISIBLE
                })
            }
        } ?: run {
            requireActivity().finish()
        }

        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // Cancelling keeps remainingTime, so onResume can continue the countdown.
        cancelTimer()
    }

    override fun onResume() {
        super.onResume()
        // On the first resume remainingTime is still 0, so the countdown waits for the first
        // scroll.
        if (remainingTime > 0L) timerListener?.let { startTimer(remainingTime, it) }
    }

    fun restartTimer() {
        if (remainingTime > 0L) timerListener?.let { startTimer(remainingTime, it) }
    }
}
