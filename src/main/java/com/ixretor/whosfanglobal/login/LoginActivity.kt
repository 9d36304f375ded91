/*
 * Runs the login screen, where a user signs in through one of several social providers and the
 * activity then finishes. Each provider returns an SNSAuthInfo through onSuccess or the Naver
 * result launcher, and startSnsLogin passes it to LoginViewModel. Flows from the view model drive
 * the queue waiting sheet, the progress indicator, the numeric login result codes and the email
 * checks. A successful login persists the auth info, may check the account's email, and then
 * either prompts a migration to a Whosfan account or loads followed stars. Both end paths post the
 * caller's nextAction through EventBus and finish.
 */
package com.ixretor.whosfanglobal.login

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import appleauth.AppleAuth
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.api.apiv4.V4ApiManager
import com.ixretor.whosfanglobal.common.dialog.fragment.AlertDialogFragment
import com.ixretor.whosfanglobal.common.dialog.fragment.BottomChooserDialogFragment
import com.ixretor.whosfanglobal.common.dialog.fragment.QueueBottomSheetFragment
import com.ixretor.whosfanglobal.common.util.AppLogger
import com.ixretor.whosfanglobal.common.util.CommonUtils
import com.ixretor.whosfanglobal.common.util.MarketUtils
import com.ixretor.whosfanglobal.common.util.saveSnsAuthInfo
import com.ixretor.whosfanglobal.common.util.sendEmail
import databinding.ActLoginBinding
import com.ixretor.whosfanglobal.global.AppPreferences
import com.ixretor.whosfanglobal.global.usermanager.V4AccountManager
import com.ixretor.whosfanglobal.login.vm.LoginViewModel
import com.ixretor.whosfanglobal.snsauth.SNSAuthInfo
import com.ixretor.whosfanglobal.snsauth.kakao.KakaoAuth
import com.ixretor.whosfanglobal.webview.WebViewActivity
import com.ixretor.whosfanglobal.whosfanlogin.WhosfanJoinActivity
import com.ixretor.whosfanglobal.whosfanlogin.WhosfanLoginState
import com.navercorp.nid.oauth.NidOAuthLogin
import com.navercorp.nid.profile.NidProfileCallback
import com.navercorp.nid.profile.data.NidProfileResponse
import dialog.AlertDialogBuilder
import event.ContentEvent
import facebookauth.FacebookAuth
import googleauth.GoogleAuth
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import naverauth.NaverAuth
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import push.PushSettings
import result.ApiResult
import queue.Queue
import socialauth.SnsAuth

/**
 * Serves as the callback for every SnsAuth provider it starts, and as the listener for a bottom
 * chooser whose chosen item opens an email.
 */
