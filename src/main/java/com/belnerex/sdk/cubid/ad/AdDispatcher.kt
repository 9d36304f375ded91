/*
 * Adapts the adsu ad SDK to this module's init and ad interfaces. It reaches every adsu class,
 * constructor and method through ReflectCache lookups, and it bridges adsu callbacks with
 * java.lang.reflect.Proxy listeners. config builds a UAdConfig, calls UAdSetup.initMaster and
 * turns its complete or failed callbacks into InitListener calls, and isInitialized queries the
 * same UAdSetup singleton. Each of the four nested wrappers holds one adsu ad object, forwards
 * load, show and release to it, and translates its callbacks by method name into the listener kept
 * by the base class. Caught reflection errors go to c_print, with stack traces printed only when
 * CuBidActivator.tracerMode is on.
 */
package com.belnerex.sdk.cubid.ad

import android.app.Activity
import android.content.Context
import android.view.View
import com.belnerex.sdk.adsu.UAdInitListener
import com.belnerex.sdk.adsu.UAdSetup
import com.belnerex.sdk.adsu.model.UAdConfig
import com.belnerex.sdk.adsu.model.UAdConfigBuilder
import com.belnerex.sdk.adsu.util.BannerSize
import com.belnerex.sdk.adsu.view.UAdBanner
import com.belnerex.sdk.adsu.view.UAdInterstitial
import com.belnerex.sdk.adsu.view.UAdNative
import com.belnerex.sdk.adsu.view.UAdNativeAdLoadListener
import com.belnerex.sdk.adsu.view.UAdReward
import com.belnerex.sdk.adsu.view.UBannerListener
import com.belnerex.sdk.adsu.view.UInterstitialListener
import com.belnerex.sdk.adsu.view.URewardListener
import com.belnerex.sdk.cubid.CuBidSettings
import com.belnerex.sdk.cubid.InitListener
import com.belnerex.sdk.cubid.ModuleInitBridge
import com.belnerex.sdk.cubid.ReflectCache
import com.belnerex.sdk.cubid.CuBidActivator
import com.belnerex.sdk.cubid.c_print
import com.belnerex.sdk.cubid.util.CubidError
import java.lang.reflect.Proxy

/**
 * The two constructors differ only in whether an Activity is kept, and that choice decides which
 * initMaster parameter type config looks up.
 */
class AdDispatcher: ModuleInitBridge {

    /**
     * Both constructors store the application context, never the passed Activity itself, so this
     * field does not hold on to an Activity.
     */
    private val context: Context
    private val admobKey: String
    private val userId: String
    private val isUmp: Boolean
    private val isDebug: Boolean
    /**
     * Stays null when the Context constructor is used; config then looks up initMaster with a
     * Context parameter and passes context instead.
     */
    private var activity: Activity? = null

    constructor(activity: Activity, admobKey: String, userId: String, isUmp: Boolean, isDebug: Boolean){
        this.activity = activity
        this.context = activity.applicationContext
        this.admobKey = admobKey
        this.userId = userId
        this.isUmp = isUmp
        this.isDebug = isDebug
    }

    constructor(context: Context, admobKey: String, userId: String, isUmp: Boolean, isDebug: Boolean){
        this.context = context.applicationContext
        this.admobKey = admobKey
        this.userId = userId
        this.isUmp = isUmp
        this.isDebug = isDebug
    }

    /**
     * Builds a UAdConfig through UAdConfigBuilder's (Context, String) constructor, three setters
     * and build, all found by reflection. Returns null if any step throws; config passes that null
     * on to initMaster unchanged.
     */
    private fun createUAdConfig(): Any? {
        try {
            val configBuilderClazz = UAdConfigBuilder::class.java
            val builderConstructor = ReflectCache.getConstructor(configBuilderClazz, Context::class.java, String::class.java)
            val configBuilder = builderConstructor.newInstance(context, "")

            ReflectCache.getMethod(configBuilderClazz,"setUserID",String::class.java).invoke(configBuilder, userId)
            // Debugging mode here comes from CuBidSettings.debugMode, not from the isDebug field,
            // which goes to initMaster instead. Kotlin's Boolean::class.java is the primitive
            // boolean type, so these lookups match setters declared with primitive parameters.
            ReflectCache.getMethod(configBuilderClazz,"setDebuggingMode",Boolean::class.java).invoke(configBuilder, CuBidSettings.debugMode)
            ReflectCache.getMethod(configBuilderClazz,"setChildMode",Boolean::class.java).invoke(configBuilder, false)
            return ReflectCache.getMethod(configBuilderClazz,"build").invoke(configBuilder)
        } catch (e: Exception) {
            c_print("createUAdConfig exception : ${e.message.toString()}")
            if(CuBidActivator.tracerMode) e.printStackTrace()
        }
        return null
    }

