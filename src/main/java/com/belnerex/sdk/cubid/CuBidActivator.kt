/*
 * Fetches the remote configuration for a service id and initializes the ad networks it names. The
 * work runs in a coroutine on the IO dispatcher. It merges the server debug flag into the local
 * one, and it turns on tracer mode if a hash of the device ad id is in the server's allow list. It
 * then brings up AdMob, CubeX and Pangle in that order, each waiting for the one before, by
 * turning each dispatcher's InitListener callback into a suspend call. The companion flags are
 * state for the whole process. isDebug is read when each dispatcher is built, and isInit is set
 * from the dispatchers' own class-level status.
 */
package com.belnerex.sdk.cubid

import android.app.Activity
import android.content.Context
import com.belnerex.sdk.cubid.ad.AdDispatcher
import com.belnerex.sdk.cubid.ad.CubeXDispatcher
import com.belnerex.sdk.cubid.ad.UPanDispatcher
import com.belnerex.sdk.cubid.model.repository.CubidConfigRepository
import com.belnerex.sdk.cubid.util.CubidError
import java.security.MessageDigest
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Belnerex Cubid Sdk 초기화
 */
class CuBidActivator {
    companion object {

        /**
         * CuBid SDK 개발 모드 상태
         * CuBid SDK 초기화 상태
         */
        private var isDebug = false
        /**
         * Written only when the fetched config carries a tracer list; otherwise it keeps whatever
         * an earlier initialize call left.
         */
        private var isTracer = false
        /**
         * Set at the end of a successful config fetch; stays false if the fetch throws.
         */
        private var isInit = false

        /**
         * CuBid SDK 개발 모드 세팅
         */
        @JvmStatic
        var debugMode: Boolean
            set(value) {
                // initialize ORs this with the server flag, so a true set here survives
                // initialize, but a false can be turned into true by the server.
                isDebug = value
            }
            get() = isDebug
            
        /**
         * Read-only outside this class; initialize uses it to decide whether to print stack
         * traces.
         */
        internal val tracerMode
            get() = isTracer
            
        /**
		 * 초기화 상태 가져오기
		 *
		 */
        @JvmStatic
        val isInitialized get() = isInit

        /**
         * CubeX SDK 초기화
         *
         * @param context 어플리케이션 컨텍스트
         * @param cubeXId 큐브x 광고 유닛 아이디
         * @param storeUrl 스토어 링크
         * @param userId 유저 아이디
         * @return 에러 메세지
         */
        private suspend fun checkCubeXInitialize(
            context: Context,
            cubeXId: String,
            storeUrl: String?,
            userId: String
        ) = suspendCoroutine<String?> { cont ->
            val isResume = AtomicBoolean(false)
            // Without a store url, no CubeXDispatcher is built and the coroutine resumes at once
            // with a required-value error.
            if (storeUrl != null) {
                CubeXDispatcher(context, cubeXId, storeUrl, userId).config(object :
                    InitListener {
                    override fun onFailed(e: CubidError?) {
                        // The flag lets the continuation resume only once, even if the dispatcher
                        // reports more than once; resuming a suspendCoroutine twice throws
                        // IllegalStateException.
                        if (isResume.compareAndSet(false, true)) {
                            // A null error falls back to the untracked-error message, so a null
                            // result from this function means success.
                            cont.resume(e?.message ?: CubidError.INITIALIZE_FAILED_TO_UNTRACKED_ERROR.message)
                        }
                    }

                    override fun onSuccess() {
                        if (isResume.compareAndSet(false, true)){
                            cont.resume(null)
                        }
                    }
                })
            } else if (isResume.compareAndSet(false, true)) {
                // apply sets the domain and message on this CubidError value before its message is
                // read.
                cont.resume(CubidError.INITIALIZE_FAILED_TO_REQUIRED_VALUE.apply {
                    setDomain(CubidError.getCallerClassName())
                    setMessage("Store Url")
                }.message)
            }
        }

        /**
         * AdNetwork SDK 초기화
         *
         * @param context 어플리케이션 컨텍스트
         * @param admobId 애드몹 광고 유닛 아이디
         * @param userId 유저 아이디
         * @param isUmp UMP 표시 여부
         * @return 에러 메세지
         */
        private suspend fun checkUAdInitialize(
            context: Context,
            admobId: String,
            userId: String,
            isUmp: Boolean
        ) = suspendCoroutine<String?> { cont ->
            val isResume = AtomicBoolean(false)

            // Picks the Activity or the plain Context constructor by the runtime type of context;
            // isDebug is read here, after initialize has merged the server flag.
            val dispatcher = if (context is Activity) {
                AdDispatcher(
                    activity = context,
                    admobKey = admobId,
                    userId = userId,
                    isUmp = isUmp,
                    isDebug = isDebug
                )
            } else {
                AdDispatcher(
                    context = context,
                    admobKey = admobId,
                    userId = userId,
                    isUmp = isUmp,
                    isDebug = isDebug
                )
            }

            dispatcher.config(object : InitListener {
                override fun onFailed(e: CubidError?) {
                    if (isResume.compareAndSet(false, true)) {
                        cont.resume(e?.message ?: CubidError.INITIALIZE_FAILED_TO_UNTRACKED_ERROR.message)
                    }
                }

                override fun onSuccess() {
                    if (isResume.compareAndSet(false, true)){
                        cont.resume(null)
                    }
                }
            })
        }

        /**
         * PAN SDK 초기화
         *
         * @param context 어플리케이션 컨텍스트
         * @param pangleId 팽글 광고 유닛 아이디
         * @return 에러 메세지
         */
        private suspend fun checkUPanInitialize(
            context: Context,
            pangleId: String
        ) = suspendCoroutine<String?> { cont ->
            val isResume = AtomicBoolean(false)

            // isDebug is passed at construction, so a later change to debugMode does not reach
            // this dispatcher.
            UPanDispatcher(context, pangleId, isDebug).config(object : InitListener {
                override fun onFailed(e: CubidError?) {
                    if (isResume.compareAndSet(false, true)) {
                        cont.resume(e?.message ?: CubidError.INITIALIZE_FAILED_TO_UNTRACKED_ERROR.message)
                    }
                }

                override fun onSuccess() {
                    if (isResume.compareAndSet(false, true)){
                        cont.resume(null)
                    }
                }
            })
        }

        /**
         * 개발자 디버그 모드 설정 (allow for tracer)
         *
         * @param context 어플리케이션 컨텍스트
         * @param tracerList allow 리스트
         * @return adid 해시가 allow 리스트에 있으면 true
         */
        private suspend fun getDeveloperDebugSetting(
            context: Context,
            tracerList: List<String>,
        ): Boolean {
            val pref = context.getSharedPreferences("com.belnerex.cubid", Context.MODE_PRIVATE)
                ?: return false

            // The ad id is hashed with SHA-1 and written as lowercase hex, two digits per byte
            // (byte 0x0a becomes "0a"), giving 40 characters.
            val adid = AdIdFetcher(context).fetchData().adid
            val allowAdid = MessageDigest.getInstance("SHA-1")
                .digest(adid.toByteArray())
                .fold("") { str, it -> str + "%02x".format(it) }
            // The match is an exact string comparison, so allow-list entries must be lowercase
            // 40-character hex.
            val allow = tracerList.contains(allowAdid)
            // commit writes synchronously, which is acceptable here because this runs on an IO
            // thread.
            pref.edit().putBoolean("cubid_tracer", allow).commit()
            return allow
        }

        /**
         * Belnerex CuBid SDK 초기화
         *
         * @param context 어플리케이션 컨텍스트
         * @param setId 서비스 id
         * @param userId 유저 아이디
         * @param listener 초기화 결과 리스너
         */
        fun initialize(context: Context, setId: String, userId: String, listener: CuBidInitListener? = null) {
            val postData = CubidRequestParam(setId)

            val repository = CubidConfigRepository(CubidServiceProvider.service)

            // Each call starts a new scope that is not tied to any lifecycle, and the listener is
            // called on an IO worker thread, not the main thread.
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val result = repository.callConfigData(postData)
                    val controlMediation = result.controlledMediation
                    val initData = result.moduleInitData

                    // global level 설정, debug setting
                    isDebug = isDebug or result.isDebug

                    // tracer 허용 여부 확인
                    val tracerList = result.tracerList
                    if (tracerList != null) {
                        isTracer = getDeveloperDebugSetting(context, tracerList)
                    }

                    // create sdk initialize.
                    val admobId = initData?.admob
                    // Each network that is tried overwrites this value. Example: AdMob fails with
                    // "X", then CubeX succeeds; message is now null, so "X" is lost.
                    var message: String? = null
                    // A network is tried only if the mediation list names it and its id is
                    // present. If a dispatcher never calls back, this coroutine stays suspended
                    // and later networks are never tried.
                    if (controlMediation.contains(AdNetwork.ADMOB) && admobId != null) {
                        message = checkUAdInitialize(context, admobId, userId, result.isUmp)

                        c_print("${AdNetwork.ADMOB.key} config id: $admobId ")
                        if (!message.isNullOrEmpty()) {
                            c_print("${AdNetwork.ADMOB.key} failed message: $message ")
                        }
                    }

                    val cubeXId = initData?.cubeX
                    if (controlMediation.contains(AdNetwork.CUBE_X) && cubeXId != null) {
                        message = checkCubeXInitialize(context, cubeXId, result.storeUrl, userId)

                        c_print("${AdNetwork.CUBE_X.key} config id: $cubeXId")
                        if (!message.isNullOrEmpty()) {
                            c_print("${AdNetwork.CUBE_X.key} failed message: $message ")
                        }
                    }

                    val pangleId = initData?.pangle
                    if (controlMediation.contains(AdNetwork.PANGLE) && pangleId != null) {
                        message = checkUPanInitialize(context, pangleId)

                        c_print("${AdNetwork.PANGLE.key} config id: $pangleId")
                        if (!message.isNullOrEmpty()) {
                            c_print("${AdNetwork.PANGLE.key} failed message: $message ")
                        }
                    }

                    // These are class-level checks, so one dispatcher started by an earlier call
                    // is enough to count as success here.
                    isInit =  CubeXDispatcher.isInitialized()
                            || AdDispatcher.isInitialized()
                            || UPanDispatcher.isInitialized()

                    if (isInit) {
                        c_print("initialization success : " +
                                        "${AdNetwork.CUBE_X.key} = ${CubeXDispatcher.isInitialized()}, " +
                                        "${AdNetwork.ADMOB.key} = ${AdDispatcher.isInitialized()}, " +
                                        "${AdNetwork.PANGLE.key} = ${UPanDispatcher.isInitialized()}",
                            LogLevel.INFO)

                        listener?.onSuccess()
                    } else {
                        c_print("initialization failed : $message", LogLevel.INFO)
                        // Reports the last network's message, or an empty string if no network was
                        // tried or the last one returned null.
                        listener?.onFailed(message ?: "")
                    }
                } catch (e: Exception) {
                    // Stack traces are printed only in tracer mode.
                    if (tracerMode) e.printStackTrace()
                    // A null exception message becomes the text "null" through toString.
                    listener?.onFailed(e.message.toString())
                }
            }
        }
    }
}
