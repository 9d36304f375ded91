/*
 * Shows the service terms and privacy policy pages in two web views, each with a required
 * agreement checkbox, and runs account sign-up once both boxes are ticked. A confirm tap or a
 * LoginEvent reaches proceedToJoin, which either opens WhosfanJoinActivity or asks the view model
 * for a client token. Flows collected while the view is started chain the later steps: a token
 * result of 100 builds and sends a JoinRequest, a join result of 100 updates the account and logs
 * in, and a login result of 100 reloads the user profile and swaps in FollowFragment. authInfo,
 * read from the arguments in onCreate, feeds every step after the token.
 */
package com.ixretor.whosfanglobal.login

import android.os.Build
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.api.apiv4.AnalyticsTracker
import com.ixretor.whosfanglobal.api.apiv4.JoinRequest
import com.ixretor.whosfanglobal.common.ScreenBinder
import com.ixretor.whosfanglobal.common.util.CommonUtils
import com.ixretor.whosfanglobal.common.util.DateFormatUtils
import com.ixretor.whosfanglobal.common.util.StringUtils
import com.ixretor.whosfanglobal.common.util.appendColored
import com.ixretor.whosfanglobal.common.util.formatDate
import com.ixretor.whosfanglobal.global.getAdvertisingIdInfo
import com.ixretor.whosfanglobal.common.widget.WFToolbar
import com.ixretor.whosfanglobal.global.WFApplication
import com.ixretor.whosfanglobal.global.usermanager.V4AccountManager
import com.ixretor.whosfanglobal.login.vm.ServiceAgreeViewModel
import com.ixretor.whosfanglobal.snsauth.SNSAuthInfo
import com.ixretor.whosfanglobal.star.follow.view.fragment.FollowFragment
import com.ixretor.whosfanglobal.whosfanlogin.WhosfanJoinActivity
import com.ixretor.whosfanglobal.whosfanlogin.WhosfanLoginState
import dagger.hilt.android.AndroidEntryPoint
import databinding.FragmentServiceAgreeBinding
import dialog.AlertDialogBuilder
import event.ContentEvent
import event.LoginEvent
import java.util.Locale
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import result.ApiResult

@AndroidEntryPoint
class ServiceAgreeFragment : Hilt_ServiceAgreeFragment<FragmentServiceAgreeBinding>(R.layout.frg_service_agree), ScreenBinder, CompoundButton.OnCheckedChangeListener {
    /**
     * Parsed from the arguments in onCreate; buildJoinRequest, onJoinSuccess and
     * showFollowFragment all read it, and onJoinSuccess dereferences it with !!, so it must be set
     * before a join succeeds.
     */
    private var authInfo: SNSAuthInfo? = null
    /**
     * Filled by setupCheckboxRow; validateAndSubmit falls back to a view lookup while these are
     * still null.
     */
    private var serviceCheckBox: CheckBox? = null
    private var privacyCheckBox: CheckBox? = null

    /**
     * Is null when the fragment has no arguments, so only an explicit true takes the shortcut in
     * proceedToJoin.
     */
    private val fromWhosfanLogin by lazy { arguments?.getBoolean(ARG_FROM_WHOSFAN_LOGIN) }
    private val viewModel: ServiceAgreeViewModel by viewModels()

    /**
     * Handles the join response: the progress is hidden first, then the numeric text code chooses
     * the outcome. For example, a data value of "811" becomes 811 and shows the duplicated-email
     * alert, "100" moves on to onJoinSuccess, and an ApiResult.Error shows the generic failure
     * alert.
     */
    private val joinResultCollector = FlowCollector<ApiResult<String>> { result ->
        CommonUtils.hideFragmentProgress(this@ServiceAgreeFragment)
        when (result) {
            is ApiResult.Success -> {
                if (result.data == null) showJoinError(null)
                when (result.data?.toInt()) {
                    100 -> onJoinSuccess()
                    811 -> showJoinError("EMAIL_DUPLICATE")
                    else -> showJoinError(null)
                }
            }
            is ApiResult.Error -> {
                showJoinError(null)
            }
            else -> Unit
        }
    }

    /**
     * Wires the confirm button once the binding exists, before onViewBound runs.
     */
    override fun FragmentServiceAgreeBinding.onBindingInflated() {
        binding.layoutBottom.btnConfirm.setOnClickListener(this@ServiceAgreeFragment::onAgreeButtonClick)
    }

