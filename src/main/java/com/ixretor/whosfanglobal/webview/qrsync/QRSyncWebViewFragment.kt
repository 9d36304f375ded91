/*
 * Hosts a web page that confirms a QR session sync, and links that page to QRSyncViewModel through
 * a JavaScript bridge. The session id and redirect flag come from the fragment arguments, and the
 * session id is handed to the view model in onCreate. When the page calls
 * initWhosfanRequiredParameters, the bridge asks the view model for the service name and sends
 * device and user parameters back to the page. Flows from the view model then drive the rest: a
 * non-blank service name pushes the nickname to the page, allowSync starts the sync, and a QR code
 * emission either ends the activity or opens the code. A success or failure state shows a dialog,
 * and closing that dialog ends the activity.
 */
package com.ixretor.whosfanglobal.webview.qrsync

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import androidx.annotation.StringRes
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.api.apiv4.AnalyticsTracker
import com.ixretor.whosfanglobal.common.util.CommonUtils
import com.ixretor.whosfanglobal.global.extenstions.sendJsonToWebView
import com.ixretor.whosfanglobal.global.usermanager.V4AccountManager
import dagger.hilt.android.AndroidEntryPoint
import dialog.AlertDialogBuilder
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.Locale

@AndroidEntryPoint
class QRSyncWebViewFragment : Hilt_QRSyncWebViewFragment() {
    private val viewModel: QRSyncViewModel by viewModels()
    /**
     * Read once from the arguments, and null when the fragment was not built through newInstance.
     */
    private val sessionId by lazy { arguments?.getString(ARG_SESSION_ID) }
    /**
     * Runs on each non-blank service name that is collected, so the page gets the latest value
     * together with the account's current nickname.
     */
    private fun pushNicknameAndServiceName() {
        val nicknameAndServiceName = JSONObject().apply {
            put("whosfanUserNickname", V4AccountManager.accountDto?.userDetail?.nickname)
            put("thirdPartyServiceName", viewModel.serviceName.value)
        }
        binding.webView.sendJsonToWebView(nicknameAndServiceName, "javascript:setNicknameAndServiceName")
    }

    /**
     * The dialog is shown on the child fragment manager, so dismissing it reaches
     * onDialogDismissed below.
     */
    private fun showResultDialog(@StringRes messageRes: Int) {
        AlertDialogBuilder()
            .setMessage(messageRes)
            .build()
            .show(childFragmentManager, TAG_QR_SYNC)
    }

    /**
     * Any dialog dismissal finishes the host activity, so both the success and the failure message
     * end the flow.
     */
    override fun onDialogDismissed(dlg: Dialog, tag: String, which: Bundle?) {
        super.onDialogDismissed(dlg, tag, which)
        activity?.finish()
    }

    /**
     * Nullable: with no arguments it is null, and null does not match the false check further
     * down.
     */
    private val redirect by lazy { arguments?.getBoolean(ARG_REDIRECT) }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the page asks for the service name, because getServiceNameBySessionId
        // relies on the stored session.
        sessionId?.let { viewModel.setSessionId(it) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // repeatOnLifecycle cancels these collectors when the view drops below STARTED and
        // restarts them on return, so pushes and navigation happen only while the view is started.
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    // Blank values are skipped, so an empty starting value does not push to the
                    // page.
                    viewModel.serviceName
                        .filter { it.isNotBlank() }
                        .collect {
                            pushNicknameAndServiceName()
                        }
                }

                launch {
                    viewModel.qrCode
                        .filter { it.isNotBlank() }
                        .collect {
                            // newInstance(id, false) finishes the activity. A true flag, or a null
                            // one from missing arguments, opens the QR code as a VIEW URI.
                            if (redirect == false) {
                                activity?.finish()
                            } else {
                                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it)))
                            }
                        }
                }

                launch {
                    // Statuses other than Success and Failure are ignored.
                    viewModel.uiState.collect { uiState ->
                        if (uiState.status == UiStatus.Failure) {
                            showResultDialog(R.string.qr_sync_invalid_session)
                        } else if (uiState.status == UiStatus.Success) {
                            showResultDialog(R.string.qr_sync_complete)
                        }
                    }
                }
            }
        }

        url = "https://link.service.example/SSO/verify.html"
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    @SuppressLint("JavascriptInterface")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The page calls the methods below through this name.
        val interfaceName = JavascriptBridge.interfaceName

        binding.webView.addJavascriptInterface(object : JavascriptBridge() {
            @JavascriptInterface
            fun initWhosfanRequiredParameters() {
                // This lookup does not return the name here. It arrives later through the
                // serviceName collector.
                viewModel.getServiceNameBySessionId()

                // Posting defers the push until after this bridge call returns.
                val handler = Handler()
                handler.post {
                    pushRequiredParameters()
                }
            }

            private fun pushRequiredParameters() {
                // The payload carries the token, OS, app version, language, package, and the time
                // zone offset as seconds in a string, for example "32400" for UTC+9.
                val requiredParameter = buildString {
                    append("{")
                    append("\"userToken\": \"")
                    append(AnalyticsTracker.token)
                    append("\",")
                    append("\"os\": \"ANDROID\",")
                    append("\"appVersion\": \"")
                    append("2.10.12")
                    append("\",")
                    append("\"lang\": \"")
                    append(Locale.getDefault().language)
                    append("\",")
                    append("\"package\": \"")
                    append(context?.packageName)
                    append("\",")
                    append("\"gmt\": \"")
                    append(CommonUtils.getTimeZoneOffsetSeconds().toString())
                    append("\"")
                    append("}")
                }

                val jsString = "javascript:window.setWhosfanRequiredParameters('$requiredParameter')"

                // loadUrl is posted to the WebView so it runs on the view's thread.
                binding.webView.post {
                    loadJavascript(jsString)
                }
            }

            @JavascriptInterface
            fun cancelSync() {
                activity?.finish()
            }

            @JavascriptInterface
            fun allowSync() {
                // The result comes back through the qrCode and uiState collectors in onCreateView.
                viewModel.qrSync()
            }

            private fun loadJavascript(jsString: String) {
                binding.webView.loadUrl(jsString)
            }
        }, interfaceName)
    }

    companion object {
        val ARG_SESSION_ID = "arg_session_id"
        val ARG_REDIRECT = "arg_redirect"
        private val TAG_QR_SYNC = "tag_qr_sync"

        /**
         * Both values are stored as arguments; passing false for redirect makes a received QR code
         * finish the activity instead of being opened.
         */
        fun newInstance(sessionId: String, redirect: Boolean): QRSyncWebViewFragment {
            return QRSyncWebViewFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_SESSION_ID, sessionId)
                    putBoolean(ARG_REDIRECT, redirect)
                }
            }
        }
    }
}
