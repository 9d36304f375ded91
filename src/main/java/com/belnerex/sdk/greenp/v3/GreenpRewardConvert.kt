/*
 * Registers an app code and user with the reward service, then prepares ads for that code. A
 * companion initialize creates a fresh instance for each app code and records that code as the
 * current one. It then calls the instance's initialize, which does three things in order: it loads
 * settings into the shared GroupInstance for that code, registers the device on a background
 * coroutine, and, on success, stores an OfferwallBuilder in builderMap. After that, if the
 * settings carry a non-empty uadCode, the ad dependency is checked and banner, native and reward
 * ads are preloaded into the group. All results reach the caller only through OnRewardListener.
 */
package com.belnerex.sdk.greenp.v3

import com.ixretor.whosfanglobal.R
import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.View
import com.belnerex.sdk.greenp.v3.model.error.GreenpError
import com.belnerex.sdk.greenp.v3.model.repository.RegistRepository
import com.belnerex.sdk.greenp.v3.model.repository.SettingRepository
import com.belnerex.sdk.greenp.v3.model.repository.VisitRepository
import com.belnerex.sdk.greenp.v3.model.util.PreferenceManager
import com.belnerex.sdk.greenp.v3.uad.UAdBannerRepository
import com.belnerex.sdk.greenp.v3.uad.UAdInitializer
import com.belnerex.sdk.greenp.v3.uad.UAdNativeAdRepository
import com.belnerex.sdk.greenp.v3.uad.UAdRewardManager
import com.belnerex.sdk.greenp.v3.uad.UAdRewardRepository
import com.belnerex.sdk.greenp.v3.uad.UAdState
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.UUID
import java.util.concurrent.LinkedBlockingQueue

/**
 * Each instance serves one app code, set by initialize; the companion keeps one instance per code,
 * plus the builders of codes whose registration succeeded.
 */
class GreenpRewardConvert {

    companion object {
        /**
         * Holds the code from the most recent companion initialize. offerwallBuilder reads only
         * this code, so with several codes only the last one is reachable there.
         */
        private var singleCode: String? = null
        /**
         * A second initialize for the same code replaces the entry, so state held by the earlier
         * instance, such as a builder from setPreBuilder, is no longer reachable through the map.
         */
        private val rewardConvertMap = mutableMapOf<String, GreenpRewardConvert>()
        /**
         * Only handleRegistrationSuccess writes here, so lookups return null until registration
         * for that code has succeeded.
         */
        private val builderMap = mutableMapOf<String, OfferwallBuilder>()

        /**
         * OfferWall 위젯 빌더 인스턴스 반환 함수[OfferwallBuilder]
         *
         * @param code : App 코드
         * @return OfferWall 위젯 빌더 인스턴스
         */
        fun getOfferwallInstanceBuilder(code: String) = builderMap[code]

        /**
         * 서비스 시작을 위한 기본 정보 등록 성공 시 OfferWall Builder 반환 함수[OfferwallBuilder]
         *
         * @return OfferwallBuilder - null if Not found
         */
        val offerwallBuilder: OfferwallBuilder?
            get() = singleCode?.let { rewardConvertMap[it]?.getOfferwallBuilder() }

        /**
         * 광고솔루션 등록/시작을 위한 초기화 함수
         *
         * @param context : Context
         * @param appCode : 앱 개발사 등록 코드
         * @param userId : 앱 개발사 고유 사용자 ID
         * @param onRewardListener : 리워드 응답 인터페이스
         */
        fun initialize(
            context: Context,
            appCode: String,
            userId: String,
            onRewardListener: OnRewardListener
        ) {
            // Set before any network work, so the current code changes even if settings or
            // registration later fail.
            singleCode = appCode
            // The instance is stored before its initialize runs, so offerwallBuilder can find it
            // as soon as registration fills builderMap.
            rewardConvertMap[appCode] = GreenpRewardConvert()
            rewardConvertMap[appCode]?.initialize(context, appCode, userId, onRewardListener)
        }

        /**
         * 광고솔루션 등록/시작을 위한 초기화 함수
         *
         * @param activity : Activity
         * @param appCode : 앱 개발사 등록 코드
         * @param userId : 앱 개발사 고유 사용자 ID
         * @param onRewardListener : 리워드 응답 인터페이스
         */
        fun initialize(
            activity: Activity,
            appCode: String,
            userId: String,
            onRewardListener: OnRewardListener
        ) {
            // Same sequence as the Context overload; the instance is given the activity and
            // derives its own context from it.
            singleCode = appCode
            rewardConvertMap[appCode] = GreenpRewardConvert()
            rewardConvertMap[appCode]?.initialize(activity, appCode, userId, onRewardListener)
        }
    }

