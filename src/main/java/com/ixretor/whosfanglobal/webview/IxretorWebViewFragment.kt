package com.ixretor.whosfanglobal.webview

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import response.ApiResponse
import webclient.HanteoWebChromeClient
import webclient.HanteoWebViewClient
import com.ixretor.whosfanglobal.MainActivity
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.common.ToolbarHost
import com.ixretor.whosfanglobal.common.dialog.fragment.AlertDialogFragment
import com.ixretor.whosfanglobal.common.util.CommonUtils
import com.ixretor.whosfanglobal.common.util.NetworkUtils
import com.ixretor.whosfanglobal.global.extenstions.evaluateCallback
import com.ixretor.whosfanglobal.global.usermanager.V4AccountManager
import com.ixretor.whosfanglobal.login.LoginActivity
import com.ixretor.whosfanglobal.webview.vm.IxretorWebViewModel
import dialog.AlertDialogBuilder
import event.ContentEvent
import event.LoginEvent
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import databinding.LoginWebViewBinding
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import deeplink.DeepLinkRouter
import result.ApiResult
import java.util.Locale

/**
 * Fragment for displaying web content with support for JavaScript bridge, back navigation, and swipe refresh.
 *
 * It handles:
 * - Loading web content from a URL with the package name appended
 * - JavaScript bridge communication between web and native code
 * - Back navigation management
 * - Swipe-to-refresh functionality
 * - Deep linking support
 * - Loading states
 *
 * The web view is configured with custom clients to handle navigation and
 * communication with the web application.
 */

