/*
 * Shows a full-screen dialog that the user cannot cancel, with a WebView that loads a page whose
 * address is built by decrypting two stored parts and joining them. onCreateView inflates the
 * layout and passes the binding to initView, which wires the close icon, sets up the WebView and
 * its clients, and then starts the load. onViewCreated applies vertical system insets, and onStart
 * then sizes and styles the window. The WebViewClient filters links by scheme and host, while
 * JavaScript alerts and confirms are shown as child AlertDialogFragments that receive the stored
 * setting data.
 */
package com.belnerex.sdk.greenp.v3.ui.view.dialog

import android.app.Dialog
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.fragment.app.DialogFragment

import com.belnerex.sdk.greenp.v3.AesTextCrypto
import com.belnerex.sdk.greenp.v3.ColorPalette
import com.belnerex.sdk.greenp.v3.ConfirmListener
import com.belnerex.sdk.greenp.v3.GreenpLog
import com.belnerex.sdk.greenp.v3.SettingData
import com.belnerex.sdk.greenp.v3.WebViewBinding
import com.belnerex.sdk.greenp.v3.model.api.config.GreenpApiConfig
import com.belnerex.sdk.greenp.v3.ui.EdgeInsetsHelper

import java.net.URL

import com.ixretor.whosfanglobal.R

/**
 * Full-screen dialog that loads a fixed page in a WebView and shows page alerts and confirms as
 * AlertDialogFragment dialogs.
 */
class WebDialogFragment : DialogFragment {
    private var sendActionListener: ConfirmListener? = null
    /**
     * Setting data handed to every alert and confirm dialog; it stays null when the system
     * recreates the fragment through the no-argument constructor.
     */
    private var _settingData: SettingData? = null

    /**
     * Private, so callers with setting data go through createBasicDialog.
     */
    private constructor(settingData: SettingData) {
        _settingData = settingData
    }

    /** For the system to recreate the dialog; the page is loaded again without setting data. */
    constructor()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.g_dialog_full);
        // With cancel disabled, the back press and outside touches leave the dialog open, so the
        // toolbar icon wired in initView is the way to close it.
        isCancelable = false

        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.g_dialog_web, container, false)

        val viewBinding: WebViewBinding = WebViewBinding.bind(view)
        initView(viewBinding)

        return view
    }

    private fun initView(viewBinding: WebViewBinding) {
        viewBinding.toolbarInclude.icon.backgroundTintList = ColorStateList.valueOf(ColorPalette.gr4_text_main)
        viewBinding.toolbarInclude.icon.setOnClickListener {
            this@WebDialogFragment.dismiss()
        }

        // 암호화된 주소 두 부분을 복호화해 이어 붙임
        val baseUrl = AesTextCrypto.decrypt("AQIDBAUGBwgJCgsM:rgSsB9m878BRhiJqUzXhjN9IfZL6ExyFVY4Nijz+W10=", AesTextCrypto.makeKey(GreenpApiConfig.Endpoints::class.java.simpleName))
        val setUrl = AesTextCrypto.decrypt("AQIDBAUGBwgJCgsM:vsd0KiXvMnzKcJaWVNCRMA==", AesTextCrypto.makeKey(GreenpApiConfig.Endpoints::class.java.simpleName))
        // The base part comes first and the second part is appended after it; the joined string is
        // what loadUrl receives.
        var url = ""
        url += baseUrl
        url += setUrl

        // init webview
        with(viewBinding.webView) {
            // JavaScript and DOM storage are enabled so the page's scripts can run, including the
            // alert and confirm calls handled by the chrome client below.
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true

            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)


                }

                // Returning true cancels the navigation, and returning false lets the WebView load
                // the link itself.
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    if (url == null)
                        return true

                    // Links with any other scheme are dropped without opening anything.
                    if (!url.startsWith("http://") && !url.startsWith("https://")) {
                        return true
                    }

                    GreenpLog.d("shouldOverrideUrlLoading loadUrl : $url")

                    // The host comes from java.net.URL; if the host is empty, the method falls
                    // through to return true, so the link is neither loaded nor opened.
                    val host = getDomainFromUrl(url).toString()
                    if (host.isNotEmpty()) {
                        if (!url.contains(host)) {
                            // Links sent here open in an external app through ACTION_VIEW, and the
                            // WebView stays on its current page.
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                            view?.context?.startActivity(intent)
                        } else {
                            return false
                        }
                    }

                    return true
                }
            }

            webChromeClient = object : WebChromeClient() {
                // Returning true tells the WebView the alert is handled here; the JavaScript
                // result is confirmed only when the user presses OK in the callback dialog.
                override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                    if (message != null) {
                        AlertDialogFragment.createCallbackDialog("웹 페이지 알림", "OK", message, _settingData, object : ConfirmListener {
                            override fun onConfirm() {
                                result?.confirm()
                            }
                        }).show(this@WebDialogFragment.childFragmentManager, "")
                    }
                    return true
                }

                override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                    if (message != null) {
                        // The confirm dialog receives the JsResult itself, so it is the one that
                        // confirms or cancels it.
                        AlertDialogFragment.createJsConfirmDialog(message, _settingData, result)
                            .show(this@WebDialogFragment.childFragmentManager, "")
                    }
                    return true
                }
            }

            loadUrl(url)
        }
    }

    override fun onStart() {
        super.onStart()

        dialog?.let {
            it.window?.apply {
                // This runs in onStart because the dialog window is ready by then; it fills the
                // screen over a blurred black background, sits at the bottom and uses the dialog
                // animation style.
                setBackgroundDrawable(ColorDrawable(ColorPalette.gr4_black_blur))
                setLayout(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                )
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                setGravity(Gravity.BOTTOM)
                setWindowAnimations(R.style.g_dialog_animation)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 웹뷰에 상하단 시스템 영역 인셋 반영
        EdgeInsetsHelper.checkInsetsVerticalEdge(view.findViewById<View>(R.id.g_privacy_info_webview)!!, activity = requireActivity())
    }

    ////////////////////////////////////////////////////////////////
    // Help
    ////////////////////////////////////////////////////////////////
    private fun getDomainFromUrl(url: String): String? {
        var host: String? = null
        try {
            val uri = URL(url)
            host = uri.host
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return host
    }

    ////////////////////////////////////////////////////////////////
    // Factory Method
    ////////////////////////////////////////////////////////////////
    companion object {
        /**
         * This is the only way to build an instance that carries setting data.
         */
        fun createBasicDialog(settingData: SettingData): WebDialogFragment {
            return WebDialogFragment(settingData)
        }
    }
}
