/*
 * Shows the list of joined chats in a web view. A JavaScript bridge registered on the web view
 * passes calls into the view model, and each resume asks that view model to reload the list. The
 * fragment collects the view model's flows only while its view is started: script strings run in
 * the web view, message maps open MessageActivity, and error titles fill a text view. A separate
 * loading flag shows or hides the loading indicator.
 */
package com.ixretor.whosfanglobal.chat.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.ixretor.whosfanglobal.chat.vm.JoinedWhookListViewModel
import com.ixretor.whosfanglobal.webview.IxretorWebViewFragment
import com.ixretor.whosfanglobal.webview.WebViewBridge
import jsbridge.ChatJsBridge
import jsinterface.JsInterfaceName
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import util.CommonUtils

class JoinedWhookListFragment : IxretorWebViewFragment() {

    companion object {

        /**
         * Passes the URL through the arguments bundle under the key "url", so it is kept when the
         * fragment is re-created.
         */
        fun newInstance(url: String) : JoinedWhookListFragment {
            val bundle = Bundle()
            bundle.putString("url", url)

            return JoinedWhookListFragment().apply {
                arguments = bundle
            }
        }
    }

    private val chatViewModel: JoinedWhookListViewModel by viewModels()

    /**
     * Collection is tied to the view lifecycle: it starts each time the view reaches STARTED and
     * is cancelled when the view drops below that state.
     */
    private fun collectFlows() = viewLifecycleOwner.lifecycleScope.launch {
        viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            chatViewModel.apply {
                launch {
                    // Empty strings are filtered out, so an empty value means there is no script
                    // to run.
                    webViewFlow
                        .filter { it != "" }
                        .collect {
                            loadJs(it)
                        }
                }

                launch {
                    messageFlow.collect {
                        startChatActivity(it)
                    }
                }

                launch {
                    errorTitleFlow
                        .filter { it != "" }
                        .collect { title ->
                        CommonUtils.setText(binding.tvErrorTitle, title)
                    }
                }
            }
        }
    }

    /**
     * JS 파일 실행
     */
    private fun loadJs(js: String) {
        binding.webView.apply {
            // post queues loadUrl on the web view's message queue instead of running it directly
            // inside the collector.
            post {
                loadUrl(js)
            }
        }
    }

    /**
     * MessageActivity 로 이동
     */
    private fun startChatActivity(message: HashMap<String, String>) {
        // Returns early when the fragment is detached, because requireContext below would throw.
        if (context == null) {
            return
        }

        // Both groupId and roomIdx must be present, or the message is ignored.
        if (message["groupId"] != null && message["roomIdx"] != null) {
            val intent = MessageActivity.createIntent(requireContext(), message["groupId"]!!, message["roomIdx"]!!)
            val intent2 = Intent(intent)
            requireActivity().startActivity(intent2)
        }
    }

    override fun onPause() {
        WebViewBridge.pause(binding.webView)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the list reloads after returning from another screen.
        chatViewModel.loadJoinedWhookList()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The bridge gets the same view model, so calls from the page feed the flows collected
        // above.
        binding.webView.addJavascriptInterface(ChatJsBridge(chatViewModel), JsInterfaceName.get())
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)

        collectFlows()
        chatViewModel.loadingState.observe(viewLifecycleOwner) {
            if (it) showLoadingAsync() else hideLoadingAsync()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