open class IxretorWebViewFragment :
    Hilt_IxretorWebViewFragment<LoginWebViewBinding>(R.layout.frg_webview),
    ToolbarHost,
    AlertDialogFragment.AlertDialogListener, SwipeRefreshLayout.OnRefreshListener {

    // Navigation and state properties
    /**
     * The URL to load in the web view. Set from the fragment arguments.
     */
    protected var url: String? = null

    /**
     * Custom web view client, released when the fragment is destroyed.
     */
    private var webClient: HanteoWebViewClient? = null

    /**
     * Custom web chrome client, released when the fragment is destroyed.
     */
    private var chromeClient: HanteoWebChromeClient? = null

    /**
     * Flag indicating whether to show navigation controls (back/forward buttons).
     */
    private var showControl: Boolean = false

    /**
     * Flag indicating whether to show the header bar with title and navigation.
     */
    private var showHeader = false

    /**
     * The application package name, passed along with the loaded URL.
     */
    private var appPackage = ""

    /**
     * The application version used for cache handling.
     */
    protected val appVersion: String = "2.10.12"

    /**
     * The device language.
     */
    protected val language: String = Locale.getDefault().language

    /**
     * ViewModel for managing web view state.
     */
    val webViewModel: IxretorWebViewModel by viewModels()

    /**
     * Back press callback for handling navigation and exit logic.
     */
    private var backCallback: OnBackPressedCallback? = null

    /**
     * Sets up back press handling for web view navigation and exit logic.
     * The callback is not registered when hosted by MainActivity.
     */
    private fun registerBackCallback() {
        // The callback is built even under MainActivity, so backCallback is non-null there, but it
        // only takes effect once added to the dispatcher below.
        backCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                handleBack()
            }
        }

        // Under MainActivity nothing is added, so back presses there never reach handleBack
        // through this callback.
        if (activity is MainActivity) return

        // Passing the fragment as owner lets the dispatcher disable this callback while the
        // fragment is below STARTED and remove it when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backCallback!!)
    }

    /**
     * Collects view model results and account manager events while the view is started.
     */
    private fun collectFlows() = viewLifecycleOwner.lifecycleScope.launch {
        // Collection is cancelled on stop and restarted on start, so emissions while stopped are
        // not handled by these collectors.
        viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            // Collect API results from the ViewModel
            launch {
                webViewModel.results.collect { result ->
                    when (result) {
                        is ApiResult.Success -> {
                            // A success with null data sends nothing to the page.
                            result.data?.let { handleResponse(it) }
                        }
                        is ApiResult.Loading -> Unit
                        is ApiResult.Error -> {
                            // An error that still carries a response is passed to the page just
                            // like a success; an error without one is dropped.
                            (result.data as? ApiResponse<HashMap<String, Any>>)?.let { handleResponse(it) }
                        }
                        else -> Unit
                    }
                }
            }

            // Show a reward-granted dialog for each emission of the account manager
            launch {
                // Every emission received while started shows a new dialog; its empty tag never
                // matches "dlg_login", so a positive click only dismisses it.
                V4AccountManager.loginStateFlow.collect {
                    AlertDialogBuilder().apply {
                        setMessage("보상 지급 완료")
                        setNegativeButton(0)
                    }
                        .build()
                        .apply { setListener(this@IxretorWebViewFragment) }
                        .show(childFragmentManager, "")
                }
            }
        }
    }

    /**
     * Initializes WebView settings and clients for web content display.
     * Sets up WebView client for navigation handling, Chrome client for UI events,
     * and JavaScript bridge for native integration.
     */
    private fun setupWebView() {
        val vm = webViewModel
        vm.configureWebSettings()
        // getBinding() returns what bindViews() stored, so bindViews() must run before this
        // method.
        vm.addJavascriptInterFace(vm.binding.webView, this)
        binding.webView.run {
            // createWebViewClient() is open so subclasses can supply their own client.
            webViewClient = createWebViewClient().also { webClient = it }
            webChromeClient = HanteoWebChromeClient(this@IxretorWebViewFragment).also { chromeClient = it }
        }
    }

    /**
     * Reads URL, control visibility and header visibility from the fragment arguments.
     */
    private fun readArguments() = arguments?.let {
        // Missing keys give a null url and false flags.
        url = it.getString("url")
        showControl = it.getBoolean("show_control", false)
        showHeader = it.getBoolean("show_header", false)
    }

    /**
     * Hides the loading view on the UI thread.
     */
    fun hideLoadingAsync() {
        // If the fragment is detached, activity is null and the loading view stays as it is.
        activity?.runOnUiThread {
            binding.loading.loadingView.visibility = View.GONE
        }
    }

    /**
     * Binds the fragment to data binding and updates the header visibility.
     */
    private fun bindViews() {
        binding.fragment = this
        binding.header.visibility = if (showHeader) View.VISIBLE else View.GONE

        // setupWebView() reads this binding back from the view model.
        webViewModel.binding = binding
    }

    /**
     * Reloads the given web view.
     */
    private fun reloadWebView(webView: WebView) {
        webView.reload()
    }

    /**
     * Configures swipe-to-refresh for the web view. It starts disabled.
     */
    private fun setupSwipeRefresh() = binding.swipeRefresh.run {
        // While disabled, the pull gesture does nothing; onRefresh() can still be called directly,
        // as the login event does.
        isEnabled = false
        setOnRefreshListener(this@IxretorWebViewFragment)
        setColorSchemeResources(R.color.point)
    }

    /**
     * Shows the loading view on the UI thread.
     */
    fun showLoadingAsync() {
        activity?.runOnUiThread {
            binding.loading.loadingView.visibility = View.VISIBLE
        }
    }

    /**
     * Shows a dialog asking the user to log in, carrying the action to run afterwards.
     */
    fun showLoginRequired(nextAction: String?) {
        val args = Bundle().apply {
            putString("nextAction", nextAction)
        }
        // The "dlg_login" tag and the "nextAction" extra are read back in onPositiveClick.
        AlertDialogBuilder()
            .setMessage(R.string.msg_login_required)
            .setPositiveButton(R.string.ok)
            .setNegativeButton(R.string.cancel)
            .setArguments(args)
            .build()
            .show(childFragmentManager, "dlg_login")
    }

    /**
     * Returns true when web history absorbed the press and false when the screen is closed
     * instead.
     */
    override fun handleBack(): Boolean {
        if (!binding.webView.canGoBack()) {
            closeWebView()
            return false
        }
        goBack()
        return true
    }

    override fun onDismissed(dlg: Dialog, tag: String) {
        onDialogDismissed(dlg, tag, null)
    }

    open fun onDialogDismissed(dlg: Dialog, tag: String, args: Bundle?) {
        dlg.dismiss()
    }

    /**
     * Runs once the page view is set up and its first URL is requested.
     */
    protected open fun onWebViewReady() {
    }

    private fun setupDisplay(binding: LoginWebViewBinding) {
        binding.controlLayout.visibility = if (showControl) View.VISIBLE else View.GONE
    }

    private fun setupListeners(binding: LoginWebViewBinding) {
        binding.backButton.setOnClickListener { goBack() }
        binding.forwardButton.setOnClickListener { goForward() }
    }

    override fun onPositiveClick(dlg: Dialog, tag: String, bundle: Bundle?) {
        dlg.dismiss()
        // The tag is compared ignoring case, and other dialogs are only dismissed.
        if ("dlg_login".equals(tag, true)) {
            val next = bundle?.getString("nextAction")
            val intent = LoginActivity.createIntentWithAction(requireContext(), next)
            startActivity(intent)
        }
    }

    /**
     * Passes an API response back to the web page through window.afterExchange.
     */
    protected fun handleResponse(response: ApiResponse<HashMap<String, Any>>) {
        // The page must define window.afterExchange for the response to be delivered.
        binding.webView.evaluateCallback(
            response,
            "javascript:window.afterExchange"
        )
    }

    protected open fun createWebViewClient(): HanteoWebViewClient {
        return HanteoWebViewClient(this)
    }

    /**
     * Loads the fragment's URL, if one was given.
     */
    protected open fun loadInitialUrl() {
        url?.let { binding.webView.loadUrl(it) }
    }

    /**
     * Registered here and removed in onDetach, so the pair follows attachment.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        registerBackCallback()
    }

    /**
     * Initializes the fragment and sets up EventBus subscription.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The guard keeps the fragment from being registered twice, which EventBus rejects with an
        // exception.
        with(EventBus.getDefault()) {
            if (!isRegistered(this@IxretorWebViewFragment)) {
                register(this@IxretorWebViewFragment)
            }
        }

        // Safe here because onCreate runs after onAttach.
        appPackage = requireContext().packageName
        readArguments()
    }

    /**
     * Creates and configures the web view user interface components.
     * Sets up data binding, binds views, configures swipe refresh,
     * and initializes web view settings and clients.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // super inflates the binding, so every step below relies on it; bindViews() must precede
        // setupWebView().
        return super.onCreateView(inflater, container, savedInstanceState).also {
            binding.fragment = this
            showLoadingAsync()
            bindViews()
            setupSwipeRefresh()
            setupWebView()
            setupDisplay(binding)
        }
    }

    /**
     * Validates URL presence, checks network connectivity, loads the URL with parameters,
     * updates navigation buttons, clears cache on version change, and sets up flows and listeners.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a url nothing is loaded and no flows or listeners are set up.
        if (url == null) return

        // The error screen is started, but loading still continues below.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            CommonUtils.startErrorActivity(context, 2)
        }

        with(webViewModel) {
            // url is known to be non-null because of the check above.
            loadUrl(withPackageParam(url!!, appPackage))
            updateNavigationButtons()
            clearCacheOnVersionChange(requireContext(), appVersion)
        }
        collectFlows()
        setupListeners(binding)
        onWebViewReady()
    }

    /**
     * Releases web client and chrome client resources
     * and unregisters the fragment from EventBus events.
     */
    override fun onDestroy() {
        super.onDestroy()
        webClient?.destroy()
        chromeClient?.release()
        EventBus.getDefault().unregister(this@IxretorWebViewFragment)
    }

    /**
     * Removes the back press callback when the fragment is detached.
     */
    override fun onDetach() {
        super.onDetach()
        backCallback?.remove()
    }

    /**
     * Reloads the page when a login event arrives.
     */
    @Subscribe
    open fun onEvent(event: LoginEvent) {
        onRefresh()
    }

    /**
     * Responds to swipe-to-refresh gesture by reloading the web view.
     * Schedules a refresh operation on the web view to reload the current content.
     */
    override fun onRefresh() {
        with(binding.webView) {
            // EventBus delivers on the posting thread by default, so posting keeps the reload on
            // the WebView's UI thread.
            post { reloadWebView(this) }
        }
    }

    /**
     * Routes the pending deep link for "next_deep_webview" events, otherwise loads the initial URL.
     */
    @Subscribe
    open fun onEvent(event: ContentEvent) {
        // Any other action reloads the raw url, without the package parameter added in
        // onViewCreated; the deep link does nothing if there is no client or no URI.
        if ("next_deep_webview" != event.nextAction) loadInitialUrl()
        else webClient?.deepLinkUri()?.let { DeepLinkRouter.route(uri = it, fragment = this) }
    }

    /**
     * Navigates back in the web view history.
     */
    fun goBack() {
        binding.webView.goBack()
    }

    /**
     * Navigates forward in the web view history.
     */
    fun goForward() {
        binding.webView.goForward()
    }

    /**
     * Closes the web view screen.
     */
    fun closeWebView() {
        CommonUtils.finishFragmentActivity(this)
    }

    companion object Factory {

        /**
         * Creates a new instance of IxretorWebViewFragment with the specified parameters.
         *
         * @param url The URL to load in the web view.
         * @param showControl Whether to show navigation controls.
         * @param showHeader Whether to show the header bar.
         * @return A configured IxretorWebViewFragment instance.
         */
        fun newInstance(url: String?, showControl: Boolean, showHeader: Boolean): IxretorWebViewFragment {
            // This always builds the base class, so subclasses need their own factory; a null url
            // leaves the page unloaded.
            return IxretorWebViewFragment().apply {
                arguments = Bundle().apply {
                    putString("url", url)
                    putBoolean("show_control", showControl)
                    putBoolean("show_header", showHeader)
                }
            }
        }
    }
}
