/*
 * Shows a full-screen, bottom-anchored dialog holding a WebView that loads a privacy page, with a
 * close button tinted from the SettingData passed in. The page URL is built by decrypting two
 * encrypted fragments and joining them; links and JavaScript alert/confirm calls are handled
 * inside the dialog. JavaScript alerts and confirms open GreenpMessgeDialog instances as child
 * fragments. The SettingData is kept across recreation as Gson JSON in the saved state.
 */
package com.belnerex.sdk.greenp.v3.ui.view.dialog

import android.app.Dialog
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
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
import com.belnerex.sdk.greenp.R
import com.belnerex.sdk.greenp.databinding.DialogPrivacyInfoBinding
import com.belnerex.sdk.greenp.v3.model.api.config.GreenpApiConfig
import com.belnerex.sdk.greenp.v3.model.entity.SettingData
import com.belnerex.sdk.greenp.v3.AesTextCrypto
import com.belnerex.sdk.greenp.v3.GreenpLog
import com.belnerex.sdk.greenp.v3.ui.view.listener.DialogActionListener
import com.google.gson.Gson
import java.net.URL

class GreenpPrivacyInfoDialog : DialogFragment {
    companion object {
        fun createBasicDialog(settingData: SettingData): GreenpPrivacyInfoDialog
            = GreenpPrivacyInfoDialog(settingData)
    }

    /**
     * Set either by the factory constructor or by onCreate from the saved state; initView reads
     * it, so one of these must run before the view is created.
     */
    private lateinit var _settingData: SettingData

    private constructor(settingData: SettingData) {
        _settingData = settingData
    }

    /** For the system to recreate the dialog; its setting data comes back from the saved state. */
    constructor()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the SettingData written by onSaveInstanceState when the system recreates the
        // dialog through the no-argument constructor.
        savedInstanceState?.getString("privacy_setting_data")?.let { _settingData = Gson().fromJson(it, SettingData::class.java) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("privacy_setting_data", Gson().toJson(_settingData))
    }

    private var sendActionListener: DialogActionListener? = null
    private fun getDomainFromUrl(urlString: String): String? {
        var domain: String? = null
        try {
            val url = URL(urlString)
            domain = url.host
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return domain
    }

    private fun initView(binding: DialogPrivacyInfoBinding) {
        // Color.parseColor throws IllegalArgumentException if btnColor is not a parsable color
        // string.
        binding.footer.closeButton.backgroundTintList = ColorStateList.valueOf(Color.parseColor(_settingData.btnColor))
        binding.footer.closeButton.setOnClickListener { dismiss() }

        var loadUrl = ""
        // Both fragments are decrypted with the same key, made from the simple name of
        // GreenpApiConfig.Endpoints, and appended in order.
        loadUrl += AesTextCrypto.decrypt("AQIDBAUGBwgJCgsM:rBYznSZymm2To8oT6JXRcQgkbRfPrw==", AesTextCrypto.makeKey(GreenpApiConfig.Endpoints::class.java.simpleName))
        loadUrl += AesTextCrypto.decrypt("AQIDBAUGBwgJCgsM:twYswiU63DSTsNoT55PZeA==", AesTextCrypto.makeKey(GreenpApiConfig.Endpoints::class.java.simpleName))

        binding.webView.apply {
            settings.apply {
                javaScriptEnabled = true
                domStorageEnabled = true
            }
            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) = super.onPageFinished(view, url)
                // Returning false lets the WebView load the URL itself; true blocks it.
                // Non-http(s) URLs, and a null URL, are blocked without any other action.
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    var isOverride = true
                    url?.let {
                        if(it.startsWith("http://") || it.startsWith("https://")) {
                            GreenpLog.d("shouldOverrideUrlLoading loadUrl : $it")
                            val urlDomain = getDomainFromUrl(it).toString()
                            if(urlDomain.isNotEmpty()) {
                                // A URL that contains its own host text stays in the WebView;
                                // otherwise it is handed to an ACTION_VIEW intent and the WebView
                                // load is blocked.
                                if(it.contains(urlDomain)) {
                                    isOverride = false
                                } else {
                                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                                    view?.context?.startActivity(intent)
                                }
                            }
                        }
                    }
                    return isOverride
                }
            }
            webChromeClient = object : WebChromeClient() {
                override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                    message?.let {
                        // "OK" is passed as the cancel-button text, so tapping it calls
                        // onConfirm(), which confirms the JS alert, and the message dialog then
                        // dismisses itself.
                        GreenpMessgeDialog.createCallbackDialog("웹 페이지 알림", "OK", message, _settingData, object: DialogActionListener {
                            override fun onConfirm() {
                                result?.confirm()
                            }
                        }).show(childFragmentManager, "")
                    }
                    // Returning true tells the WebView the alert is handled here, so the page
                    // waits until result is confirmed.
                    return true
                }
                override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                    message?.let {
                        // "OK" is the confirm button, which calls onConfirm(true), confirms the JS
                        // confirm and closes the dialog. "취소" is the cancel button, which calls
                        // onConfirm(), and that cancels the JS confirm.
                        val dialog = GreenpMessgeDialog.createMultiDialog("웹 페이지 확인", "OK", "취소", message, _settingData)
                        dialog.setActionHandleListener(object: DialogActionListener {
                            override fun onConfirm() {
                                result?.cancel()
                            }
                            override fun onConfirm(isConfirm: Boolean) {
                                if (isConfirm) {
                                    result?.confirm()
                                    // With a listener set, the message dialog's confirm button
                                    // only calls onConfirm(true) and does not close it, so the
                                    // dismiss is needed here.
                                    dialog.dismiss()
                                }
                            }
                        })
                        dialog.show(childFragmentManager, "")
                    }
                    return true
                }
            }
            loadUrl(loadUrl)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.privacy_dialog_theme)
        // Back presses and touches outside do not dismiss the dialog; only the close button does.
        isCancelable = false
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DialogPrivacyInfoBinding.inflate(inflater, container, false)
        initView(binding)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(Color.argb(0x80, 0x00, 0x00, 0x00)))
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.setGravity(Gravity.BOTTOM)
            window.setWindowAnimations(R.style.privacy_dialog_animation)
        }
    }
}
