/*
 * Hosts a vote detail web page in a WebView fragment and bridges it to native code. newInstance
 * builds the page address and arguments, onCreate reads them back, and onViewCreated handles any
 * launch deep link, registers the JavaScript bridge and starts observing the view model. Page
 * calls to vote or participate go to the view model, whose result flows are collected while the
 * view is started and sent back to the page through JavaScript callbacks. Deep links caught by
 * VoteWebViewClient lead to comment writing or sharing. Both check the signed-in account first and
 * otherwise show a login prompt, whose follow-up event resumes the action through onEvent.
 */
package com.ixretor.whosfanglobal.vote.detail

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.Toast

import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.facebook.FacebookSdk
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.common.ToolbarCustomizer
import com.ixretor.whosfanglobal.common.dialog.fragment.BottomChooserDialogFragment
import com.ixretor.whosfanglobal.common.dialog.fragment.BottomChooserDialogFragment.ChooserItem
import com.ixretor.whosfanglobal.common.util.CommonUtils
import com.ixretor.whosfanglobal.common.util.ImageUtils
import com.ixretor.whosfanglobal.common.util.NetworkUtils
import com.ixretor.whosfanglobal.common.widget.WFToolbar
import com.ixretor.whosfanglobal.community.CommunityActivity
import com.ixretor.whosfanglobal.global.extenstions.loadJsCallback
import com.ixretor.whosfanglobal.global.usermanager.V4AccountManager
import com.ixretor.whosfanglobal.vote.VoteWriteCommentActivity
import com.ixretor.whosfanglobal.vote.detail.vm.IxretorVoteDetailViewModel
import com.ixretor.whosfanglobal.webview.IxretorWebViewFragment

import dagger.hilt.android.AndroidEntryPoint

import databinding.LoginWebViewBinding
import deeplink.DeepLinkRouter
import event.ContentEvent
import facebook.FacebookShareHandler

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

import result.ApiResult
import response.ApiResponse
import network.LikeService
import network.ServiceLocator
import share.CopyLinkShareHandler
import share.ShareHandler
import share.ShareUtils
import share.SystemShareHandler
import twitter.TwitterShareHandler
import webclient.HanteoWebViewClient

import java.io.FileNotFoundException
import java.util.Locale

/**
 * Holds voteId, the pending parent comment id and the comment depth as fields, so an action
 * stopped by the login prompt can be replayed with the same inputs.
 */
@AndroidEntryPoint
class IxretorVoteDetailFragment: IxretorWebViewFragment(), ToolbarCustomizer {
    /**
     * Read from the arguments in onCreate. If it stays null, the share paths skip the link request
     * and openWriteComment stops after the login check.
     */
    private var voteId: String? = null
    /**
     * Saved by openWriteComment before its login check, so onEvent can retry with the same parent
     * after sign-in.
     */
    private var pendingParentId: String? = null
    private val viewModel: IxretorVoteDetailViewModel by viewModels()
    /**
     * Saved together with pendingParentId. It starts at "0", the same default that handleDeepLink
     * uses when the depth query is missing.
     */
    private var commentDepth = "0"

    /**
     * Null only when there are no arguments; with arguments but no key it is false.
     */
    private val isHma: Boolean? by lazy {
        arguments?.getBoolean("vote_is_hma", false)
    }

    companion object {
        /**
         * Picks one of two hosts by isHma and puts the id in the last path segment. For example,
         * id 42 with code abc ends in /vote/detail/42?code=abc. The code is appended as it is,
         * without URL encoding.
         */
        fun newInstance(id: String, code: String?, deepLink: Uri?, isHma: Boolean): IxretorVoteDetailFragment {
            val lang = Locale.getDefault().language
            var url = when {
                isHma -> "https://awards.vote-app.example/vote/detail/$id"
                else -> "https://webview.vote-app.example/vote/detail/$id"
            }

            // The url has no query yet, so the code starts it.
            if (code != null) {
                url += "?code=$code"
            }
            val fragment = IxretorVoteDetailFragment()
            // The url is for the inherited url field; the vote id, launch deep link and flag are
            // read in later lifecycle steps.
            fragment.arguments = Bundle().apply {
                putString("url", url)
                putString("vote_id", id)
                putParcelable("vote_deeplink", deepLink)
                putBoolean("vote_is_hma", isHma)
            }
            return fragment
        }


        /**
         * Runs when the view model publishes a shared link. It hides the loading indicator that
         * some share paths show, then opens the chooser.
         */
        private fun handleShareLink(fragment: IxretorVoteDetailFragment, link: String) {
            fragment.hideLoadingAsync()
            fragment.showShareDialog(link)
        }
    }

