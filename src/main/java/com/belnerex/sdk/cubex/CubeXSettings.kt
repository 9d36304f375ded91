package com.belnerex.sdk.cubex

import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager

import com.belnerex.sdk.cubex.model.axion.CubeXConsents
import com.belnerex.sdk.cubex.util.LocationProvider
import com.belnerex.sdk.cubex.util.NetworkInfoProvider
import com.belnerex.sdk.cubex.util.SdkUtils

import java.util.Locale

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * CubeX SDK에서 내부적으로 사용하는 설정값과 초기화 상태를 관리하는 객체입니다.
 *
 * 이 객체는 광고 요청에 필요한 사용자·기기 정보(primalConsents),
 * 초기화 상태 플래그, 내부 로거 설정 등을 포함하고 있습니다.
 *
 * CubeX SDK의 초기화는 내부에서 비동기적으로 수행되며, 초기화 결과는
 * [initialize] 함수에 등록된 콜백을 통해 외부에 전달됩니다.
 *
 *                  |== onSuccess
 *  초기화 호출 ==>  |== onFailed
 *
 * 위 구조와 같이 성공 또는 실패 시에만 콜백이 호출되며,
 * SDK 내부 상태 플래그와 함께 정상 초기화 여부를 판단할 수 있습니다.
 *
 * 이 객체는 SDK 전반에서 공유되는 초기화 상태와 설정 값을 유지합니다.
 */
public object CubeXSettings {

    /**
     * Set only when both the advertising id and the device profile tasks have finished.
     */
    private var isInitialize: Boolean = false

    public val isInitialized: Boolean get() = isInitialize

    internal lateinit var primalConsents: CubeXConsents

    private var cubexListener: CubeXInitializeListener? = null

    /**
     * Replaced on each initialize call, so a cancelled scope from a finished run is never reused.
     */
    private var job: CompletableJob = Job()
    private var scope: CoroutineScope = CoroutineScope(Dispatchers.IO + job)

    /**
     * Completion flags for the two parallel tasks; whichever task finishes second reports success.
     */
    internal var isCheckDeviceProfile: Boolean = false
    internal var isCheckAdid: Boolean = false
    internal var deviceProfile: DeviceProfile = DeviceProfile()

    private var isTracer: Boolean = false
    internal val tracerMode: Boolean get() = isTracer

    /**
     * Cancels the scope before forwarding, so after one result the remaining task stops and cannot
     * report again.
     */
    private val _innerCubeXListener = object : CubeXInitializeListener {
        override fun onSuccess() {
            scope.cancel()
            cx_print("cubex init success")
            cubexListener?.onSuccess()
        }

        override fun onFailed(message: String) {
            scope.cancel()
            cx_print("cubex init failed")
            cubexListener?.onFailed(message)
        }

    }

    private fun checkTracer(context: Context): Boolean {
        val preferences = context.getSharedPreferences(
            "com.belnerex.cubid"
            , Context.MODE_PRIVATE
        )
        // Missing preference means tracer mode is off.
        val tracerMode = preferences?.getBoolean("cubid_tracer", false) ?: false
        return tracerMode
    }

    /**
     * SDK 초기화를 수행합니다.
     *
     * @param context 애플리케이션 Context
     * @param affiliateId 어필리에이트 ID (필수, 비어 있으면 초기화 실패)
     * @param storeUrl 앱 스토어 URL (필수, 비어 있으면 초기화 실패)
     * @param userId 사용자 고유 ID (필수, 비어 있으면 초기화 실패)
     * @param userConsents 사용자 동의 정보 (nullable, null인 경우 기본값 적용)
     * @param listener 초기화 결과를 받을 콜백 인터페이스
     *
     * 초기화 흐름:
     * 1. 광고 ID 조회와 디바이스 프로파일 생성을 병렬로 수행
     * 2. 두 작업이 모두 끝나면 초기화 성공(onSuccess), 하나라도 실패하면 실패(onFailed) 반환
     */
    public fun initialize(
        context: Context
        , affiliateId: String
        , storeUrl: String
        , userId: String
        , userConsents: CubeXConsents? = null
        , listener: CubeXInitializeListener
    ) {
        isTracer = checkTracer(context)
        cx_print("hello, cubex")
        cx_print("cubex tracer mode : $isTracer")

        // Checked before any state changes, so a rejected call leaves the previous run untouched.
        if (
            affiliateId.isEmpty()
            || storeUrl.isEmpty()
            || userId.isEmpty()
        ) {
            listener.onFailed(AdErrorReason.INIT_FAILED_INVALID_PARAMETER.message)
            return
        }

        // An active job means an earlier initialization is still running; it is cancelled so its
        // callbacks cannot reach the new listener.
        if (job.isActive) {
            job.cancel()
            scope.cancel()

            job = Job()
            scope = CoroutineScope(Dispatchers.IO + job)
        } else if (job.isCancelled) {
            job = Job()
            scope = CoroutineScope(Dispatchers.IO + job)
        }

        cubexListener = listener
        // A new run waits for both of its own tasks again.
        isCheckAdid = false
        isCheckDeviceProfile = false
        primalConsents = userConsents ?: CubeXConsents.Builder.build()
        primalConsents.setAffiliateId(affiliateId)

        val prefs = CubeXPrefs(context)
        // Generated once and stored, so the same app unique id is reused across launches.
        var appUnique = prefs.prefs.getString("cubex_app_unique", null)
        if (appUnique == null) {
            appUnique = SdkUtils.createShortedUUID()
            prefs.prefs.edit().putString("cubex_app_unique", appUnique).apply()
        }

        val appMetadata = AppMetadata(
            appUnique
            , context.packageName
            , context.packageName
            , storeUrl
            , AppPublisher(
                SdkEntry.publisherId
                , SdkEntry.publisherName
            )
        )
        val userProfile = UserProfile(userId, null, null)
        primalConsents.setAppMetaData(appMetadata)
        primalConsents.setUserProfile(userProfile)
        primalConsents.setRequestRules(RequestRules())

        // Runs in parallel with createConsents; both read and set the shared flags, so success
        // fires only after the later of the two.
        scope.launch {
            try {
                val adid = AdvertisingIdProvider(context).fetchData()
                deviceProfile.ifa = adid.adid
                isCheckAdid = true
                if (isCheckDeviceProfile) {
                    isInitialize = true
                    _innerCubeXListener.onSuccess()
                }
            } catch (e: Exception) {
                // Stack traces are printed only in tracer mode.
                if (tracerMode) e.printStackTrace()
                // A failure in either task reports onFailed and cancels the other task.
                _innerCubeXListener.onFailed(AdErrorReason.INIT_FAILED_EXTRA.message)
            }
        }

        createConsents(context)
    }

