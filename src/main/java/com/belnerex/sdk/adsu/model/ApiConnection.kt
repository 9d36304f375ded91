/*
 * Fetches the SDK's ad settings from the server and applies them. fetchSettingData builds a
 * request from stored identifiers and the config's mediation versions, then collects the
 * repository's stream of SdkConfig items on an IO job. Each item is handled by its kind: a base
 * config triggers an AdMob key check, an option config runs the UMP step that reports to the
 * SettingCallback, and an ad config fills UAdRegistry. Jobs come from the inherited
 * MultiJobManager, and any failure is logged, reported through onError and cancels the manager's
 * jobs.
 */
package com.belnerex.sdk.adsu.model

import android.app.Activity
import android.content.Context
import android.widget.Toast
import com.belnerex.sdk.adsu.AdDataStore
import com.belnerex.sdk.adsu.LogLevel
import com.belnerex.sdk.adsu.MediationInfo
import com.belnerex.sdk.adsu.UAdBaseParam
import com.belnerex.sdk.adsu.UAdException
import com.belnerex.sdk.adsu.UAdMediationVersions
import com.belnerex.sdk.adsu.UAdRegistry
import com.belnerex.sdk.adsu.UAdSetup
import com.belnerex.sdk.adsu.u_print
import com.google.android.gms.ads.MobileAds
import kotlinx.coroutines.launch

/**
 * 광고 설정을 위한 메인 Model(Connection) 클래스
 * - 광고를 사용하기 위한 각종 설정 값을 가져오기 위해 Api와 바로 연결되어 통신이 가능한 Model(Repository)를 사용
 */
internal class ApiConnection : MultiJobManager {
    private val apiTag = ApiConnection::class.java.simpleName

    /**
     * Stays null when the instance is built from a plain Context, and then that context alone is
     * used for validation.
     */
    private var activity: Activity? = null
    private val context : Context

    interface SettingCallback {
        fun onSuccess()
        fun onError(message: String)
    }

    constructor(activity: Activity) : super() {
        this.activity = activity
        // Keeps the Activity's base context for stored data and metadata lookups, while the
        // Activity itself is preferred for validation.
        context = activity.baseContext

        // Allows two concurrent IO jobs and one main-thread job. Start calls beyond these limits
        // are dropped, not queued.
        setLimit(2, 1)
    }

    constructor(context: Context) : super() {
        this.context = context

        setLimit(2, 1)
    }

    /**
     * 설정을 가져오기 위해 서버에 필요 데이터를 파라미터화 하여야 한다
     */
    private fun getSettingReqParam(config: UAdConfig): UAdBaseParam? {
        // Reads locally stored identifiers. Without an app_unique value no request can be built.
        val storeDataModel = AdDataStore(context)

        val appUnique = storeDataModel.getData("app_unique", null)
        if (appUnique == null) {
            // A null result makes fetchSettingData throw UAdException with NO_DATA, which reaches
            // the callback as onError.
            return null

        } else {
            // uid and dvid may be absent, in which case they are sent as null.
            val appUid = storeDataModel.getData("uid", null)
            val dvId = storeDataModel.getData("dvid", null)

            val mediationDep = config.dependency
            return UAdBaseParam(
                applicationId = appUnique,
                userId = appUid,
                deviceId = dvId,
            ).apply {
                // The mediation versions are all null when config.dependency is null, so only the
                // UAd and AdMob versions are reported.
                setUAdMediationVersions(UAdMediationVersions(
                    uadVersion = "2.0.1",

                    admobVersion = MobileAds.getVersion().toString(),

                    mediationInfo = MediationInfo(
                        applovin = mediationDep?.applovinVer,
                        pangle = mediationDep?.pangleVer,
                        unityads = mediationDep?.unityAdsVer,
                        meta = mediationDep?.metaVer
                    )
                ))
            }
        }
    }

    /**
     * Checks the manifest AdMob application ID against the fixed test value and against key. It
     * shows a long toast when the ID is the test one or does not match. A VALID result shows
     * nothing, and a lookup exception is only logged.
     */
    private fun popGoogleIdMessage(key: String) {
        try {
            val metaDataChecker = MetaDataChecker(context)
            val metaDataStatus = metaDataChecker.getMetaDataStatus(
                name = MetaDataChecker.MetaDataKey.ADMOB_APPLICATION_ID.dataName,
                testValue = "ca-app-pub-3940256099942544~3347511713",
                expectedValue = key,
            )
            val toastMessage: String? = when (metaDataStatus) {
                MetaDataChecker.MetaDataStatus.INVALID -> "올바르지 못한 APPLICATION_ID 값 입니다!! 배포 전 변경 요망"
                MetaDataChecker.MetaDataStatus.TEST -> "테스트 APPLICATION_ID가 확인 됩니다!! 배포 전 변경 요망"
                else -> null
            }

            if (toastMessage != null) {
                // Toasts must be shown from the main thread, so a main job is used here instead of
                // an IO job.
                startMainJob {
                    Toast.makeText(context , toastMessage, Toast.LENGTH_LONG).show()
                }
            }

        } catch (e: Exception) {
            u_print(apiTag, "Impossible check Google App ID : ${e.message}", LogLevel.ERROR)
            if (UAdSetup.tracerMode) { e.printStackTrace() }
        }
    }

    internal fun fetchSettingData(
        config: UAdConfig,
        callback: SettingCallback
    ) {
        startJob {
            try {
                ApiServiceProvider.service.let { service ->
                    // ✅ Repository 초기화
                    val repository = UAdSettingRepository(service)
                    getSettingReqParam(config)?.let { reqParam ->
                        val localContext = activity ?: context
                        val validationAlert = UAdValidation(localContext)

                        // Collection suspends this IO job until the stream ends, so the job holds
                        // one of the two IO slots the whole time.
                        repository.callSettingData(reqParam).collect { sdkConfigResponse ->
                            when (sdkConfigResponse) {
                                is SdkConfig.BaseConfig -> {
                                    validationAlert.admobKeyCheckToast(
                                        sdkConfigResponse.admobKey,
                                        sdkConfigResponse.isDebug
                                    )
                                }

                                is SdkConfig.OptionConfig -> {
                                    // Within the stream the callback is invoked only from this
                                    // branch, so a stream without OptionConfig never reports back.
                                    validationAlert.umpPopUp(
                                        sdkConfigResponse.isUmp,
                                        config,
                                        onSuccess = {
                                            callback.onSuccess()
                                        },
                                        onFailed = { message ->
                                            callback.onError(message)
                                        }
                                    )
                                }

                                is SdkConfig.AdConfig -> {
                                    // This runs as a child coroutine of the current job, so the
                                    // registry update does not hold up collection of the next
                                    // item. The parent job stays active until it finishes.
                                    launch {
                                        UAdRegistry.setUAdMap(sdkConfigResponse.zoneToUAdEntryMap)
                                    }
                                }
                            }
                        }

                    } ?: throw UAdException(ErrorCode.NO_DATA)
                }

            } catch (e: Exception) {
                u_print(apiTag, "fetchSettingData exception : ${e.message}", LogLevel.ERROR)
                if (UAdSetup.tracerMode) { e.printStackTrace() }
                // Falls back to the exception's toString when it has no message, so onError never
                // gets null.
                callback.onError(e.message ?: e.toString())

                // Also cancels this manager's scopes, so jobs started on this instance afterwards
                // do not run.
                cancel()
            }
        }
    }
}