    companion object {
        /**
         * Reads the static INSTANCE field of the UAdSetup object and invokes its isInitialized on
         * that instance. Any reflective failure, such as a missing field or method, yields false
         * rather than an exception.
         */
        fun isInitialized(): Boolean {
            try {
                val uAdSetupClazz = UAdSetup::class.java
                val uAdSetupInstance = ReflectCache.getField(uAdSetupClazz,"INSTANCE").get(null)
                return ReflectCache.getMethod(uAdSetupClazz,"isInitialized").invoke(uAdSetupInstance) as Boolean
            } catch (e: Exception) {
                c_print("UAdDispatcher isInitialized error: ${e.message}")
                if(CuBidActivator.tracerMode) e.printStackTrace()
            }
            return false
        }
    }

    //BINDING
    public override fun config(listener: InitListener){
        try {
            val clazz = UAdSetup::class.java
            val uAdSetupInstance = ReflectCache.getField(clazz,"INSTANCE").get(null)
            // The first parameter type is Activity when an activity was given and Context
            // otherwise, which is the same test as activity?:context in the invoke below, so the
            // looked-up overload and the passed value agree.
            val initMasterMethod = ReflectCache.getMethod(
                clazz,
                "initMaster",
                activity?.let { Activity::class.java } ?: Context::class.java,
                UAdConfig::class.java,
                String::class.java, // adMobAppId
                Boolean::class.java, // isEnableUmp
                Boolean::class.java,
                UAdInitListener::class.java
            )

            // May be null if building the config failed; initMaster is still invoked with it.
            val uAdConfig = createUAdConfig()
            // The proxy dispatches by method name only: complete becomes onSuccess and failed
            // becomes onFailed, while any other name does nothing. Every call returns Unit.
            val proxyListener = Proxy.newProxyInstance(
                UAdInitListener::class.java.classLoader,
                arrayOf(UAdInitListener::class.java)
            ) { _, method, _ ->
                when (method.name) {
                    "complete" -> listener.onSuccess()
                    "failed" -> {
                        // The failed callback's arguments are ignored, so only the domain is set
                        // on the error and no adsu message is passed on.
                        val domain = CubidError.getCallerClassName()
                        listener.onFailed(
                            CubidError.INITIALIZE_FAILED_TO_UNTRACKED_ERROR.apply { setDomain(domain) }
                        )
                    }
                }
                Unit
            }

            // Arguments follow the lookup order: target, config, adMob app id, UMP flag, the
            // isDebug flag and the proxy listener.
            initMasterMethod.invoke(uAdSetupInstance, activity?:context, uAdConfig, admobKey, isUmp, isDebug, proxyListener)
        } catch (e: Exception) {
            c_print("UAdDispatcher config error: ${e.message}") // 리플렉션 실패
            if(CuBidActivator.tracerMode) e.printStackTrace()
            // Any exception from the lookups, config creation or invocation also ends in onFailed,
            // so the listener hears back on both paths. The message is e.message.toString(), so an
            // exception without a message yields the text "null".
            listener.onFailed(
                CubidError.INITIALIZE_FAILED_TO_UNTRACKED_ERROR.apply {
                    setMessage(e.message.toString())
                    setDomain(CubidError.getCallerClassName())
                }
            )
        }
    }

    // =========================================================================
    // 네이티브 광고 래퍼 (Native Ad Wrapper)
    // =========================================================================
    internal class NativeAd: BaseNativeAd {
        /**
         * Created by setNativeListener and replaced by each setter's return value in setLayoutIds,
         * so setNativeListener must run before setLayoutIds and load.
         */
        private lateinit var nativeViewBuilder: Any
        /**
         * Assigned only by load, and only when build returned a View; release and the onLoaded
         * callback both rely on it.
         */
        private lateinit var nativeView: View
        /**
         * Cleared by release; once it is null, setNativeListener returns without creating a
         * builder.
         */
        private var _context: Context?
        private lateinit var clazz: Class<*>
        private lateinit var nativeAdClazz: Class<*>
        private val adCode: String

