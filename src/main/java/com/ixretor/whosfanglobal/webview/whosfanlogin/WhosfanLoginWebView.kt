/*
 * Fragment that shows a login page in a WebView and signs the user in from it. Each navigation is
 * checked for a "code" query parameter, which is passed to the view model to request a token. The
 * view model's state flow drives completion: Success finishes at once, while Authorized first
 * migrates an SNS account when one is pending. Completion saves the tracker token, posts a
 * login-success event and closes the activity. The page can open the sign-up or password-change
 * screens through a JavaScript bridge.
 */
package com.ixretor.whosfanglobal.webview.whosfanlogin

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.ixretor.whosfanglobal.MainActivity
import com.ixretor.whosfanglobal.api.apiv4.AnalyticsTracker
import com.ixretor.whosfanglobal.global.AppPreferences
import com.ixretor.whosfanglobal.global.usermanager.V4AccountManager
import com.ixretor.whosfanglobal.login.SignUpActivity
import com.ixretor.whosfanglobal.whosfanlogin.WhosfanJoinActivity
import com.ixretor.whosfanglobal.whosfanlogin.WhosfanLoginState
import com.ixretor.whosfanglobal.webview.IxretorWebViewFragment
import event.ContentEvent
import dagger.hilt.android.AndroidEntryPoint
import databinding.LoginWebViewBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import webclient.HanteoWebViewClient

@AndroidEntryPoint
class WhosfanLoginWebView : IxretorWebViewFragment() {
    companion object {
        /**
         * The URL is stored under the "url" key, which loginUrl reads back lazily.
         */
        fun newInstance(url: String) =
            WhosfanLoginWebView().apply {
                arguments =
                    Bundle().apply {
                        putString("url", url)
                    }
            }
    }
    private val viewModel: WhosfanLoginWebViewViewModel by viewModels()
    /**
     * Null when the fragment has no arguments or no "url" entry, and it is handed to url as is.
     */
    private val loginUrl: String? by lazy { this.arguments?.getString("url") }
    /**
     * Kept so onDetach can remove it; when hosted in MainActivity it is created but never
     * registered.
     */
    private var backCallback: OnBackPressedCallback? = null

    class LoginWebViewClient(private val fragment: WhosfanLoginWebView) : HanteoWebViewClient(fragment) {
        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?,
        ): Boolean {
            // Every navigation is inspected: a redirect ending in "?code=abc" calls
            // requestToken("abc"), and one without a code only falls through to the base client.
            val uri = Uri.parse(request?.url.toString())
            val code = uri.getQueryParameter("code")

            code?.let { fragment.viewModel.requestToken(it) }

            // The code capture never blocks the page; whether the WebView loads the URL is left to
            // the base client's answer.
            return super.shouldOverrideUrlLoading(view, request)
        }
    }

    private fun registerBackCallback() {
        backCallback =
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    activity?.finish()
                }
            }.also { callback ->
                if (this.activity is MainActivity) {
                    // MainActivity에서는 Back callback을 등록하지 않음
                } else {
                    // Passing the fragment as owner lets the dispatcher drop the callback when the
                    // fragment is destroyed, on top of the explicit removal in onDetach.
                    requireActivity().onBackPressedDispatcher.addCallback(
                        this, // LifecycleOwner
                        callback,
                    )
                }
            }
    }

    override fun createWebViewClient(): HanteoWebViewClient = LoginWebViewClient(this)

    private fun collectFlows() =
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is bound to the view's lifecycle, so it pauses below STARTED and ends
            // when the view is destroyed.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect {
                    val state = it.state
                    when (state) {
                        LoginWebViewState.Success -> {
                            loginComplete()
                        }

                        LoginWebViewState.Authorized -> {
                            // When SNS auth info is pending, login is not finished here but handed
                            // to the migration instead.
                            if (V4AccountManager.snsAuthInfo != null) {
                                viewModel.migrateSNSAccount()
                            } else {
                                loginComplete()
                            }
                        }

                        else -> {}
                    }
                }
            }
        }

    private fun loginComplete() {
        val token = AnalyticsTracker.token
        // The token is saved before the activity closes, so later reads of "whosfan_login_token"
        // find it.
        AppPreferences.getInstance(requireContext()).putString("whosfan_login_token", token)

        CoroutineScope(Dispatchers.Main).launch {
            // 로그인 성공 이벤트 전달
            org.greenrobot.eventbus.EventBus.getDefault().post(ContentEvent("event_login_success"))
        }

        // If the fragment is already detached, activity is null and nothing is finished.
        activity?.finish()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Registering in onAttach means requireActivity already has a host to return.
        registerBackCallback()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The URL must be set before the base class builds its view from it.
        url = loginUrl
        collectFlows()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDetach() {
        super.onDetach()
        backCallback?.remove()
    }

    @SuppressLint("JavascriptInterface")
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Page scripts reach these methods as whosfanLoginJs.join() and
        // whosfanLoginJs.changePassword(); the WebView calls them on a background thread, not the
        // main thread.
        binding.webView.addJavascriptInterface(
            object {
                @JavascriptInterface
                fun join() {
                    startActivity(
                        SignUpActivity.createIntent(requireContext(), null, true),
                    )
                }

                @JavascriptInterface
                fun changePassword() {
                    startActivity(
                        WhosfanJoinActivity.createIntent(
                            requireContext(),
                            WhosfanLoginState.ChangePassword,
                        ),
                    )
                }

                @JavascriptInterface
                fun onLoginFailed() {
                }
            },
            "whosfanLoginJs",
        )
    }
}
