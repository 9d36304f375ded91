/*
 * Runs the startup gate before the app's real screens: it settles fine location permission, starts
 * the version check in SplashViewModel, answers the resulting update state with update dialogs or
 * a login check, and finally opens the tutorial or the main screen. The view model drives the UI
 * through LiveData observed here and calls back into this activity through ActivityFlowCallback,
 * which is how notification permission and navigation get triggered. The push-consent choice is
 * written to PrefsManager and PushSettings before navigating. A FinishEvent posted on EventBus
 * closes the screen; registration in onInitView is paired with unregistration in onDestroy.
 */
package com.ixretor.whosfanglobal.splash

import android.Manifest
import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import callback.ActivityFlowCallback
import com.appboy.services.AppboyLocationService
import com.braze.support.PermissionUtils
import com.ixretor.whosfanglobal.MainActivity
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.api.apiv3.version.UpdateState
import com.ixretor.whosfanglobal.common.dialog.fragment.AlertDialogFragment
import com.ixretor.whosfanglobal.common.util.MarketUtils
import com.ixretor.whosfanglobal.common.util.StringUtils
import com.ixretor.whosfanglobal.global.PrefsManager
import com.ixretor.whosfanglobal.global.WFApplication
import com.ixretor.whosfanglobal.splash.tutorial.TutorialActivity
import com.ixretor.whosfanglobal.splash.vm.SplashViewModel
import databinding.SplashBinding
import dialog.AlertDialogBuilder
import event.FinishEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import push.PushSettings
import kotlin.math.roundToInt

class SplashActivity : BaseBindingActivity<SplashBinding>(R.layout.act_splash), ActivityFlowCallback, AlertDialogFragment.AlertDialogListener {

    private val viewModel: SplashViewModel by viewModels()