        /**
         * Only class literals are assigned here; no adsu object exists until setNativeListener
         * creates the builder.
         */
        constructor(context: Context, adCode: String) {
            this._context = context
            this.adCode = adCode
            try {
                clazz = UAdNative.Builder::class.java
                nativeAdClazz = UAdNative::class.java
            } catch (e: Exception) {
                c_print("UAdDispatcher Native Class init Error!! ")
                if(CuBidActivator.tracerMode) e.printStackTrace()
            }
        }

        /**
         * Invokes build on the current builder and keeps the result only if it is a View,
         * otherwise null. If the builder was never created, the lateinit access throws, and load
         * catches that.
         */
        private fun createNativeViewBuilder(): View? {
            val buildMethod = ReflectCache.getMethod(clazz,"build")
            val result = buildMethod.invoke(nativeViewBuilder)
            return if (result is View) result else null
        }

        override fun load() {
            try {
                // A null build result ends load quietly, with no listener call.
                nativeView = createNativeViewBuilder() ?: return
                val loadMethod = ReflectCache.getMethod(nativeAdClazz,"load")
                // load is looked up on UAdNative but invoked on the built view, so build has to
                // return a UAdNative instance.
                loadMethod.invoke(nativeView)
            } catch (e: Exception) {
                c_print("UAdDispatcher load : ${e.message}")
                if(CuBidActivator.tracerMode) e.printStackTrace()
                _listener.onLoadFailed(
                    CubidError.AD_FAILED_TO_UNTRACKED_ERROR.apply {
                        setMessage(e.message.toString())
                        setDomain(CubidError.getCallerClassName())
                    }
                )
            }
        }

        /**
         * Acts only after load has stored a view; before that the call is a no-op and _context
         * stays set.
         */
        override fun release() {
            if (::nativeAdClazz.isInitialized && ::nativeView.isInitialized) {
                ReflectCache.getMethod(nativeAdClazz,"onDestroy").invoke(nativeView)
                _context = null
            }
        }

        override fun setLayoutIds(resId: ResourceIds) {
            // The ids are read back from resourceIds after the super call, not from resId
            // directly.
            super.setLayoutIds(resId)
            val params = mapOf(
                "setNativeItemID" to resourceIds.container.id,
                "setAdMediaID" to resourceIds.media.id,
                "setAdHeadLineID" to resourceIds.headLine.id,
                "setAdBodyID" to resourceIds.body.id,
                "setAdAppIconID" to resourceIds.icon.id,
                "setAdCallToActionID" to resourceIds.action.id,
                "setAdPriceID" to resourceIds.price.id
            )

            try {
                // mapOf keeps insertion order, so the setters run in the listed order. Each takes
                // one primitive int, and its return value becomes the new builder. If a setter
                // fails midway, the ones before it stay applied and the rest are skipped with only
                // a log line.
                for ((methodName, param) in params) {
                    val method = ReflectCache.getMethod(clazz, methodName, Int::class.java)
                    nativeViewBuilder = method.invoke(nativeViewBuilder, param)
                }
            } catch (e: Exception) {
                c_print("UAdDispatcher Native setLayoutIds : ${e.message}")
                if(CuBidActivator.tracerMode) e.printStackTrace()
            }
        }

        /**
         * Calling this again builds a fresh builder, which drops any layout ids already set, so
         * the order is listener first, then layout ids, then load.
         */
        override fun setNativeListener(listener: NativeListener) {
            super.setNativeListener(listener)
            val ctx = _context ?: return
            try {
                val proxyListener = Proxy.newProxyInstance(
                    UAdNativeAdLoadListener::class.java.classLoader,
                    arrayOf(UAdNativeAdLoadListener::class.java)
                ) { _, method, args ->
                    when (method.name) {
                        "onLoaded" -> _listener.onLoaded(nativeView)
                        "onLoadFail" -> {
                            val domain = CubidError.getCallerClassName()
                            val msg = args?.getOrNull(0) as? String ?: "Unknown error"
                            // The first callback argument picks the error. For example, "No Fill
                            // Ad" gives AD_FAILED_TO_NO_FILL, "timeout" gives
                            // AD_FAILED_TO_UNTRACKED_ERROR, and a missing or non-String argument
                            // becomes "Unknown error", which is untracked.
                            val err = if (msg.contains("No Fill Ad")) CubidError.AD_FAILED_TO_NO_FILL else CubidError.AD_FAILED_TO_UNTRACKED_ERROR
                            _listener.onLoadFailed(err.apply { setMessage(msg); setDomain(domain) })
                        }
                        "onClick" -> {_listener.onClick()}
                        "onImpression" -> {_listener.onDisplay()}
                    }
                    null
                }
                // Unlike the other lookups in this file, this constructor is fetched with
                // getConstructor directly, without ReflectCache.
                nativeViewBuilder = clazz.getConstructor(Context::class.java, String::class.java, UAdNativeAdLoadListener::class.java)
                    .newInstance(ctx, adCode, proxyListener)
            } catch (e: Exception) {
                c_print("setNativeListener error : ${e.message}")
                if(CuBidActivator.tracerMode) e.printStackTrace()
            }
        }
    }

