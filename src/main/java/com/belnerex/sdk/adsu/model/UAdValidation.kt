/*
 * Checks the ad SDK's startup settings. It records the AdMob app id, the debug flag and the gdpr
 * flag in AdDataStore. In debug mode it compares the manifest's AdMob application id with the
 * given id and shows a warning Toast on the main job. When gdpr is set, it runs the UMP consent
 * flow on the main job, initialises MobileAds, and reports through the success or failure
 * callbacks. Both constructors keep only the application context and call setLimit(1, 2), and only
 * the Activity constructor makes the consent dialog possible.
 */
package com.belnerex.sdk.adsu.model

import android.app.Activity
import android.content.Context
import android.widget.Toast
import com.belnerex.sdk.adsu.AdDataStore
import com.belnerex.sdk.adsu.AdDependencies
import com.belnerex.sdk.adsu.LogLevel
import com.belnerex.sdk.adsu.u_print
import com.belnerex.sdk.adsu.UAdResult
import com.belnerex.sdk.adsu.UAdSetup
import com.bytedance.sdk.openadsdk.api.init.PAGConfig
import com.google.android.gms.ads.MobileAds

/**
 * AdSdk 초기 설정값 검증 클래스
 *
 * AdMob Application ID 확인 및 UMP 동의 팝업 처리를 담당합니다.
 */
internal class UAdValidation : MultiJobManager {

    private val TAG = UAdValidation::class.java.simpleName

    private val context : Context
    /**
     * This is set only by the Activity constructor. While it is null, umpPopUp with gdpr set fails
     * straight away.
     */
    private var activity : Activity? = null

    /**
     * 생성자 (Activity 사용)
     * @param activity UMP 동의 팝업을 띄울 액티비티
     */
    constructor(activity: Activity) {
        context = activity.applicationContext
        this.activity = activity
        setLimit(1, 2)
    }

    /**
     * 생성자 (Application 컨텍스트 사용)
     * @param context 애플리케이션 컨텍스트
     */
    constructor(context: Context) {
        this.context = context.applicationContext
        setLimit(1, 2)
    }


    /**
     * Called only after the UMP dialog was actually shown. It does nothing when no Pangle version
     * is configured, and a PAGConfig exception is swallowed and printed only in tracer mode.
     */
    private fun thirdPartyConsentSetting(dependencies: AdDependencies?) {
        val pangleVer = dependencies?.pangleVer
        //Pangle GDPR 동의
        if (pangleVer.isNullOrEmpty()) return

        try {
            PAGConfig.setGDPRConsent(0)
        } catch (e: Exception) {
            if (UAdSetup.tracerMode) e.printStackTrace()
        }
    }

    /**
     * AdMob Application ID 삽입 체크
     */
    internal fun admobKeyCheckToast(appId : String?, debug : Boolean) {
        u_print(TAG, "admob app id checking..")
        // These values are stored before the debug check, so they are kept even when the check is
        // skipped.
        AdDataStore(context).run {
            setData("app_id", appId)
            setData("debug", debug)
        }

        // The manifest comparison runs only in debug mode with a non-empty app id.
        if (!debug || appId.isNullOrEmpty()) return

        try {
            val metaDataChecker = MetaDataChecker(context)
            // The metadata key, a fixed reference id and the supplied appId go to MetaDataChecker.
            // An INVALID or TEST status yields a warning, and any other status shows nothing.
            val status = metaDataChecker.getMetaDataStatus(MetaDataChecker.MetaDataKey.ADMOB_APPLICATION_ID.dataName, "ca-app-pub-3940256099942544~3347511713", appId)

            val msg = when (status) {
                MetaDataChecker.MetaDataStatus.INVALID -> {
                    "올바르지 못한 APPLICATION_ID 값 입니다!! 배포 전 변경 요망"
                }
                MetaDataChecker.MetaDataStatus.TEST -> {
                    "테스트 APPLICATION_ID가 확인 됩니다!! 배포 전 변경 요망"
                }
                else -> { null }
            }

            msg?.let {
                // The Toast is posted through startMainJob because Android shows Toasts from the
                // main thread.
                startMainJob { Toast.makeText(context, it, Toast.LENGTH_LONG).show() }
            }
        } catch (e: Exception) {
            u_print(TAG, "Impossible check Google App ID : ${e.message}", LogLevel.ERROR)
            if (UAdSetup.tracerMode) e.printStackTrace()
        }
    }

    /**
     * UMP 동의 팝업 출력 동작
     */
    internal fun umpPopUp(gdpr : Boolean, config : UAdConfig, onSuccess : VoidCallback, onFailed : ResultCallback) {
        u_print(TAG, "ump pop checking...")
        AdDataStore(context).setData("gdpr", gdpr)
        // When gdpr is false, onSuccess fires at once and MobileAds is not initialised here.
        if (gdpr) {
            activity?.let { act ->
                startMainJob {
                    val result = AdHelper.requireConsentGdpr(act)
                    when (result) {
                        UAdResult.Shown,
                        UAdResult.Ready -> {
                            MobileAds.initialize(act.applicationContext)
                            if (result == UAdResult.Shown) {
                                thirdPartyConsentSetting(config.dependency)
                            }
                            onSuccess.invoke()
                        }
                        is UAdResult.ShowFailed -> {
                            onFailed.invoke("It is a GDPR applicable country, but UMP dialog fails to show.")
                        }
                        is UAdResult.Failed -> {
                            onFailed.invoke("It is a GDPR applicable country, but the user's consent status could not be obtained.")
                        }
                    }
                }
            } ?: onFailed.invoke("UMP consent dialog requires an active Activity.")
        } else {
            onSuccess.invoke()
        }
    }
}