    /**
     * Assigned first in initialize. getAdid, loadSettingData, registerDevice and
     * getOfferwallBuilder all read it, so calling them before initialize throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var _appCode: String
    /**
     * Optional builder from setPreBuilder. When present, it is the object stored in builderMap
     * once registration succeeds.
     */
    private var _builder: OfferwallBuilder? = null

    /**
     * 광고솔루션 리워드 응답 인터페이스
     */
    interface OnRewardListener {
        /**
         * 리워드를 받기 위한 동작 성공 시 결과 전달
         *
         * @param code : App 코드
         */
        fun onSuccess(code: String? = null)

        /**
         * 리워드를 받기 위한 동작 실패 시 결과 전달
         *
         * @param error : 실패 원인
         */
        fun onFailed(error: GreenpError)
    }


    /**
     * Runs on Dispatchers.IO because AdvertisingIdClient.getAdvertisingIdInfo blocks. It returns
     * null when settings are missing, when the isAdid flag is not true, or when anything throws.
     */
    suspend fun getAdid(context: Context): String? = withContext(Dispatchers.IO) {
        try {
            val greenpSetting = GroupInstance.getInstanceByCode(_appCode).greenpSetting
            // The setting must be loaded and must explicitly allow the advertising id; a null
            // settingInfo counts as not allowed.
            if (greenpSetting != null && greenpSetting.settingInfo?.isAdid == true) {
                AdvertisingIdClient.getAdvertisingIdInfo(context).id
            } else {
                null
            }
        } catch (error: Exception) {
            // Any exception, from the lookup or from the ad id client, is logged and turned into
            // null rather than passed on.
            GreenpLog.e("adid not accessed")
            null
        }
    }

    /**
     * Returns the stored id on later runs. On the first run it generates a UUID, saves it under
     * DEVICE_ID and copies it into groupInfo. When a stored id is found, groupInfo is not touched
     * here; registerDevice assigns it afterwards.
     */
    fun getDeviceId(preferenceManager: PreferenceManager, greenpGroup: GroupInstance): String {
        return preferenceManager.getString(PreferenceManager.DEVICE_ID)
            ?: UUID.randomUUID().toString().also { id ->
                preferenceManager.saveString(PreferenceManager.DEVICE_ID, id)
                greenpGroup.groupInfo.deviceId = id
            }
    }

    /**
     * Prefers the builder given to setPreBuilder and stamps it with the code; otherwise it creates
     * a new OfferwallBuilder for the code. Any earlier entry for the code is overwritten.
     */
    private fun handleRegistrationSuccess(appCode: String) {
        _builder?.let {
            it.code = appCode
            builderMap[appCode] = it
        } ?: run {
            builderMap[appCode] = OfferwallBuilder(appCode)
        }
    }

    /**
     * The callback receives the whole queue of native views that the repository produced, bound
     * through the item_uad_native layout ids listed below.
     */
    private fun loadRandomListUAd(context: Context, onLoadedQueue: (LinkedBlockingQueue<View>) -> Unit) {
        val repository = UAdNativeAdRepository(context)
        repository.setLoadCount(3, 5)
        repository.createUadNativeAd(
            "YOUR_NATIVE_AD_UNIT_ID",
            UAdNativeAdRepository.UAdNativeViewID(
                R.layout.item_uad_native,
                R.id.iv_icon,
                R.id.tv_headline,
                R.id.tv_body,
                R.id.btn_cta,
                0,
                0
            )
        ) { queue -> onLoadedQueue(queue) }
    }

    /**
     * The callback receives the loaded reward manager as is.
     */
    private fun loadRewardUAd(context: Context, onLoadUAdReward: (UAdRewardManager) -> Unit) {
        UAdRewardRepository(context)
            .fetch("YOUR_REWARD_AD_UNIT_ID") { uAdReward -> onLoadUAdReward(uAdReward) }
    }