    // =========================================================================
    // 배너 광고 래퍼 (Banner Ad Wrapper)
    // =========================================================================
    class BannerAd: com.belnerex.sdk.cubid.ad.BannerAd {
        /**
         * Set in the constructor; if creating it failed, load, setSize and setBannerListener
         * return without acting.
         */
        private lateinit var bannerInstance: Any
        /**
         * Assigned only by the onLoaded callback, from that callback's first argument.
         */
        private lateinit var _view: View
        private lateinit var clazz: Class<*>

        constructor(context: Context, adCode: String) {
            try {
                clazz = UAdBanner::class.java
                bannerInstance = ReflectCache.getConstructor(clazz, Context::class.java, String::class.java)
                    .newInstance(context, adCode)

            } catch (e: Exception) {
                c_print("UAdBanner instance Reflection Error!! : ${e.message}")
                if(CuBidActivator.tracerMode) e.printStackTrace()
            }
        }

        override fun load() {
            // When the instance was never built, load returns without notifying the listener; only
            // reflective failures during load are reported.
            if (!::clazz.isInitialized || !::bannerInstance.isInitialized) return
            try {
                ReflectCache.getMethod(clazz,"load").invoke(bannerInstance)
            } catch (e: Exception) {
                if(CuBidActivator.tracerMode) e.printStackTrace()
                _listener.onLoadFailed(
                    CubidError.AD_FAILED_TO_UNTRACKED_ERROR.apply {
                        setMessage(e.message.toString())
                        setDomain(CubidError.getCallerClassName())
                    }
                )
            }
        }

        override fun release() {
            // Also requires _view, so onDestroy is called only for a banner that has delivered
            // onLoaded.
            if (::clazz.isInitialized && ::bannerInstance.isInitialized && ::_view.isInitialized) {
                ReflectCache.getMethod(clazz,"onDestroy").invoke(bannerInstance)
            }
        }

        override fun setBannerListener(listener: BannerListener) {
            super.setBannerListener(listener)
            if (!::clazz.isInitialized || !::bannerInstance.isInitialized) return
            val method = ReflectCache.getMethod(clazz,"setUAdBannerListener", UBannerListener::class.java)
            // The proxy maps adsu banner callbacks by name; unlisted names are ignored, and every
            // call returns null.
            val proxyInReflection = Proxy.newProxyInstance(
                UBannerListener::class.java.classLoader,
                arrayOf(UBannerListener::class.java)
            ) { _, method, args ->
                when (method.name) {
                    "onLoaded" -> {
                        // The loaded banner view arrives as the first argument and is kept for
                        // release as well as passed to the listener.
                        _view = (args?.get(0) as? View)!!
                        _listener.onLoaded(_view)
                    }
                    "onLoadFail" -> {
                        val domain = CubidError.getCallerClassName()
                        // Every banner load failure, including one whose message mentions no fill,
                        // is reported as AD_FAILED_TO_UNTRACKED_ERROR; the banner has no no-fill
                        // check.
                        val message = args?.getOrNull(0) as? String ?: "Unknown error"
                        _listener.onLoadFailed(
                            CubidError.AD_FAILED_TO_UNTRACKED_ERROR.apply { setMessage(message); setDomain(domain) }
                        )
                    }
                    "onClick" -> _listener.onClick()
                }
                null
            }
            method.invoke(bannerInstance, proxyInReflection)
        }