    /**
     * Without a signed-in user detail it asks for login tagged vote_share, which onEvent later
     * matches to request the link again. Otherwise the chooser reports the chosen item to a
     * ShareChooserListener that holds the link.
     */
    private fun showShareDialog(link: String) {
        val account = V4AccountManager.accountDto
        if (account?.userDetail == null) {
            this@IxretorVoteDetailFragment.showLoginRequired("vote_share")
            return
        } else {
            val dialog = ShareUtils.createShareChooser(resources)
                dialog.setListener(ShareChooserListener(link))
            dialog.show(childFragmentManager, "dlg_share")
        }
    }


    /**
     * Sends every emitted link through handleShareLink.
     */
    private val shareObserver = Observer<String> { link ->
        handleShareLink(this, link)
    }

    inner class ShareChooserListener(private val shareLink: String) :
        BottomChooserDialogFragment.ChooserListener<ChooserItem> {
        /**
         * Maps chooser ids 0 to 3 to a share handler; any other id gives null and nothing is
         * shared. A share log is sent only when share returns true, using the handler's share
         * type, or SYS if that type is null.
         */
        override fun onItemChosen( item: ChooserItem, tag: String?) {
            val unit: ShareHandler? = when (item.itemId) {
                0 -> FacebookShareHandler()
                1 -> TwitterShareHandler()
                2 -> CopyLinkShareHandler()
                3 -> SystemShareHandler()
                else -> null
            }
            if (unit?.share(this@IxretorVoteDetailFragment, shareLink) == true) {
                val key = unit?.getShareType() ?: "SYS"
                ServiceLocator.getService(LikeService::class.java).sendShareLog(
                    "vote",
                    getVoteId(),
                    key
                )
            }
        }
    }



    /**
     * Forwards the response body to the page whether the call succeeded or failed, so the page
     * callback also receives error responses. A success with null data, an error whose data is not
     * an ApiResponse, and any other result state are dropped.
     */
    private val voteResultCollector = object : FlowCollector<ApiResult<ApiResponse<Any>>> {
        override suspend fun emit(value: ApiResult<ApiResponse<Any>>) {
            when (value) {
                is ApiResult.Success -> {
                    value.data?.let { sendVoteResult(it) }
                }
                is ApiResult.Error -> {
                    (value.data as? ApiResponse<Any>)?.let { sendVoteResult(it) }
                }
                else -> {
                }
            }
        }
    }

    /**
     * Same handling as voteResultCollector, but it replies through the participate callback.
     */
    private val participateResultCollector = object : FlowCollector<ApiResult<ApiResponse<Any>>> {
        override suspend fun emit(value: ApiResult<ApiResponse<Any>>) {
            when (value) {
                is ApiResult.Success -> {
                    value.data?.let { sendParticipateResult(it) }
                }
                is ApiResult.Error -> {
                    (value.data as? ApiResponse<Any>)?.let { sendParticipateResult(it) }
                }
                else -> {
                }
            }
        }
    }

    override fun createWebViewClient(): HanteoWebViewClient {
        return VoteWebViewClient(this)
    }

    override fun bindToolbar(toolbar: WFToolbar?) {
        toolbar?.visibility = View.GONE
    }

    override fun LoginWebViewBinding.onViewBound() {
        swipeRefresh.isEnabled = false
    }

    override fun LoginWebViewBinding.onBindingInflated() {
    }

    /**
     * Copies the page address into the inherited url field and keeps the vote id for the link and
     * comment requests.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            url = it.getString("url")
            voteId = it.getString("vote_id")
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1000 pairs with the call in openWriteComment. The page gets "11" on
        // RESULT_OK and "00" otherwise, and the returned parentCommentId decides which refresh
        // function is called.
        if (requestCode == 1000) {
            val parentId = data?.getStringExtra("parentCommentId")
            if (resultCode == Activity.RESULT_OK) {
                refreshReplySection2("11", parentId)
            } else {
                refreshReplySection2("00", parentId)
            }
        }
    }

    /**
     * Handles a launch deep link once the view exists, then sets up the JavaScript bridge, the
     * shared-link observer and the result flows.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val deeplink = arguments?.getParcelable<Uri>("vote_deeplink")
        if (deeplink != null) {
            handleDeepLink(deeplink)
        }
        registerJsInterface()
        observeViewModel()
        collectFlows()
    }

    private fun observeViewModel() {
        viewModel.sharedLink.observe(viewLifecycleOwner, shareObserver)
    }

    /**
     * repeatOnLifecycle starts both collectors each time the view reaches STARTED and cancels them
     * when it drops below STARTED, so results are only pushed to the page while it is visible.
     */
    private fun collectFlows() = viewLifecycleOwner.lifecycleScope.launch {
        viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {

            launch { viewModel.voteResult.collect(voteResultCollector) }
            launch { viewModel.participateResult.collect(participateResultCollector) }
        }
    }