    /**
     * Builds the settings request from _appCode and the group's childMode rendered as a string.
     * The group is attached to the repository only on success, before the caller's onSuccess runs.
     */
    private fun loadSettingData(
        repository: SettingRepository,
        group: GroupInstance,
        onSuccess: () -> Unit,
        onFail: (String) -> Unit
    ) {
        val param = SettingParam(_appCode, group.childMode.toString())
        repository.getSettingData(param, object : AdCallback {
            override fun onSuccess() {
                repository.setGroup(group)
                onSuccess()
            }

            // A server-side failure is logged and its message is forwarded.
            override fun onFail(error: ErrorCode) {
                GreenpLog.d(
                    "Error loading settings: ${error.message}"
                )
                onFail(error.message)
            }

            override fun onError(throwable: Throwable) {
                // A throwable without a message is forwarded as the text "null", because toString
                // is called on the nullable message.
                onFail(throwable.message.toString())
            }
        })
    }

    /**
     * Only the first view in the returned queue is used. If the queue is empty, the callback never
     * runs, so the native and reward loads chained inside it in setUAdInitialize never start
     * either.
     */
    private fun loadSplashBanner(context: Context, onLoadedView: (View) -> Unit) {
        val repository = UAdBannerRepository(context)
        repository.setLoadCount(1, 2)
        repository.loadUAdBanner("YOUR_BANNER_AD_UNIT_ID", "SIZE_300X250") { queue ->
            queue.poll()?.let { view ->
                onLoadedView(view)
            }
        }
    }