        override fun setSize(type: BannerSize) {
            // The super call records the size even when the adsu instance is missing; only the
            // forwarding to adsu is skipped.
            super.setSize(type)
            if (::clazz.isInitialized && ::bannerInstance.isInitialized) {

                // Maps each size to the adsu constant name, for example BANNER_300X250 to
                // "SIZE_300X250"; the when covers all three constants, so no else branch is
                // needed.
                val name = when(type){
                    BannerSize.BANNER_320X50 -> "SIZE_320X50"
                    BannerSize.BANNER_320X100 -> "SIZE_320X100"
                    BannerSize.BANNER_300X250 -> "SIZE_300X250"
                }

                try {
                    // Inside this class BannerSize is the inherited BannerAd.BannerSize, so the
                    // adsu enum that UAdBanner.setSize takes is named in full.
                    val sizeEnumClass = com.belnerex.sdk.adsu.util.BannerSize::class.java
                    // The enum constant names must match that BannerSize exactly, otherwise
                    // valueOf throws and is logged here.
                    val enumValue = java.lang.Enum.valueOf(sizeEnumClass, name)
                    val method = ReflectCache.getMethod(clazz,"setSize", sizeEnumClass)
                    method.invoke(bannerInstance, enumValue)

                } catch (e: Exception) {
                    c_print("UAdBanner setSize Reflection Error!! : ${e.message}")
                    if(CuBidActivator.tracerMode) e.printStackTrace()
                }
            }
        }

    }

    // =========================================================================
    // 전면 광고 래퍼 (Interstitial Ad Wrapper)
    // =========================================================================
    internal class InterstitialAd: BaseInterstitialAd {
        /**
         * Set in the constructor; unlike the banner, load has no check that it exists.
         */
        private lateinit var interstitialInstance: Any
        private lateinit var clazz: Class<*>

        constructor(context: Context, adCode: String) {
            try {
                clazz = UAdInterstitial::class.java
                interstitialInstance = ReflectCache.getConstructor(clazz, Context::class.java, String::class.java).newInstance(context, adCode)
            } catch (e: Exception) {
                c_print("UAdInterstitial create failed!! : ${e.message}")
                if(CuBidActivator.tracerMode) e.printStackTrace()
            }
        }

        override fun load() {
            try {
                // If the constructor failed, the uninitialized fields throw here, and that is
                // reported through onLoadFailed like any other reflective failure.
                ReflectCache.getMethod(clazz, "load").invoke(interstitialInstance)
            } catch (e: Exception) {
                c_print("load reflection error : ${e.message}")
                if(CuBidActivator.tracerMode) e.printStackTrace()
                _listener.onLoadFailed(
                    CubidError.AD_FAILED_TO_UNTRACKED_ERROR.apply{
                        setMessage(e.message.toString())
                        setDomain(CubidError.getCallerClassName())
                    }
                )
            }
        }

        override fun release() {
            // Calls onDestroy whenever the instance was built, whether or not it ever loaded.
            if (::clazz.isInitialized && ::interstitialInstance.isInitialized) {
                ReflectCache.getMethod(clazz,"onDestroy").invoke(interstitialInstance)
            }
        }

        override fun setInterstitialListener(listener: InterstitialListener) {
            super.setInterstitialListener(listener)
            try {
                val method = ReflectCache.getMethod(clazz, "setUAdInterstitialListener", UInterstitialListener::class.java)
                val proxyInReflection = Proxy.newProxyInstance(
                    UInterstitialListener::class.java.classLoader,
                    arrayOf(UInterstitialListener::class.java)
                ) { _, method, args ->
                    c_print("call method name : ${method.name}")
                    // Every callback name is printed. adsu's onComplete is delivered as onClose,
                    // while onShow and onClick pass through unchanged.
                    when (method.name) {
                        "onLoaded" -> _listener.onLoaded()
                        "onFailed" -> {
                            val domain = CubidError.getCallerClassName()
                            val message = args?.getOrNull(0) as? String ?: "Unknown error"
                            // Same rule as the native ad: a message containing "No Fill Ad" maps
                            // to AD_FAILED_TO_NO_FILL, and any other message maps to the untracked
                            // error.
                            val _err = if(message.contains("No Fill Ad")) CubidError.AD_FAILED_TO_NO_FILL else CubidError.AD_FAILED_TO_UNTRACKED_ERROR
                            _listener.onLoadFailed(
                                _err.apply{
                                    setMessage(message)
                                    setDomain(domain)
                                }
                            )
                        }
                        "onShow" -> _listener.onShow()
                        "onClick" -> _listener.onClick()
                        "onComplete" -> _listener.onClose()
                    }
                    null
                }
                method.invoke(interstitialInstance, proxyInReflection)
            } catch (e: Exception) {
                 c_print("setInterstitialListener reflection error : ${e.message}")
                 if(CuBidActivator.tracerMode) e.printStackTrace()
            }
        }