    /**
     * Returns true when the link is consumed. With host vote, the second path segment picks the
     * action: a path of /x/comment with parentid 7 and depth 1 opens the writer with parent 7 and
     * depth 1, and /x/share requests a link. Host share also requests a link but shows loading
     * first.
     */
    fun handleDeepLink(uri: Uri): Boolean {
        when {
            "vote".equals(uri.host, ignoreCase = true) -> {
                // Removing the leading slash puts the action at index 1; for example, /abc/comment
                // splits into abc and comment.
                val path = (uri.path ?: "").removePrefix("/")
                val segments = path.split("/")
                val category = segments.getOrNull(0)
                val action   = segments.getOrNull(1)

                return when {
                    "comment".equals(action, ignoreCase = true) -> {
                        val parentId = uri.getQueryParameter("parentid")
                        val depth    = uri.getQueryParameter("depth") ?: "0"
                        openWriteComment(parentId, depth)
                        true
                    }
                    "share".equals(action, ignoreCase = true) -> {
                        // Both values are needed for the request. If either is missing, the link
                        // is still reported as handled, but nothing is requested.
                        if (url != null && this@IxretorVoteDetailFragment.voteId != null) {
                            viewModel.getSharedLink(voteId!!, url!!)
                        }
                        true
                    }
                    else -> false
                }
            }
            "share".equals(uri.host, ignoreCase = true) -> {
                showLoadingAsync()
                if (url != null && this@IxretorVoteDetailFragment.voteId != null) {
                    viewModel.getSharedLink(voteId!!, url!!)
                }
                return true
            }

            else -> return false
        }
    }

    /**
     * Without a parent id it calls refreshReplySection with the flag only. With a non-empty parent
     * id it calls refreshReReplySection and passes the id as an escaped JavaScript string.
     */
    private fun refreshReplySection2(boolUpdated: String, parentId: String?) {
        var url = "javascript:refreshReplySection('$boolUpdated')"
        if (parentId != null && parentId.isNotEmpty()) {
            url = "javascript:refreshReReplySection('$boolUpdated', ${toJsStringLiteral(parentId)})"
        }
        binding.webView.loadUrl(url)
    }

    private fun toJsStringLiteral(value: String): String {
        val sb = StringBuilder("'")
        for (c in value) {
            if (c.code < 128 && c.isLetterOrDigit()) {
                sb.append(c)
            } else {
                sb.append(String.format(Locale.ROOT, "\\u%04x", c.code))
            }
        }
        return sb.append("'").toString()
    }

    fun getVoteId(): String? {
        return voteId
    }

    /**
     * Exposed to page scripts as whosfanEventJs. Methods marked with JavascriptInterface are
     * called on a WebView background thread, not the main thread. A payload that is not a JSON
     * object makes the cast throw.
     */
    private fun registerJsInterface() {
        binding.webView.addJavascriptInterface(object {
            @JavascriptInterface
            fun participate(payload: String?) {
                if (payload == null) return
                val json = JsonParser.parseString(payload) as JsonObject
                viewModel.participate(json)
            }

            @JavascriptInterface
            fun vote(payload: String?) {
                if (payload == null) return
                val json = JsonParser.parseString(payload) as JsonObject
                viewModel.vote(json)
            }

            @JavascriptInterface
            @SuppressLint("StringFormatInvalid")
            @Throws(FileNotFoundException::class)
            fun getBase64(base64Data: String) {
                CommonUtils.logLongMessage(base64Data)
                // Normalize the base64 characters and take the part after the data URI prefix
                var image: String = base64Data.replace(" ", "+").replace("_", "/").replace("-", "+")
                // Input without a comma has no index 1, so this line throws.
                val imgBase: String = image.split(",")[1]
                val bitmap: Bitmap? = ImageUtils.decodeBase64(imgBase)
                // The file name comes from the current epoch minute, so two saves within the same
                // minute get the same name.
                val minute = CommonUtils.getEpochMinutes().toString() + ".jpg"
                if (bitmap != null) {
                    ImageUtils.saveImage(this@IxretorVoteDetailFragment.requireContext(), bitmap, minute)
                    Toast.makeText(context, getString(R.string.msg_complete_img_down, null), Toast.LENGTH_SHORT).show()
                    // The bitmap is also inserted into MediaStore so the send intent can pass its
                    // Uri. The read-permission flag lets the chosen app open that Uri.
                    val bitmapPath =
                        MediaStore.Images.Media.insertImage(context?.contentResolver, bitmap, minute, null)
                    val bitmapUri = Uri.parse(bitmapPath)
                    val sendIntent = Intent(Intent.ACTION_SEND)
                    sendIntent.setType("image/jpeg")
                    sendIntent.putExtra(Intent.EXTRA_STREAM, bitmapUri)
                    sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    startActivity(Intent.createChooser(sendIntent, ""))
                } else {
                    Toast.makeText(context, getString(R.string.msg_fail_img_down, null), Toast.LENGTH_SHORT)
                        .show()
                }
            }
        }, "whosfanEventJs")
    }