    /**
     * Assigned in onInitView; several methods dereference it with !!, so they must only run after
     * onInitView.
     */
    private var preferences: PrefsManager? = null

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the activity is started; the grant result is forwarded to onNotificationPermissionResult.
     */
    private val notificationPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()// 1. 계약(Contract) 설정
    ) { isGranted ->
        onNotificationPermissionResult(isGranted)
    }

    /**
     * 비즈니스 흐름이 시작될 수 있는 함수. 위치 권한 확인 -> 버전 체크 -> 로그인 여부에 따른 체크 로직 -> 메인 호출 및 Finish 처리
     */
    override fun SplashBinding.onInitView() {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        // Registered before the startup flow begins, so a FinishEvent posted during startup still
        // reaches onEvent.
        EventBus.getDefault().register(this@SplashActivity)
        preferences = PrefsManager.getInstance(WFApplication.context)

        // The flow callback must be set before checkLocationPermission, because continueStartup
        // may call viewModel.checkVersion right away. Observers attached afterwards still get the
        // latest LiveData value once the activity is active.
        initBinding()
        checkLocationPermission()
        observeViewModel()
    }

    private fun initBinding() {
        // Hands this activity to the view model so that it can call navigateNext and
        // onRequestNotificationPermission.
        viewModel.setFlowCallback(this)
        binding.viewModel = viewModel
    }

    private fun observeViewModel() {
        // The activity is the lifecycle owner, so these observers are removed automatically when
        // it is destroyed.
        viewModel.errorVisible.observe(this, isErrorLiveData)
        viewModel.updateVisible.observe(this, pmViewObserver)
        viewModel.updateState.observe(this, updateStateObserver)
        viewModel.description.observe(this, secondTextObserver)
    }

    /**
     * 이벤트 버스 구독 설정
     */
    @Subscribe
    fun onEvent(eventBase: FinishEvent) {
        // Closes the splash whenever any FinishEvent is posted.
        finish()
    }

    /**
     * 위치 권한 결과
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the location request (40) goes on here; the notification request answers through its launcher.
        if (requestCode != 40) return

        // Marks that the location prompt has been shown, whatever the answer, so
        // checkLocationPermission will not prompt again on later launches.
        preferences!!.putBoolean("location", true)

        // Every entry must be PERMISSION_GRANTED: for [GRANTED, DENIED] the flag turns false at
        // the second entry and the loop stops. An empty grantResults array leaves it true.
        var permissionGrant = true
        for (i in grantResults) {
            permissionGrant = if (i != PackageManager.PERMISSION_GRANTED) false else permissionGrant
            if (!permissionGrant) break
        }

        if (!permissionGrant) {
            continueStartup(false)
        } else {
            continueStartup(true)
        }
    }

    /**
     * 오류 시 버퍼링 뷰를 숨기고 텍스트 스타일을 적용
     */
    private val isErrorLiveData = Observer<Boolean> { isError ->
        if (isError) {
            // Hides the loading view and switches the texts to their error styling.
            lifecycleScope.launch(Dispatchers.Main) {
                binding.loadingView.visibility = View.GONE // 버퍼링 뷰 비활성화
                setupTextStyles()
            }
        }
    }

    /**
     * Only true reacts; false leaves the text views as they are.
     */
    private val pmViewObserver = Observer<Boolean> { isVisible ->
        if (isVisible) setPMView()
    }

    /**
     * The dialog tags chosen here are the ones onPositiveClick and onDismissed compare against.
     * UPDATE_NEEDLESS skips the dialogs and goes straight to the login check, and any other state
     * is ignored.
     */
    private val updateStateObserver = Observer<UpdateState> { state ->
        when (state) {
            UpdateState.UPDATE_FORCE -> showUpdateDialog(R.string.need_update_force, "dlg_update_force")
            UpdateState.UPDATE_SUGGEST -> showUpdateDialog(R.string.need_update_suggest, "dlg_update")
            UpdateState.UPDATE_NEEDLESS -> viewModel.checkLoginState()
            else -> {}
        }
    }

    /**
     * Only a null description hides secondTxt and pulls thirdTxt up to a 15 dp top margin.
     */
    private val secondTextObserver = Observer<String?> { secondText ->
        if (secondText == null) {
            lifecycleScope.launch(Dispatchers.Main) {
                binding.secondTxt.visibility = View.GONE
                setTextTopMargin(binding.thirdTxt, 15)
            }
        }
    }

    /**
     * 위치 권한 체크
     */
    private fun checkLocationPermission() {
        // Below API 23, permissions are granted at install, so startup continues with the location
        // service.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            /* 안드 6.0 미만버전은 권한자동허용 */
            continueStartup(true)
        } else if (PermissionUtils.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            continueStartup(true)
        } else {
            // A stored "location" flag means the user was already asked once, so startup goes on
            // without location instead of prompting again.
            if (!preferences!!.getBoolean("location", false)) {
                // Request code 40 is the one onRequestPermissionsResult accepts.
                requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 40)
            } else {
                continueStartup(false)
            }
        }
    }

    private fun checkNotificationPermission() {
        // On API 33 and above, the answer comes back asynchronously through the launcher. Below
        // API 33, both branches end in the consent dialog.
        if (ContextCompat.checkSelfPermission(
                this, Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED) {
            // 권한이 없으면 요청 (Android 13 이상에서만 런타임 요청)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)
            } else {
                // Android 13 미만은 권한 요청 없이 바로 설정
                showPushAgreeDialog()
            }
        } else {
            // 이미 권한이 있는 경우
            showPushAgreeDialog()
        }
    }

    // 결과 처리 로직
    private fun onNotificationPermissionResult(isGranted: Boolean) {
        // A grant still leads to the app's own consent dialog. A denial turns every push flag off
        // and navigates without showing it.
        if (isGranted) {
            // 사용자가 '허용' 선택
            showPushAgreeDialog()
        } else {
            viewModel.setEventPushAgree(false)
            PushSettings.getInstance()?.isEnabled = false
            preferences?.putBoolean("push_agree_event", false)
            preferences?.putBoolean("push_agree_event", false)
            preferences?.putBoolean("push_event", false)
            preferences?.putBoolean("push_star", false)
            navigateNext()
        }
    }

    override fun navigateNext() {
        // If the "tutorial" flag is missing or false, the tutorial opens first; otherwise the main
        // screen opens.
        if (!preferences!!.getBoolean("tutorial", false)) startActivityAndFinish(TutorialActivity::class.java)
        else startActivityAndFinish(MainActivity::class.java)
    }

    /**
     * Forwards a deep link to the next screen. The incoming intent's data is preferred; otherwise
     * the "uri" string extra is parsed. If neither is present, the plain intent is used. finish
     * removes the splash from the back stack.
     */
    private fun startActivityAndFinish(cls: Class<*>) {
        val intent: Intent = Intent(this, cls)
        val passedIntent: Intent? = this.intent
        if (passedIntent != null) {
            val uri = passedIntent.data
            if (passedIntent.data != null) {
                intent.setData(uri)
            } else {
                val link = passedIntent.getStringExtra("uri")
                if (!StringUtils.isEmpty(link)) {
                    intent.setData(Uri.parse(link))
                }
            }
        }
        startActivity(intent)
        finish()
    }

    /* TEXT Views */
    private fun setPMView(): Job? {
        // Returns null without touching any view when binding.lifecycleOwner is null. thirdTxt is
        // made bold using firstTxt's typeface.
        return binding.lifecycleOwner?.lifecycleScope?.launch(Dispatchers.Main) {
            binding.secondTxt.visibility = View.VISIBLE
            setTextTopMargin(binding.firstTxt, 20)
            binding.thirdTxt.setTypeface(binding.firstTxt.getTypeface(), Typeface.BOLD)
        }
    }

    private fun setupTextStyles() {
        binding.firstTxt.setTypeface(binding.firstTxt.getTypeface(), Typeface.BOLD)
        // The textSize setter takes the value in sp.
        binding.thirdTxt.textSize = 13f
        setTextTopMargin(binding.firstTxt, 20)
        setTextTopMargin(binding.thirdTxt, 15)
    }

    /**
     * Replaces the view's layout params with fresh WRAP_CONTENT LinearLayout params, so the view's
     * parent is expected to be a LinearLayout. The margin in dp is scaled by the screen density:
     * 20 dp at a density of 2.75 becomes 55 px.
     */
    private fun setTextTopMargin(textView: TextView, margin: Int) {
        val layoutParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.topMargin = (margin.toFloat() * application.resources.displayMetrics.density).roundToInt()
        layoutParams.gravity = Gravity.CENTER
        textView.layoutParams = layoutParams
    }

    // 알림 권한
    override fun onRequestNotificationPermission() { checkNotificationPermission() }

    // 알림 권한
    private fun showPushAgreeDialog() {
        // The dialog cannot be cancelled, so the user must press a button. Each button saves its
        // choice to the view model, PushSettings and preferences, then calls navigateNext.
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.push_agree_title)
        builder.setMessage(R.string.push_agree_desc)
            .setPositiveButton(R.string.allow) { dialog: DialogInterface, which: Int ->
                dialog.cancel()
                viewModel.setEventPushAgree(true)
                PushSettings.getInstance()?.isEnabled = true
                preferences?.putBoolean("push_agree_event", true)
                preferences?.putBoolean("push_event", true)
                preferences?.putBoolean("push_star", true)
                navigateNext()
            }
            .setNegativeButton(R.string.disallow) { dialog: DialogInterface, which: Int ->
                dialog.cancel()
                viewModel.setEventPushAgree(false)
                PushSettings.getInstance()?.isEnabled = false
                preferences?.putBoolean("push_agree_event", false)
                preferences?.putBoolean("push_agree_event", false)
                preferences?.putBoolean("push_event", false)
                preferences?.putBoolean("push_star", false)
                navigateNext()
            }
            .setCancelable(false)
        val dialog = builder.create()
        dialog.show()
    }

    private fun showUpdateDialog(resId: Int, tag: String) {
        // A dialog is not added while the activity is finishing. commitAllowingStateLoss lets the
        // commit happen even after the state has been saved.
        if (this.isFinishing) return
        val fragment = AlertDialogBuilder()
            .setTitle(R.string.update)
            .setMessage(resId)
            .setPositiveButton(R.string.update)
            .build()
        supportFragmentManager.beginTransaction()
            .add(fragment, tag)
            .commitAllowingStateLoss()
    }

    /**
     * A forced update opens the store and closes the app. A suggested update opens the store but
     * keeps the splash alive; onDismissed then decides what follows.
     */
    override fun onPositiveClick(dlg: Dialog, tag: String, args: Bundle?) {
        if ("dlg_update_force".equals(tag, ignoreCase = true)) {
            dlg.dismiss()
            MarketUtils.openStore(this, packageName, "update_force")
            finish()
        } else {
            MarketUtils.openStore(this, packageName, "update")
        }
    }

    /**
     * Dismissing the suggested-update dialog resumes the startup flow with the login check, while
     * dismissing the forced one closes the splash.
     */
    override fun onDismissed(dlg: Dialog, tag: String) {
        dlg.dismiss()
        if ("dlg_update" == tag) {
            viewModel.checkLoginState()
        } else if ("dlg_update_force" == tag) {
            finish()
        }
    }

    override fun onBackPressed() {
        // Back is handled only when the view model reports that an update is required; otherwise
        // the press does nothing.
        if (viewModel.isUpdateRequired()) super.onBackPressed()
    }

    /**
     * 위치 권한 허용한 경우 위치 서비스 초기화 후 버전체크, 거부한 경우 바로 버전체크
     */
    private fun continueStartup(permission: Boolean) {
        // The location service is initialised only when permission was granted. The version check
        // runs in both cases.
        if (permission) AppboyLocationService.requestInitialization(this)
        viewModel.checkVersion()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    companion object
}