    override fun FragmentServiceAgreeBinding.onViewBound() {
        // The language code is added to both policy page requests, so the pages follow the device
        // language.
        val locale = Locale.getDefault().language

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setupCheckboxRow(binding.layoutServiceTerms.root, getString(R.string.service_terms))
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setupCheckboxRow(binding.layoutPrivacyPolicy.root, getString(R.string.privacy_policy))
        }

        loadPolicyPage("http://play.policy-site.example/policy/service?from=app&lang=$locale", binding.layoutServiceTerms.root)
        loadPolicyPage("http://play.policy-site.example/policy/privacy?from=app&lang=$locale", binding.layoutPrivacyPolicy.root)

        // Selecting the label keeps it in its selected state, which can drive selector drawables
        // or marquee scrolling.
        binding.layoutBottom.txtConfirm.isSelected = true

        collectFlows()
    }

    /**
     * Receives the login result code from resultFlow; 100 finishes sign-up through
     * onJoinCompleted, and every other code shows the generic failure alert.
     */
    private fun handleResultCode(code: Int) {
        when (code) {
            100 -> {
                onJoinCompleted()
            }
            else -> {
                showJoinError(null)
            }
        }
    }

    /**
     * The collectors are bound to the view lifecycle and restart on every return to STARTED, so
     * results emitted while the view is stopped are collected again only after it starts.
     */
    private fun collectFlows() = viewLifecycleOwner.lifecycleScope.launch {
        viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {

            // loading
            launch {
                // true shows the fragment progress and false hides it, so the view model controls
                // the spinner during its calls.
                viewModel.cancelState.collect { isLoading ->
                    if (isLoading) {
                        CommonUtils.showFragmentProgress(this@ServiceAgreeFragment)
                    } else {
                        CommonUtils.hideFragmentProgress(this@ServiceAgreeFragment)
                    }
                }
            }

            // 로그인 결과
            launch {
                viewModel.resultFlow.collect { result ->
                    if (result is ApiResult.Success && result.data is String) {
                        // data has been checked to be a String; a non-numeric value would make
                        // toInt throw.
                        handleResultCode(result.data.toInt())
                    }
                }
            }

            // 클라이언트 토큰 결과
            launch {
                viewModel.clientTokenFlow.collect { apiResult ->
                    if (apiResult is ApiResult.Success) {
                        // Only a code of 100 starts the join request; any other success code shows
                        // the failure alert, while non-success results are ignored here.
                        if (apiResult.data?.toInt() == 100) {
                            val request = buildJoinRequest()
                            viewModel.join(request)
                        } else {
                            showJoinError(null)
                        }
                    }
                }
            }

            // 회원 가입 결과
            launch {
                viewModel.joinFlow.collect(joinResultCollector)
            }
        }
    }

    private fun onToolbarMenuItem(item: Int) {
        when (item) {
            R.id.ab_back -> {
                CommonUtils.finishFragmentActivity(this)
            }
        }
    }

    /**
     * Runs once the terms are accepted, or straight from a LoginEvent, which does not go through
     * the checkbox check.
     */
    private fun proceedToJoin() {
        // from Whosfan Login
        if (fromWhosfanLogin==true) {
            // With the flag set, sign-up is handed to the join activity in its Join state and this
            // screen's activity closes; no token request is made.
            startActivity(WhosfanJoinActivity.createIntent(requireContext(), WhosfanLoginState.Join))
            CommonUtils.finishFragmentActivity(this)
            return
        }

        CommonUtils.showFragmentProgress(this)

        // 클라이언트 토큰 요청
        AnalyticsTracker.reset()

        // The answer comes back through clientTokenFlow, collected in collectFlows.
        viewModel.getClientToken()
    }

    /**
     * Keeps the row's progress view visible until the web view reports that the page has finished
     * loading.
     */
    private class ProgressWebViewClient(val progress: View) : WebViewClient() {

        override fun onPageFinished(view: WebView, url: String) {
            progress.visibility = View.GONE
        }
    }

    private fun loadPolicyPage(url: String, view: View?) {
        // Both lookups use !!, so a row without web_view or progress views throws here.
        val webView = view!!.findViewById<WebView>(R.id.web_view)!!
        val progress = view.findViewById<View>(R.id.progress)!!

        progress.visibility = View.VISIBLE
        webView.webViewClient = ProgressWebViewClient(progress)
        webView.loadUrl(url)
    }

    /**
     * Runs from a coroutine that is not tied to this fragment's lifecycle, so the isAdded check
     * stops the transaction after the fragment has been removed.
     */
    private fun showFollowFragment() {

        // if fragment is not added to an activity, cancel this task.
        if (!this.isAdded) return

        CommonUtils.hideFragmentProgress(this@ServiceAgreeFragment)

        if (activity != null) {
            val followFragment = FollowFragment.newInstance(authInfo)
            val fm = requireActivity().supportFragmentManager
            val trans = fm.beginTransaction()
            // Replaces the shared pnl_content container, so this fragment is swapped out for
            // FollowFragment with the same auth info.
            trans.replace(R.id.pnl_content, followFragment, "FollowFragment")
            // Lets the commit go through even after the activity state has been saved, at the cost
            // of losing the change if that state is later restored.
            trans.commitAllowingStateLoss()
        }
    }

    private fun onAgreeButtonClick(view: View) {
        validateAndSubmit()
    }

    @Subscribe
    fun onEvent(event: LoginEvent) {
        // A posted LoginEvent reaches this through EventBus while the fragment is registered, from
        // onCreate until onDestroy.
        proceedToJoin()
    }

    // 가입 완료
    private fun onJoinCompleted() {
        val locale = Locale.getDefault().language

        // 계정 매니저 업데이트
        CoroutineScope(Dispatchers.Main).launch(CoroutineExceptionHandler { _, _ -> }) {

            // 유저 프로파일 정보
            val result = V4AccountManager.getUserInfo(locale)

            // ContentEvent is posted only when a profile came back, yet the follow screen is shown
            // either way.
            if (result != null) {
                EventBus.getDefault().post(ContentEvent())
            }

            showFollowFragment()
        }
    }

    /**
     * Hides any progress and maps a case-insensitive error key to an alert; only EMAIL_DUPLICATE
     * has its own message, and every other key or null shows msg_failed.
     */
    private fun showJoinError(error: String?) {
        CommonUtils.hideFragmentProgress(this)
        when {
            "EMAIL_DUPLICATE".equals(error, true) -> {
                showAlert(R.string.msg_duplicated_email)
            }

            "JOIN_DUPLICATE".equals(error, true) -> {
                showAlert(R.string.msg_failed)
            }

            else -> {
                showAlert(R.string.msg_failed)
            }
        }
    }

    // 회원 가입 성공
    private fun onJoinSuccess() {

        // 계정 매니저 업데이트
        val options = V4AccountManager.accountDto
        // Stores the current account data with the join type and SNS user id before the automatic
        // login.
        V4AccountManager.updateAccount(options, authInfo!!.joinType.value, authInfo!!.userId)

        AnalyticsTracker.reset()

        // 자동 로그인
        CoroutineScope(Dispatchers.Main).launch {
            // The login result arrives through resultFlow and is handled by handleResultCode.
            viewModel.login(authInfo!!.joinType.value, authInfo!!.userId)
        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    private fun setupCheckboxRow(container: ViewGroup?, labelText: String) {
        // On API 23 and up the point colour is read from the theme-free overload; pointColor stays
        // null below that, and then no asterisk is added.
        val pointColor = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            resources.getColor(R.color.point_darker, null)
        } else null

        // For example, a label of "Service terms" becomes "Service terms *" with the asterisk in
        // the point colour.
        val label = SpannableStringBuilder(labelText).apply {
            if (pointColor != null) StringUtils.appendColored(
                this,
                " *",
                pointColor
            )
        }

        container!!.findViewById<TextView>(R.id.txt_title)!!.text = label
        val checkbox = container.findViewById<CheckBox>(R.id.checkbox)!!.apply {
            this.setOnCheckedChangeListener(this@ServiceAgreeFragment)
        }

        // Rows are told apart by comparing with the service terms root; any other container is
        // stored as the privacy checkbox.
        when (container) {
            binding.layoutServiceTerms.root -> serviceCheckBox = checkbox
            else -> privacyCheckBox = checkbox
        }
    }

    fun validateAndSubmit() {
        // Both rows are set up in initViews only on API 23 and up. Below that these fields stay
        // null, so the checkboxes are read from the row layouts instead.
        val service = serviceCheckBox ?: binding.layoutServiceTerms.root.findViewById<CheckBox>(R.id.checkbox)
        val privacy = privacyCheckBox ?: binding.layoutPrivacyPolicy.root.findViewById<CheckBox>(R.id.checkbox)
        // Both boxes must be ticked; an unchecked box or one that is not found shows the
        // agreement-required alert and stops here.
        if (service?.isChecked != true || privacy?.isChecked != true) {
            showAlert(R.string.msg_service_agree_required)
            return
        }

        proceedToJoin()
    }

    private fun buildJoinRequest(): JoinRequest {
        val language = CommonUtils.getLanguageTag()
        val timeZoneOffset = CommonUtils.getTimeZoneOffsetSeconds()

        // generate request
        val joinRequest = JoinRequest().apply {
            // Every auth field is read through safe calls, so a missing authInfo leaves those
            // request fields null.
            val joinType = authInfo?.joinType?.value
            setJoinType(joinType)
            setAccessToken(authInfo?.snsToken)
            // The birth date is set only when the auth info has one.
            authInfo?.birthday?.let { birth -> setBirthDate(DateFormatUtils.formatDate(birth)) }
            val gender: String? = authInfo?.gender?.name
            when {
                // Kotlin's nullable equals returns false for a null gender, so null is sent as it
                // is and only "none" (any case) becomes MALE.
                gender.equals("none", ignoreCase = true) -> {
                    // "none" gender is sent as MALE
                    setGender("MALE")
                }
                else -> {
                    setGender(gender)
                }
            }
            setUserName(authInfo?.name)
            setSnsId(authInfo?.userId)
            setDeviceModel(Build.MODEL)
            setLanguage(language)
            setTimeZoneOffset(timeZoneOffset)
            // The advertising id is sent only when the advertising info is available.
            if (WFApplication.getAdvertisingIdInfo() != null) {
                setAdvertisingId(WFApplication.getAdvertisingIdInfo()!!.id)
            }
        }

        return joinRequest
    }

    private fun showAlert(msgResId: Int) {
        val dialog = AlertDialogBuilder()
            .setMessage(msgResId)
            .setPositiveButton(R.string.ok)
            .setNegativeButton(0)
            .build()
        // Without an activity no dialog is shown; otherwise it is added with the tag dlg_alert and
        // committed even after the state has been saved.
        if (activity != null) {
            val fm = requireActivity().supportFragmentManager
            fm.beginTransaction().apply {
                add(dialog, "dlg_alert")
                commitAllowingStateLoss()
            }
        }
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {}

    /**
     * The back menu item is routed to onToolbarMenuItem, which finishes the hosting activity.
     */
    override fun bindToolbar(toolbar: WFToolbar?) {
        toolbar!!.visibility = View.VISIBLE
        toolbar.setDisplayShowTitleEnabled(true)
        toolbar.setDisplayShowLogoEnabled(false)
        toolbar.setDisplayShowBackEnabled(true)
        toolbar.setTitle(R.string.service_agree)
        toolbar.setOnMenuItemClickListener(this::onToolbarMenuItem)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so LoginEvent can arrive whether or not
        // the view exists.
        EventBus.getDefault().register(this)
        if (arguments != null) {
            authInfo = requireArguments().getParcelable(ARG_AUTH_INFO)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    companion object {

        private const val ARG_AUTH_INFO = "auth_info"

        private const val ARG_FROM_WHOSFAN_LOGIN = "arg_whosfan_login"

        /**
         * Both arguments are always written, so later reads of the auth info and the flag find
         * their keys.
         */
        fun newInstance(authResultInfo: SNSAuthInfo?, fromWhosfanLogin: Boolean): ServiceAgreeFragment {
            val fragment = ServiceAgreeFragment()
            val args = Bundle()
            args.putParcelable(ARG_AUTH_INFO, authResultInfo)
            args.putBoolean(ARG_FROM_WHOSFAN_LOGIN, fromWhosfanLogin)
            fragment.arguments = args
            return fragment
        }
    }
}