    private fun createConsents(context: Context) {
        scope.launch {
            try {
                val value = fetchLocation(context)

                // 0 : User-Agent
                deviceProfile.userAgent = System.getProperty("http.agent")

                // 1 : GPS
                deviceProfile.geo = value

                // 4 : DeviceType
                deviceProfile.deviceType = DeviceTypeResolver.getDeviceType(context)

                // 5 : IP Address
                deviceProfile.networkAddress = SdkUtils.getPublicIP()

                // 6 : Make(Manufacturer)
                deviceProfile.makeCompany = Build.BRAND

                // 7 : Model(Device)
                deviceProfile.model = Build.MODEL

                // 8 : OS Version
                deviceProfile.osVersion = Build.VERSION.RELEASE

                // 9 : H/W Version
                deviceProfile.hardWare = Build.MODEL

                // 10 : Language
                deviceProfile.language = Locale.getDefault().language

                // 11 : ISP & ConnectionType
                val networkInfo = NetworkInfoProvider(context)
                deviceProfile.carrier = networkInfo.carrierInfo
                deviceProfile.connectionType = networkInfo.connectionType

                primalConsents.setDeviceProfile(deviceProfile)
                isCheckDeviceProfile = true
                if (isCheckAdid) {
                    isInitialize = true
                    _innerCubeXListener.onSuccess()
                }
            } catch (e: Exception) {
                if (tracerMode) e.printStackTrace()
                _innerCubeXListener.onFailed(AdErrorReason.INIT_FAILED_EXTRA.message)
            }
        }
    }

    /**
     * A missing location, or any exception, yields null instead of failing initialization.
     */
    private suspend fun fetchLocation(context: Context): GeoProfile? {
        return suspendCoroutine { cont ->
            scope.launch {
                try {
                    val locationProvider = LocationProvider(context)
                    val locationData = locationProvider.getLocation()
                    if (locationData == null) {
                        cont.resume(null)
                    } else {
                        val geoProfile = GeoProfile()
                        geoProfile.locationType = locationData.type
                        val latitude = locationData.latitude
                        val longitude = locationData.longitude
                        geoProfile.latitude = latitude
                        geoProfile.longitude = longitude
                        // A fix without both coordinates counts as a missing location.
                        if (latitude == null || longitude == null) {
                            cont.resume(null)
                            return@launch
                        }
                        val addressData = locationProvider.getAddress(latitude, longitude)
                        if (addressData == null) {
                            // 주소를 얻지 못하면 통신사 국가 코드로 대체
                            val tm =
                                context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                            // The network country code is used as the country when no address is
                            // found.
                            geoProfile.country = tm.networkCountryIso
                        } else {
                            geoProfile.country = addressData.countryCode
                            // Region prefers locality, then admin area, then sub-locality; city
                            // prefers admin area, then sub-locality.
                            geoProfile.regionName =
                                addressData.locality ?: (addressData.adminArea ?: addressData.subLocality)
                            geoProfile.cityName = addressData.adminArea ?: addressData.subLocality
                            geoProfile.postalCode = addressData.postalCode
                        }
                        cont.resume(geoProfile)
                    }
                } catch (e: Exception) {
                    if (tracerMode) e.printStackTrace()
                    cont.resume(null)
                }
            }
        }
    }

}