    /**
     * Passes the response to the page's window.afterVote through the loadJsCallback extension.
     */
    private fun sendVoteResult(it: ApiResponse<Any>) {
        binding.webView.loadJsCallback(it, "javascript:window.afterVote")
    }

    private fun sendParticipateResult(it: ApiResponse<Any>) {
        binding.webView.loadJsCallback(it, "javascript:window.afterParticipate")
    }

    /**
     * Parent and depth are saved before the login check so onEvent can repeat this call after
     * sign-in. Once login passes, a missing or empty vote id still stops the call.
     */
    private fun openWriteComment(parentId: String?, depth: String) {
        pendingParentId = parentId; commentDepth = depth
        val account = V4AccountManager.accountDto
        if (account?.userDetail == null) {
            showLoginRequired("vote_write_comment"); return
        }
        val voteId = voteId?.takeIf { it.isNotEmpty() } ?: return

        startActivityForResult(
            VoteWriteCommentActivity.newIntent(requireContext(), voteId, parentId, depth), 1000
        )
    }

    /**
     * Replays the action named by the event's nextAction, matching the tags given to
     * showLoginRequired. Events with any other action are ignored.
     */
    override fun onEvent(e: ContentEvent) {
        when {
            "vote_write_comment".equals(e.nextAction, ignoreCase = true) -> openWriteComment(pendingParentId, commentDepth)
            "vote_share".equals(e.nextAction, ignoreCase = true) -> {
                showLoadingAsync()
                if (url != null && this@IxretorVoteDetailFragment.voteId != null) {
                    viewModel.getSharedLink(voteId!!, url!!)
                }
            }
        }
    }

    /**
     * The fragment taken from the reference is cast to IxretorVoteDetailFragment, so this client
     * works only with that fragment.
     */
    class VoteWebViewClient(f: IxretorVoteDetailFragment) : HanteoWebViewClient(f) {
        /**
         * Returns false when the fragment or its context is gone, so the WebView loads normally.
         * Without network it opens the error screen and blocks the load. Links with the app scheme
         * go to handleDeepLink first, and the base client handles them if that returns false.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            val fragment: IxretorWebViewFragment? = getFragmentRef().get()
            if (fragment == null) return false
            if (fragment.getContext() == null) return false
            if (!NetworkUtils.isNetworkAvailable(fragment.getContext())) {
                CommonUtils.startErrorActivity(fragment.getContext(), 2)
                return true
            }
            var handled = false
            (fragment as IxretorVoteDetailFragment).let {
                val uri = Uri.parse(request?.url.toString())
                if ("whosfanglobal".equals(uri.scheme, ignoreCase = true)) {
                    handled = fragment.handleDeepLink(uri)
                }
                if (!handled) {
                    handled = super.shouldOverrideUrlLoading(view, request)
                }
                // Runs whatever handled says. The star id is the second path segment; for example,
                // /123 splits into an empty string and 123.
                if ("star".equals(uri.host, ignoreCase = true)) {
                    val segments = uri.path?.split("/")
                    val starId = Integer.parseInt(segments?.get(1).toString())
                    val communityIntent = CommunityActivity.newIntentForStarId(FacebookSdk.getApplicationContext(), starId)
                    fragment.activity?.startActivity(communityIntent)
                } else if ("star".equals(uri.host, ignoreCase = true)) {
                    DeepLinkRouter.route(uri = uri, fragment = fragment)
                }
            }
            return handled
        }
    }
}