        override fun show(activity: Activity?) {
            try {
                // A null activity or a missing instance ends show quietly, with no listener call.
                if (activity == null || !::interstitialInstance.isInitialized) return
                ReflectCache.getMethod(clazz, "show", Activity::class.java).invoke(interstitialInstance, activity)
            } catch (e: Exception) {
                c_print("interstitial show : ${e.message}")
                if(CuBidActivator.tracerMode) e.printStackTrace()
            }
        }
    }


    /**
     * Extends BaseAd directly, unlike the native and interstitial wrappers, which use their Base*
     * classes.
     */
    class RewardAd: BaseAd {
        private lateinit var rewardInstance: Any
        private lateinit var clazz: Class<*>

        constructor(context: Context, adCode: String) {
            try {
                clazz = UAdReward::class.java
                rewardInstance = ReflectCache.getConstructor(clazz, Context::class.java,String::class.java).newInstance(context, adCode)

            } catch (e: Exception) {
                c_print("UAdReward create failed : ${e.message}")
                if (CuBidActivator.tracerMode) e.printStackTrace()
            }
        }

        override fun load() {
            try {
                ReflectCache.getMethod(clazz, "load").invoke(rewardInstance)
            } catch (e: Exception) {
                c_print("UAdReward reflection load error : ${e.message}")
                if(CuBidActivator.tracerMode) e.printStackTrace()
                // Reports only when a listener has been set, so a load before setRewardListener
                // fails with nothing but the log line.
                if(isListenerInit){
                    _listener.onLoadFailed(
                        CubidError.AD_FAILED_TO_UNTRACKED_ERROR.apply{
                            setMessage(e.message.toString())
                            setDomain(CubidError.getCallerClassName())
                        }
                    )
                }
            }
        }

        override fun release() {
            if (::clazz.isInitialized && ::rewardInstance.isInitialized) {
                ReflectCache.getMethod(clazz,"onDestroy").invoke(rewardInstance)
            }
        }

        override fun setRewardListener(listener: RewardListener) {
            super.setRewardListener(listener)
            try {
                val method = ReflectCache.getMethod(clazz,"setUAdRewardListener", URewardListener::class.java)
                val proxyInReflection = Proxy.newProxyInstance(
                    URewardListener::class.java.classLoader,
                    arrayOf(URewardListener::class.java)
                ) { _, method, args ->
                    when (method.name) {
                        "onLoaded" -> _listener.onLoaded()
                        "onFailed" -> {
                            val domain = CubidError.getCallerClassName()
                            val message = args?.getOrNull(0) as? String ?: "Unknown error"
                            // A message containing "No Fill Ad" gives AD_FAILED_TO_NO_FILL; any
                            // other message, or "Unknown error" when there is no String argument,
                            // gives the untracked error.
                            val _err = if(message.contains("No Fill Ad")) CubidError.AD_FAILED_TO_NO_FILL else CubidError.AD_FAILED_TO_UNTRACKED_ERROR
                            _listener.onLoadFailed(
                                _err.apply{
                                    setMessage(message)
                                    setDomain(domain)
                                }
                            )
                        }
                        "onShow" -> _listener.onShow()
                        "onClick" -> _listener.onClick()
                        "onClose" -> _listener.onClose()
                        "onSkip" -> _listener.onSkip()
                        "onComplete" -> _listener.onComplete()
                    }
                    null
                }
                method.invoke(rewardInstance, proxyInReflection)
            } catch (e: Exception) {
                c_print("UAdReward reflection listener setting error : ${e.message} ")
                if(CuBidActivator.tracerMode) e.printStackTrace()
            }
        }

        override fun show(activity: Activity?) {
            try {
                // Same guard as the interstitial: a null activity or a missing instance returns
                // without calling show or the listener.
                if (activity == null || !::rewardInstance.isInitialized) return
                ReflectCache.getMethod(clazz,"show", Activity::class.java).invoke(rewardInstance, activity)
            } catch (e: Exception) {
                c_print("UAdReward reflection show error : ${e.message}")
                if(CuBidActivator.tracerMode) e.printStackTrace()
            }
        }
    }
}