    /**
     * Launched in a new IO coroutine scope that is neither kept nor cancelled. getAdid can
     * therefore suspend here while the caller's thread returns immediately.
     */
    private fun registerDevice(
        context: Context,
        preferenceManager: PreferenceManager,
        greenpGroup: GroupInstance,
        userId: String,
        onRewardListener: OnRewardListener
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            // Written before the request is built so that setRequired picks it up; resetGroupData
            // clears it again on failure.
            greenpGroup.groupInfo.appCode = _appCode
            // A missing advertising id becomes an empty string, so registration still goes ahead
            // without one.
            val adid = getAdid(context) ?: run {
                GreenpLog.d("Adid not found!")
                ""
            }
            // Called in both branches, so a device id is persisted even in random-user mode, where
            // groupInfo then receives a different id.
            val deviceId = getDeviceId(preferenceManager, greenpGroup)
            val decideAdid: String
            // In random-user mode each run registers as a new tester. The adid is a fresh UUID,
            // and deviceId and userId are "G_Tester_" + userId + "_" + the first five characters
            // of separate UUIDs; for example, user "u1" may yield "G_Tester_u1_3f9a2" and
            // "G_Tester_u1_b07c1".
            if (OfferwallBuilder.isRandomUser) {
                decideAdid = UUID.randomUUID().toString()
                greenpGroup.groupInfo.deviceId =
                    "G_Tester_${userId}_${UUID.randomUUID().toString().take(5)}" //고유 DeviceId
                greenpGroup.groupInfo.userId =
                    "G_Tester_${userId}_${UUID.randomUUID().toString().take(5)}" //고유 UserId
            } else {
                decideAdid = adid
                greenpGroup.groupInfo.deviceId = deviceId //고유 DeviceId
                greenpGroup.groupInfo.userId = userId //고유 UserId
            }
            // Kept on the group because the visit requests sent after registration read the adid
            // from groupInfo.
            greenpGroup.groupInfo.adid = decideAdid
            val deviceModel = Build.MODEL
            val manufacturer = Build.BRAND
            // Build.BRAND is passed in the manufacturer slot, alongside Build.MODEL and the fixed
            // values "A" and "3.5.2".
            val param = DeviceRegistParamBase(decideAdid, "A", manufacturer, deviceModel, "3.5.2")
            // Fills the rest of the request from groupInfo, so appCode, deviceId, userId and adid
            // must already be set above.
            param.setRequired(greenpGroup.groupInfo)
            //서버에서 기기를 등록시키는 부분
            // The wall's own client (ServiceLocator): the older one's endpoint paths do not decrypt.
            ServiceLocator.greenpService.run {
                RegistRepository(this).getRegistData(
                    param,
                    object : GreenpCallbackAdapter() {
                        // The flags and the builder are stored before the listener is told, so
                        // getOfferwallBuilder already returns a builder inside onSuccess.
                        override fun onUserTypeSuccess(returnValue: Boolean, childMode : Boolean) {
                            greenpGroup.isReturn = returnValue
                            greenpGroup.childMode = childMode
                            handleRegistrationSuccess(_appCode)
                            onRewardListener.onSuccess(_appCode)
                        }

                        // Failure clears the user and app code from the group but leaves
                        // builderMap and the stored device id as they were.
                        override fun onFail(error: ErrorCode) {
                            resetGroupData(greenpGroup)
                            // The server message is written onto NOT_REGIST before it is
                            // delivered.
                            onRewardListener.onFailed(GreenpError.NOT_REGIST.apply { message = error.message })
                        }

                        override fun onError(throwable: Throwable) {
                            resetGroupData(greenpGroup)
                            onRewardListener.onFailed(
                                GreenpError.NOT_REGIST.apply {
                                    message = throwable.message.toString()
                                }
                            )
                        }
                    }
                )
            }
        }
    }

    /**
     * Clears only userId and appCode; deviceId, adid and the group's flags keep their values.
     */
    fun resetGroupData(greenpGroup: GroupInstance) {
        greenpGroup.groupInfo.userId = ""
        greenpGroup.groupInfo.appCode = ""
    }

    /**
     * Preloads in a chain: the banner first, then the native list, then a reward ad. A second
     * reward load also starts right after the banner, so slideReward ends up holding whichever
     * reward arrives last.
     */
    private fun setUAdInitialize(
        activity: Activity,
        group: GroupInstance
    ) {
        // onFailed does nothing, so a failed ad initialization leaves uAdPreLoad unchanged and
        // reports nothing to any listener.
        UAdInitializer().callInit(activity, group,
            onSuccess = {
                val context = activity.applicationContext
                loadSplashBanner(context) { view ->
                    group.uAdPreLoad?.apply { splashBanner = view }
                    loadRandomListUAd(context) { queue ->
                        group.uAdPreLoad?.apply { listNativeAdQueue = queue }
                        loadRewardUAd(context) { reward -> group.uAdPreLoad?.apply { slideReward = reward } }
                    }
                    loadRewardUAd(context) { reward -> group.uAdPreLoad?.apply { slideReward = reward } }
                }
            },
            onFailed = {}
        )
    }

    /**
     * OfferWall 빌더 반환 함수 [OfferwallBuilder]
     *
     * @return OfferwallBuilder - null if not found
     */
    fun getOfferwallBuilder() = builderMap[_appCode]

    /**
     * Order matters: settings must load before registration, because the registration callback
     * reads greenpSetting.wallData to decide whether to set up ads. A settings failure stops the
     * flow with UNKNOWN_ERROR.
     */
    fun initialize(
        context: Context,
        appCode: String,
        userId: String,
        onRewardListener: OnRewardListener
    ) {
        _appCode = appCode
        val preferenceManager = PreferenceManager(context, appCode)
        val service = ServiceLocator.greenpService
        // The settings go where the wall reads them (GroupInstance), from the wall's own settings call.
        val repository = SettingRepository(service)
        // Looked up by the same code that getAdid later uses through _appCode, so both read the
        // settings that loadSettingData attaches.
        val group = GroupInstance.getInstanceByCode(appCode)

        loadSettingData(
            repository,
            group,
            {
                registerDevice(
                    context,
                    preferenceManager,
                    group,
                    userId,
                    object : OnRewardListener {
                        override fun onSuccess(code: String?) {
                            // If greenpSetting or wallData is null, the apply block is skipped and
                            // the caller receives neither onSuccess nor onFailed.
                            group.greenpSetting?.wallData?.apply {
                                // A non-empty uadCode makes success depend on the ad dependency
                                // check. Without that dependency, the caller gets NOT_ATTACH_ADMOB
                                // instead of success.
                                if (uadCode.isNotEmpty()) {
                                    UAdState().callUAd(
                                        onAttach = {
                                            GreenpLog.e("Attach Dependency!!!!")
                                            setUAdInitialize(context, group)
                                            if (isImpressionCheck) {
                                                // The visit is sent with the registered adid and
                                                // "1". The null callback means its outcome is not
                                                // observed.
                                                VisitRepository(service)
                                                    .sendVisit(
                                                        AdStatusParam(
                                                            group.groupInfo.adid,
                                                            "1"
                                                        ).apply {
                                                            setRequired(group.groupInfo)
                                                        },
                                                        null
                                                    )
                                            }
                                            onRewardListener.onSuccess(code)
                                        },
                                        onDettach = {
                                            GreenpLog.e("Not Attach Dependency!!!!")
                                            onRewardListener.onFailed(GreenpError.NOT_ATTACH_ADMOB)
                                        }
                                    )
                                } else {
                                    // Without ads, success is reported first and the visit is sent
                                    // afterwards.
                                    onRewardListener.onSuccess(code)
                                    if (isImpressionCheck) {
                                        VisitRepository(service)
                                            .sendVisit(
                                                AdStatusParam(
                                                    group.groupInfo.adid,
                                                    "1"
                                                ).apply {
                                                    setRequired(group.groupInfo)
                                                },
                                                null
                                            )
                                    }
                                }
                            }
                        }

                        // Registration errors, NOT_REGIST with the server message, pass through
                        // unchanged.
                        override fun onFailed(error: GreenpError) {
                            onRewardListener.onFailed(error)
                        }
                    }
                )
            },
            { message ->
                onRewardListener.onFailed(GreenpError.UNKNOWN_ERROR.apply { this.message = message })
            }
        )
    }

    /**
     * Same preload chain as the Activity overload, but it takes a context directly; both
     * initialize paths call this version.
     */
    private fun setUAdInitialize(
        context: Context,
        group: GroupInstance
    ) {
        UAdInitializer().callInit(context, group,
            onSuccess = {
                loadSplashBanner(context) { view ->
                    group.uAdPreLoad?.apply { splashBanner = view }
                    loadRandomListUAd(context) { queue ->
                        group.uAdPreLoad?.apply { listNativeAdQueue = queue }
                        loadRewardUAd(context) { reward -> group.uAdPreLoad?.apply { slideReward = reward } }
                    }
                    loadRewardUAd(context) { reward -> group.uAdPreLoad?.apply { slideReward = reward } }
                }
            }, onFailed = {}
        )
    }

    /**
     * Same flow as the Context overload. Preferences and ad loading use the activity's application
     * context instead of the activity itself.
     */
    fun initialize(
        activity: Activity,
        appCode: String,
        userId: String,
        onRewardListener: OnRewardListener
    ) {
        _appCode = appCode
        val context = activity.applicationContext
        val preferenceManager = PreferenceManager(context, appCode)
        val service = ServiceLocator.greenpService
        // The settings go where the wall reads them (GroupInstance), from the wall's own settings call.
        val repository = SettingRepository(service)
        val group = GroupInstance.getInstanceByCode(appCode)

        loadSettingData(
            repository,
            group,
            {
                registerDevice(
                    context,
                    preferenceManager,
                    group,
                    userId,
                    object : OnRewardListener {
                        override fun onSuccess(code: String?) {
                            group.greenpSetting?.wallData?.apply {
                                if (uadCode.isNotEmpty()) {
                                    UAdState().callUAd(
                                        onAttach = {
                                            GreenpLog.e("Attach Dependency!!!!")
                                            setUAdInitialize(activity.applicationContext, group)
                                            if (isImpressionCheck) {
                                                VisitRepository(service)
                                                    .sendVisit(
                                                        AdStatusParam(
                                                            group.groupInfo.adid,
                                                            "1"
                                                        ).apply {
                                                            setRequired(group.groupInfo)
                                                        },
                                                        null
                                                    )
                                            }
                                            onRewardListener.onSuccess(code)
                                        },
                                        onDettach = {
                                            GreenpLog.e("Not Attach Dependency!!!!")
                                            onRewardListener.onFailed(GreenpError.NOT_ATTACH_ADMOB)
                                        }
                                    )
                                } else {
                                    onRewardListener.onSuccess(code)
                                    if (isImpressionCheck) {
                                        VisitRepository(service)
                                            .sendVisit(
                                                AdStatusParam(
                                                    group.groupInfo.adid,
                                                    "1"
                                                ).apply {
                                                    setRequired(group.groupInfo)
                                                },
                                                null
                                            )
                                    }
                                }
                            }
                        }

                        override fun onFailed(error: GreenpError) {
                            onRewardListener.onFailed(error)
                        }
                    }
                )
            },
            { message ->
                onRewardListener.onFailed(
                    GreenpError.UNKNOWN_ERROR.apply {
                        // The settings failure text replaces the message on UNKNOWN_ERROR before
                        // it is delivered.
                        this.message = message
                    }
                )
            }
        )
    }

    /**
     * Takes effect only if called on this instance before registration succeeds, since
     * handleRegistrationSuccess reads _builder just once at that point.
     */
    fun setPreBuilder(builder: OfferwallBuilder) {
        _builder = builder
    }
}