class LoginActivity : LoginBaseActivity(), SnsAuth.SnsAuthCallback,
    BottomChooserDialogFragment.ChooserListener<BottomChooserDialogFragment.ChooserItem> {

    private lateinit var binding: ActLoginBinding

    /**
     * Replaced by each start…Login call, so onActivityResult forwards results only to the provider
     * started last.
     */
    private var authProvider: SnsAuth? = null
    /**
     * Set by startSnsLogin; proceedAfterLogin persists it, and openWhosfanLogin reads its email
     * for the migration screen.
     */
    private var pendingAuthInfo: SNSAuthInfo? = null
    private val viewModel: LoginViewModel by viewModels()

    // 큐 대기 화면
    private var queueFragment: QueueBottomSheetFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Checks registration first, because EventBus throws when the same subscriber registers
        // twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)

        binding = bindContentView(R.layout.act_login) as ActLoginBinding
        binding.activity = this
        binding.lifecycleOwner = this
        headerView.visibility = View.GONE

        // Runs after the binding is set, since the collectors show and hide progress and dialogs
        // on this screen.
        collectFlows()
    }

    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    private fun collectFlows() {
        lifecycleScope.launch {
            // Collectors run only while the activity is at least STARTED, and restart on each
            // return to STARTED, so emissions while stopped are not handled here.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // 큐 대기 화면
                launch {
                    viewModel.queueEvents.collect(queueFlowCollector)
                }

                // 로딩 표시
                launch {
                    viewModel.cancelState.collectLatest { isCanceling ->
                        if (isCanceling) {
                            showProgress()
                        } else {
                            hideProgress()
                        }
                    }
                }

                // api 응답 처리
                launch {
                    // Only a Success whose data is a String is acted on, and that string must
                    // parse as an integer code; Loading does nothing, and Error only closes the
                    // queue sheet and progress.
                    viewModel.resultFlow.collectLatest { res ->
                        when (res) {
                            is ApiResult.Success<*> -> {
                                if (res.data is String) {
                                    queueFragment?.dismiss()
                                    handleLoginCode(res.data.toInt())
                                }
                            }

                            is ApiResult.Loading -> {

                            }

                            is ApiResult.Error -> {
                                queueFragment?.dismiss()
                                hideProgress()
                            }
                            else -> Unit
                        }
                    }
                }

                launch {
                    // EmailTaken clears the stored SNS info and then loads followed stars, which
                    // ends the screen; Error asks the user about migrating instead.
                    viewModel.loginState.collect { state ->
                        when (state) {
                            is LoginState.EmailAvailable -> showErrorDialog(R.string.alredy_migrated)
                            is LoginState.EmailTaken -> {
                                V4AccountManager.clearSnsAuthInfo()
                                loadV4Following()
                            }
                            is LoginState.Error -> openWhosfanLogin()
                            LoginState.Idle -> Unit
                        }
                    }
                }
            }
        }
    }

    // user following star list
    private fun loadV4Following() {
        // Fetches followed stars off the main thread; allCompleted, which closes the screen, runs
        // only if getFollowStars returns normally.
        CoroutineScope(Dispatchers.IO).launch(CoroutineExceptionHandler { _, _ -> }) {
            V4AccountManager.getFollowStars()

            allCompleted()
        }
    }

    // sns login api
    private fun startSnsLogin(authInfo: SNSAuthInfo) {
        // Saves the info and remembers it before the request, because the reply comes back later
        // through resultFlow and proceedAfterLogin needs pendingAuthInfo then.
        viewModel.saveSnsAuthInfo(authInfo)
        pendingAuthInfo = authInfo
        showProgress()
        V4ApiManager.prepare()
        viewModel.login(authInfo.joinType.value, authInfo.userId)
    }

    /**
     * Maps the server code to the next step, for example "100" from resultFlow goes to
     * proceedAfterLogin and "820" starts an email duplicate check. 824 and 825 each show their own
     * error dialog, and any other code shows a failure toast; every branch except 100 and 820
     * hides progress here.
     */
    private fun handleLoginCode(code: Int) {
        when (code) {
            100 -> proceedAfterLogin()
            820-> viewModel.checkEmailDuplicate()
            824-> {
                hideProgress()
                showErrorDialog(R.string.msg_login_withdraw_standby)
            }
            825-> {
                hideProgress()
                showErrorDialog(R.string.msg_login_black_user)
            }
            else -> {
                hideProgress()
                CommonUtils.showToastRes(this@LoginActivity, R.string.msg_failed)
            }
        }
    }

    /**
     * Persists the pending auth info and applies the stored push preference. Then it branches on
     * the account: hasPassword == false with an email asks the view model for an email check, and
     * the answer arrives on loginState. Any account without an email, including a null accountDto,
     * goes to the migration prompt; otherwise the SNS info is cleared and followed stars are
     * loaded.
     */
    private fun proceedAfterLogin() {
        val auth =
            AppPreferences.getInstance(this)
        auth.saveSnsAuthInfo(pendingAuthInfo)
        val pref = AppPreferences.getInstance(this)
        val pushAgreeEv = pref.getBoolean("push_agree_event", false)
        // Uses false when the preference was never stored.
        PushSettings.getInstance()?.isEnabled = pushAgreeEv


        if (V4AccountManager.accountDto?.userDetail?.hasPassword == false) {
            val email: String? = V4AccountManager.accountDto?.userDetail?.email
            if (email == null) {
                openWhosfanLogin()
                return
            }
            viewModel.checkEmailDuplicate(true)
        } else {
            if (V4AccountManager.accountDto?.userDetail?.email == null) {
                openWhosfanLogin()
                return
            } else {
                V4AccountManager.clearSnsAuthInfo()
            }
            loadV4Following()
        }
    }


    //Facebook
    fun startFacebookLogin() {
        // The provider reports back through onSuccess or onFailure on this activity.
        authProvider = FacebookAuth()
        authProvider!!.start(
            this,
            this
        )
    }

    //apple
    fun startAppleLogin() {
        authProvider = AppleAuth()
        authProvider!!.start(
            this,
            this
        )
    }

    //google
    fun startGoogleLogin() {
        authProvider = GoogleAuth()
        authProvider!!.start(
            this,
            this
        )
    }

    /**
     * Registered in a property initializer, so registration happens before the activity starts.
     * Only the Naver flow uses this launcher. On RESULT_OK it fetches the profile and converts it,
     * and a null conversion shows the connection-failure dialog. Result codes other than OK and
     * CANCELED are ignored.
     */
    private val activityLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        when (result.resultCode) {
            RESULT_OK -> {
                val profileCallback: NidProfileCallback<NidProfileResponse> =
                    object : NidProfileCallback<NidProfileResponse> {
                        override fun onSuccess(result: NidProfileResponse) {
                            AppLogger.log(
                                "TestTAG",
                                "onSuccess profile: ${result.profile?.id}"
                            )
                            val snsAuthInfo = NaverAuth.toSnsAuthInfo(result)
                            if (snsAuthInfo == null) {
                                AppLogger.log("TestTAG", "onSuccess: profile failure")
                                this@LoginActivity.onFailure()
                                return
                            } else {

                                startSnsLogin(snsAuthInfo)
                            }
                        }

                        // Profile failures and errors are only logged, so no dialog appears on
                        // these paths.
                        override fun onFailure(i: Int, message: String) {
                            AppLogger.log(
                                "TestTAG",
                                "onFailure profile: $i / $message"
                            )

                        }

                        override fun onError(i: Int, message: String) {
                            AppLogger.log("TestTAG", "onError: $i / $message")
                        }
                    }


                NidOAuthLogin().callProfileApi(profileCallback)
            }

            RESULT_CANCELED -> {
                this@LoginActivity.onCanceled()
            }
        }
    }

    //naver
    fun startNaverLogin() {
        // Naver receives the result launcher, so its login result comes back through
        // activityLauncher rather than onActivityResult.
        authProvider = NaverAuth()
        authProvider!!.start(
            this,
            this,
            activityLauncher
        )
    }

    //kakao
    fun startKakaoLogin() {
        authProvider = KakaoAuth()
        authProvider!!.start(
            this,
            this
        )
    }

    /**
     * Opens the authorize page in a web view whose redirect targets this app's own URI scheme.
     */
    fun openWhosfanAuthorize() {
        startActivity(
            WebViewActivity.createIntentWithHeader(
                this,
                "",
                "https://api.fanservice.example/oauth/authorize?response_type=code&client_id=YOUR_CLIENT_ID&redirect_url=whosfanglobal%3A%2F%2Fauthorize",
                false,
                false
            )
        )
    }

    override fun onSuccess(authInfo: SNSAuthInfo) {
        startSnsLogin(authInfo)
    }

    override fun onFailure() {
        showErrorDialog(R.string.msg_sns_connect_failed)
    }

    /**
     * authProvider is null until a login was started, in which case nothing is forwarded.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        authProvider?.onActivityResult(requestCode, resultCode, data)
    }

    fun openCustomerCenter() {
        val title = getString(R.string.customer_center)
        startActivity(
            WebViewActivity.createIntent(
                this,
                title, getString(R.string.url_cs), false
            )
        )
    }


    /**
     * Items without a queueKey are ignored. The first item creates the sheet with its position as
     * an Int, or 0 when null, and its description, or an empty text; later items update the sheet
     * already shown.
     */
    private val queueFlowCollector = FlowCollector<Queue> { queueData ->
        val expires = queueData.queuePosition
        val token = queueData.quickDialogDesc
        if (queueData.queueKey == null) {
            return@FlowCollector
        }

        if (queueFragment == null) {
            queueFragment = QueueBottomSheetFragment.newInstance(expires?.toInt() ?: 0, token ?: "")
            queueFragment!!.setQueueCanceledListener { dismissQueueFragment() }
        }
        // A sheet not yet added is shown, while one already showing gets the new waiting info.
        if (queueFragment != null && !queueFragment!!.isAdded)
            queueFragment?.show(this@LoginActivity.supportFragmentManager, null)
        else
            queueFragment?.updateWaitingInfo(queueData)
    }

    /**
     * Drops the reference after cancelling, so the next queue item builds a fresh sheet.
     */
    private fun dismissQueueFragment() {
        hideProgress()
        viewModel.cancelApiRequest()
        queueFragment = null
    }

    /**
     * Lets another screen resume this login by posting the "event_login_success" action, which
     * runs the same post-login steps.
     */
    @Subscribe
    fun onEvent(e: ContentEvent?) {
        if (e?.nextAction?.equals("event_login_success") == true) {
            proceedAfterLogin()
        }
    }

    /**
     * The post runs in a launched coroutine, so it may execute after finish() has been requested;
     * finish() does not destroy the activity at once.
     */
    private fun allCompleted() {
        hideProgress()

        CoroutineScope(Dispatchers.Main).launch {
            EventBus.getDefault().post(ContentEvent(intent.getStringExtra("nextAction")))
        }
        finish()
    }

    /**
     * Uses the chosen item's title as the email subject and device, version and language details
     * as the body.
     */
    override fun onItemChosen(item: BottomChooserDialogFragment.ChooserItem, tag: String?) {
        val content = """
            
            
            ====================
            os : 2
            device : ${Build.MODEL}
            version : 2.10.12(335)
            language : ${CommonUtils.getLanguageTag()}
            ====================
            """.trimIndent()
        MarketUtils.sendEmail(this, item.title, content)
    }

    /**
     * Cancelling a provider leaves the screen unchanged.
     */
    override fun onCanceled() {
    }

    /**
     * Both answers post nextAction and close this screen. Only the positive one first opens the
     * join screen in Migrate mode with the pending email, which may be null.
     */
    private fun openWhosfanLogin() {
        val builder = AlertDialogBuilder()
        builder.setMessage(R.string.ask_whosfan_account_migrate)
        val fragment = builder.build()
        fragment.setListener(object : AlertDialogFragment.AlertDialogListener {
            override fun onPositiveClick(dlg: Dialog, tag: String, bundle: Bundle?) {
                CoroutineScope(Dispatchers.Main).launch {
                    EventBus.getDefault().post(ContentEvent(intent.getStringExtra("nextAction")))
                }

                dlg.dismiss()
                startActivity(WhosfanJoinActivity.createIntent(this@LoginActivity,
                    WhosfanLoginState.Migrate(pendingAuthInfo?.email)
                ))
                finish()
            }

            override fun onDismissed(dlg: Dialog, tag: String) {
                CoroutineScope(Dispatchers.Main).launch {
                    EventBus.getDefault().post(ContentEvent(intent.getStringExtra("nextAction")))
                }

                dlg.dismiss()
                finish()
            }
        })
        fragment.show(supportFragmentManager, "TAG_WHOSFAN_MIGRATE")
    }


    private fun showErrorDialog(messageRes: Int) {
        // Skips dialogs once finishing, and any exception from building or showing the dialog is
        // caught, so no dialog appears then.
        if (isFinishing) return
        try {
            val dialog = AlertDialogBuilder()
                .setMessage(messageRes)
                .setPositiveButton(R.string.ok)
                .setNegativeButton(0)
                .build()
            dialog.show(supportFragmentManager, "dlg_alert")
        } catch (e: Exception) {
        }
    }

    /**
     * The nextAction extra is read back by allCompleted and openWhosfanLogin, and a null value is
     * posted as is.
     */
    companion object {
        @JvmStatic
        fun createIntent(context: Context): Intent {
            return Intent(context, LoginActivity::class.java)
        }

        @JvmStatic
        fun createIntentWithAction(context: Context, nextAction: String?): Intent {
            val intent = Intent(context, LoginActivity::class.java)
            intent.putExtra("nextAction", nextAction)
            return intent
        }
    }
}
