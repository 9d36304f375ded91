/*
 * Connects the CuBid ad layer to the UPan ad classes, mostly through reflection, with classes,
 * methods and constructors looked up via ReflectCache. The dispatcher's config starts the shared
 * UPanSetup singleton with the app id and debug flag. Child-mode and privacy calls go to that same
 * singleton. Each nested adapter wraps one UPan ad object built from an ad code, forwards load,
 * show, size and destroy calls to it, and uses java.lang.reflect.Proxy to turn UPan listener
 * callbacks into CuBid listener calls. Most failures are caught, logged with c_print, given a
 * stack trace only in tracer mode, and reported as a CubidError where a listener exists.
 */
package com.belnerex.sdk.cubid.ad

import android.app.Activity
import android.content.Context
import android.view.View
import com.belnerex.sdk.cubid.InitListener
import com.belnerex.sdk.cubid.ModuleInitBridge
import com.belnerex.sdk.cubid.ReflectCache
import com.belnerex.sdk.cubid.CuBidActivator
import com.belnerex.sdk.cubid.c_print
import com.belnerex.sdk.cubid.util.CubidError
import com.belnerex.sdk.pangle.UPanSetup
import com.belnerex.sdk.pangle.view.UPanBanner
import com.belnerex.sdk.pangle.view.UPanBannerListener
import com.belnerex.sdk.pangle.view.UPanBannerType
import com.belnerex.sdk.pangle.view.UPanInterstitial
import com.belnerex.sdk.pangle.view.UPanInterstitialListener
import com.belnerex.sdk.pangle.view.UPanNative
import com.belnerex.sdk.pangle.view.UPanNativeListener
import com.belnerex.sdk.pangle.view.UPanReward
import com.belnerex.sdk.pangle.view.UPanRewardListener
import java.lang.reflect.Proxy

/**
 * Passes appId and isDebug unchanged to UPanSetup.initialize in config. The given context is
 * reduced to its application context before it is stored.
 */
class UPanDispatcher(context: Context, private val appId: String, private val isDebug: Boolean = false) : ModuleInitBridge() {

    /**
     * Keeping only the application context means the dispatcher never holds the Activity or other
     * short-lived context it may have been built with.
     */
    private val context: Context = context.applicationContext

    /**
     * The class and singleton lookups are shared by all dispatchers, so isInitialized can be asked
     * without having a dispatcher instance.
     */
    companion object {
        /**
         * Filled on first use by getSetUpClass. Read it only through that getter, because reading
         * a lateinit before it is set throws.
         */
        private lateinit var setUpClass: Class<*>

        /**
         * Filled on first use by getSetUpInstance. Every later setup call reuses this same object.
         */
        private lateinit var setUpInstance: Any

        private fun getSetUpClass(): Class<*> {
            if (!::setUpClass.isInitialized) {
                setUpClass = UPanSetup::class.java
            }
            return setUpClass
        }

        private fun getSetUpInstance(): Any {
            if (!::setUpInstance.isInitialized) {
                val clazz = getSetUpClass()
                // UPanSetup is reached through its static INSTANCE field, which is how a Kotlin
                // object exposes its single instance. get(null) works because the field is static.
                val staticInstance = ReflectCache.getField(clazz, "INSTANCE")
                val instance = staticInstance.get(null)

                setUpInstance = instance
            }

            return setUpInstance
        }

        // 초기화 되었는지 확인
        fun isInitialized(): Boolean {
            // Any failure, such as a missing method or a result that is not a Boolean, is logged
            // and turns into false. Callers therefore see "not initialized" rather than an
            // exception.
            try {
                val setUpClass = getSetUpClass()
                val setUpInstance = getSetUpInstance()
                val method = ReflectCache.getMethod(setUpClass, "isInitialized")
                return method.invoke(setUpInstance) as Boolean
            } catch (e: Exception) {
                if (CuBidActivator.tracerMode) {
                    e.printStackTrace()
                }

                c_print("UPanDispatcher is not initialized error: ${e.message}")
            }

            return false
        }
    }

    /**
     * Success and UPan-side failure arrive later through the proxy below. An exception thrown
     * while looking up or invoking initialize is reported at once through listener.onFailed in the
     * catch.
     */
    public override fun config(listener: InitListener) {
        try {
            val setUpClass = getSetUpClass()
            val setUpInstance = getSetUpInstance()
            // The parameter types must match the declared signature of initialize exactly.
            // Boolean::class.java is the primitive boolean type, so initialize must take a
            // primitive flag, not a boxed one.
            val method = ReflectCache.getMethod(
                setUpClass,
                "initialize",
                Context::class.java,
                String::class.java,
                Boolean::class.java,
                UPanSetup.UPanInitListener::class.java
            )

            // The proxy implements UPanInitListener at runtime and dispatches on the called
            // method's name. A call with any other name does nothing.
            val dynamicListener = Proxy.newProxyInstance(
                UPanSetup.UPanInitListener::class.java.classLoader,
                arrayOf(UPanSetup.UPanInitListener::class.java)
            ) { _, initMethod, args ->
                when(initMethod.name) {
                    "onSuccess" -> listener.onSuccess()
                    "onFailed" -> {
                        val domain = CubidError.getCallerClassName()
                        // If there are no arguments, or the first one is not a String, the message
                        // becomes "Unknown error".
                        val message = args?.getOrNull(0) as? String ?: "Unknown error"
                        // A failure reported by UPan through onFailed uses
                        // AD_FAILED_TO_UNTRACKED_ERROR. An exception thrown inside config itself
                        // uses INITIALIZE_FAILED_TO_UNTRACKED_ERROR.
                        val error = CubidError.AD_FAILED_TO_UNTRACKED_ERROR
                        error.setMessage(message)
                        error.setDomain(domain)

                        listener.onFailed(error)
                    }
                }

                // The handler returns null for every proxied call, whatever its name.
                null
            }

            // The arguments must follow the order of the parameter types passed to getMethod
            // above. Reflection unboxes isDebug for the primitive parameter.
            method.invoke(setUpInstance, context, appId, isDebug, dynamicListener)
            return
        } catch (e: Exception) {
            if (CuBidActivator.tracerMode) {
                e.printStackTrace()
            }

            c_print("UPanDispatcher config error: ${e.message}")

            val domain = CubidError.getCallerClassName()
            val error = CubidError.INITIALIZE_FAILED_TO_UNTRACKED_ERROR
            // toString() turns a null message into the text "null". Exceptions thrown inside
            // initialize reach this catch wrapped by Method.invoke in an
            // InvocationTargetException, which usually has no message of its own.
            error.setMessage(e.message.toString())
            error.setDomain(domain)

            listener.onFailed(error)
        }
    }

    // 아동모드
    fun setChildMode(type: Boolean) {
        try {
            val setUpClass = getSetUpClass()
            val setUpInstance = getSetUpInstance()
            val method = ReflectCache.getMethod(setUpClass, "setChildMode", Boolean::class.java)
            method.invoke(setUpInstance, type)
        } catch (e: Exception) {
            if (CuBidActivator.tracerMode) {
                e.printStackTrace()
            }

            c_print("UPanDispatcher child mode error: ${e.message}")
        }
    }

    // 개인정보 보호법
    fun setPrivacyConsent(type: Boolean) {
        try {
            val setUpClass = getSetUpClass()
            val setUpInstance = getSetUpInstance()
            val method = ReflectCache.getMethod(setUpClass, "setPrivacyConsent", Boolean::class.java)
            method.invoke(setUpInstance, type)
        } catch (e: Exception) {
            if (CuBidActivator.tracerMode) {
                e.printStackTrace()
            }

            c_print("UPanDispatcher privacy consent method error: ${e.message}")
        }
    }

    /**
     * Builds one UPanBanner in init. If that fails, the guarded overrides below find the fields
     * unset and do nothing, with no callback. release calls onDestroy only after onLoaded has
     * stored a view.
     */
    class UPanBannerAdapter(adCode: String) : BannerAd() {
        /**
         * clazz is assigned before the constructor runs, so it can be set while bannerInstance is
         * not. That is why every guard checks both fields.
         */
        private lateinit var clazz: Class<*>

        private lateinit var bannerInstance: Any
        private lateinit var _view: View

        init {
            try {
                clazz = UPanBanner::class.java
                // The constructor is looked up by a single String parameter, and adCode is passed
                // through unchanged.
                val constructor = ReflectCache.getConstructor(UPanBanner::class.java, String::class.java)
                bannerInstance = constructor.newInstance(adCode)
            } catch (e: Exception) {
                if (CuBidActivator.tracerMode) {
                    e.printStackTrace()
                }

                c_print("UPanBanner instance Reflection Error!! : ${e.message}")
            }
        }

        /**
         * When construction failed, load returns silently and no load-failure callback fires.
         */
        override fun load() {
            if(::clazz.isInitialized && ::bannerInstance.isInitialized) {
                try {
                    val method = ReflectCache.getMethod(clazz, "load")
                    method.invoke(bannerInstance)
                } catch (e: Exception) {
                    if (CuBidActivator.tracerMode) {
                        e.printStackTrace()
                    }

                    val domain = CubidError.getCallerClassName()
                    val error = CubidError.AD_FAILED_TO_UNTRACKED_ERROR
                    error.setMessage(e.message.toString())
                    error.setDomain(domain)

                    // _listener is set only after setBannerListener has run. If load fails before
                    // a listener is set, the error is dropped.
                    if (isListenerInit) {
                        _listener.onLoadFailed(error)
                    }
                }
            }
        }

        override fun setBannerListener(listener: BannerListener) {
            // super runs first so that _listener exists before the proxy can call it.
            super.setBannerListener(listener)
            if(::clazz.isInitialized && ::bannerInstance.isInitialized) {
                try {
                    val method = ReflectCache.getMethod(clazz, "setLoadListener", UPanBannerListener::class.java)
                    // Maps the UPan banner callbacks onLoaded, onLoadFailed and onClicked onto the
                    // CuBid banner listener. These names must match UPanBannerListener's method
                    // names exactly, or the call is silently ignored.
                    val dynamicListener = Proxy.newProxyInstance(
                        UPanBannerListener::class.java.classLoader,
                        arrayOf(UPanBannerListener::class.java)
                    ) { _, methodName, args ->
                        when (methodName.name) {
                            "onLoaded" -> {
                                val view = args?.get(0) as? View
                                // The delivered view is kept in _view, and release uses its
                                // presence to decide whether onDestroy is due.
                                _view = view!!
                                _listener.onLoaded(_view)
                            }

                            "onLoadFailed" -> {
                                // The domain is taken at callback time, so it names whichever
                                // class getCallerClassName resolves from inside the proxy handler.
                                val domain = CubidError.getCallerClassName()
                                // The listener's first argument is the code, read as an Int, and
                                // the second is the message, read as a String. Both casts use as?,
                                // so a missing or mistyped argument falls back to -1 or
                                // "Unknown error".
                                val messageCode = args?.get(0) as? Int ?: -1
                                val message = args?.getOrNull(1) as? String ?: "Unknown error"
                                var cError: CubidError
                                // Only code 20001 is treated as no fill. For example, 20001 gives
                                // AD_FAILED_TO_NO_FILL, while 40000, or a missing code read as -1,
                                // gives AD_FAILED_TO_UNTRACKED_ERROR.
                                when (messageCode) {
                                    20001 -> {
                                        cError = CubidError.AD_FAILED_TO_NO_FILL
                                    }

                                    else -> {
                                        cError = CubidError.AD_FAILED_TO_UNTRACKED_ERROR
                                    }
                                }

                                // The message and domain are set on the chosen error after the
                                // code decides which error to use.
                                cError.setMessage(message)
                                cError.setDomain(domain)

                                _listener.onLoadFailed(cError)
                            }

                            "onClicked" -> {
                                _listener.onClick()
                            }
                        }

                        null
                    }

                    // The proxy is registered through setLoadListener. If this fails, the
                    // exception is printed only in tracer mode, with no c_print line and no
                    // listener report.
                    method.invoke(bannerInstance, dynamicListener)
                } catch (e: Exception) {
                    if (CuBidActivator.tracerMode) {
                        e.printStackTrace()
                    }
                }
            }
        }

        /**
         * super records the size before it is applied to UPan, so the base class keeps the
         * requested size even if the UPan call fails.
         */
        override fun setSize(type: BannerSize) {
            super.setSize(type)

            if (::clazz.isInitialized && ::bannerInstance.isInitialized) {
                // BANNER_300X250 maps to "SIZE_300X250". Every other BannerSize value falls
                // through to "SIZE_320X50".
                val sizeDescription = when (type) {
                    BannerSize.BANNER_300X250 -> "SIZE_300X250"
                    else -> "SIZE_320X50"
                }

                try {
                    // valueOf throws IllegalArgumentException if UPanBannerType has no constant
                    // with that name. The catch below logs it.
                    val sizeType = UPanBannerType.valueOf(sizeDescription)
                    val method = ReflectCache.getMethod(clazz, "setSize", UPanBannerType::class.java)

                    method.invoke(bannerInstance, sizeType)
                } catch (e: Exception) {
                    if (CuBidActivator.tracerMode) {
                        e.printStackTrace()
                    }

                    c_print("UPanDispatcher.Banner setSize Reflection Error!! : ${e.message}")
                }
            }
        }

        /**
         * onDestroy runs only if a view was loaded. This method has no try, so an exception from
         * the lookup or from onDestroy reaches the caller.
         */
        override fun release() {
            if (::clazz.isInitialized && ::bannerInstance.isInitialized && ::_view.isInitialized) {
                val method = ReflectCache.getMethod(clazz, "onDestroy")
                method.invoke(bannerInstance)
            }
        }
    }

    /**
     * Unlike the banner adapter, load and setInterstitialListener do not check the lateinit fields
     * first. If construction failed, reading clazz throws UninitializedPropertyAccessException,
     * which their catch blocks handle like any other reflection error.
     */
    internal class UPanInterstitialAdapter(adCode: String) : BaseInterstitialAd() {

        private lateinit var clazz: Class<*>

        private lateinit var interstitialInstance: Any

        init {
            try {
                clazz = UPanInterstitial::class.java
                val constructor = ReflectCache.getConstructor(UPanInterstitial::class.java, String::class.java)
                interstitialInstance = constructor.newInstance(adCode)
            } catch(e: Exception) {
                c_print("UPanInterstitial create failed! : ${e.message}")
                if (CuBidActivator.tracerMode) {
                    e.printStackTrace()
                }
            }
        }

        /**
         * If the ad object was never built, this path ends in the catch and reports a load failure
         * when a listener is present.
         */
        override fun load() {
            try {
                val method = ReflectCache.getMethod(clazz, "load")

                method.invoke(interstitialInstance)
            } catch (e: Exception) {
                c_print("load reflection error : ${e.message}")
                if (CuBidActivator.tracerMode) {
                    e.printStackTrace()
                }

                val domain = CubidError.getCallerClassName()
                val error = CubidError.AD_FAILED_TO_UNTRACKED_ERROR
                error.setMessage(e.message.toString())
                error.setDomain(domain)

                // A load failure reaches the listener only if setInterstitialListener ran earlier;
                // otherwise it is only logged.
                if (isListenerInit()) {
                    _listener.onLoadFailed(error)
                }
            }
        }

        /**
         * A null activity, or a failed construction, makes show do nothing and fire no callback.
         */
        override fun show(activity: Activity?) {
            if (activity != null && ::interstitialInstance.isInitialized) {
                try {
                    // The UPan show method must declare exactly one Activity parameter for this
                    // lookup to find it.
                    val method = ReflectCache.getMethod(clazz, "show", Activity::class.java)
                    method.invoke(interstitialInstance, activity)
                } catch (e: Exception) {
                    c_print("interstitial show : ${e.message}")
                    if (CuBidActivator.tracerMode) {
                        e.printStackTrace()
                    }
                }
            }
        }

        /**
         * Maps onLoaded, onClick, onShow, onClose and onLoadFailed onto the CuBid interstitial
         * listener. The proxy is registered with setLoadListener even though it also carries show
         * and close events.
         */
        override fun setInterstitialListener(listener: InterstitialListener) {
            super.setInterstitialListener(listener)
            try {
                val method = ReflectCache.getMethod(clazz, "setLoadListener", UPanInterstitialListener::class.java)

                val dynamicListener = Proxy.newProxyInstance(
                    UPanInterstitialListener::class.java.classLoader,
                    arrayOf(UPanInterstitialListener::class.java)
                ) { _, methodName, args ->
                    when(methodName.name) {
                        "onLoaded" -> {
                            _listener.onLoaded()
                        }

                        "onClick" -> {
                            _listener.onClick()
                        }

                        "onShow" -> {
                            _listener.onShow()
                        }

                        "onClose" -> {
                            _listener.onClose()
                        }

                        "onLoadFailed" -> {
                            val domain = CubidError.getCallerClassName()
                            // The same code mapping as the banner applies: 20001 means no fill,
                            // and any other or missing code is untracked.
                            val messageCode = args?.get(0) as? Int ?: -1
                            val message = args?.getOrNull(1) as? String ?: "Unknown error"
                            var cError: CubidError
                            when (messageCode) {
                                20001 -> {
                                    cError = CubidError.AD_FAILED_TO_NO_FILL
                                }

                                else -> {
                                    cError = CubidError.AD_FAILED_TO_UNTRACKED_ERROR
                                }
                            }

                            cError.setMessage(message)
                            cError.setDomain(domain)

                            _listener.onLoadFailed(cError)
                        }
                    }
                    null
                }

                method.invoke(interstitialInstance, dynamicListener)
            } catch (e: Exception) {
                c_print("setInterstitialListener reflection error : ${e.message}")
                if (CuBidActivator.tracerMode) {
                    e.printStackTrace()
                }
            }
        }

        /**
         * Checks only that the ad object exists, with no loaded-view condition. As with the
         * banner, exceptions here are not caught.
         */
        override fun release() {
            if (::clazz.isInitialized && ::interstitialInstance.isInitialized) {
                val method = ReflectCache.getMethod(clazz, "onDestroy")
                method.invoke(interstitialInstance)
            }
        }
    }

    /**
     * Wraps one UPanReward built in init. Like the interstitial adapter, load and
     * setRewardListener rely on their catch blocks when construction failed.
     */
    class UPanRewardAdapter(adCode: String) : BaseAd() {
        /**
         * The simple class name that prefixes every log line from this adapter.
         */
        private val TAG = UPanRewardAdapter::class.java.simpleName

        private lateinit var clazz: Class<*>

        private lateinit var rewardInstance: Any

        init {
            try {
                clazz = UPanReward::class.java
                val constructor = ReflectCache.getConstructor(UPanReward::class.java, String::class.java)
                rewardInstance = constructor.newInstance(adCode)
            } catch(e: Exception) {
                c_print("$TAG reward show error : ${e.message}")
                if (CuBidActivator.tracerMode) {
                    e.printStackTrace()
                }
            }
        }

        /**
         * Reports an invoke or lookup failure through onLoadFailed only when a listener has been
         * set.
         */
        override fun load() {
            try {
                val method = ReflectCache.getMethod(clazz, "load")
                method.invoke(rewardInstance)
            } catch (e: Exception) {
                c_print("$TAG load error : ${e.message}")
                if (CuBidActivator.tracerMode) {
                    e.printStackTrace()
                }

                val domain = CubidError.getCallerClassName()
                val error = CubidError.AD_FAILED_TO_UNTRACKED_ERROR
                error.setMessage(e.message.toString())
                error.setDomain(domain)

                if (isListenerInit) {
                    _listener.onLoadFailed(error)
                }
            }
        }

        /**
         * Does nothing when the activity is null or the reward object was never built.
         */
        override fun show(activity: Activity?) {
            if (activity != null && ::rewardInstance.isInitialized) {
                try {
                    val method = ReflectCache.getMethod(clazz, "show", Activity::class.java)
                    method.invoke(rewardInstance, activity)
                } catch (e: Exception) {
                    c_print("$TAG show error : ${e.message}")
                    if (CuBidActivator.tracerMode) {
                        e.printStackTrace()
                    }
                }
            }
        }

        /**
         * Registered through setRewardListener rather than setLoadListener. Besides load, show,
         * close and click, the proxy forwards onSkip and onComplete to the CuBid reward listener.
         */
        override fun setRewardListener(listener: RewardListener) {
            super.setRewardListener(listener)
            try {
                val method = ReflectCache.getMethod(clazz, "setRewardListener", UPanRewardListener::class.java)

                val dynamicListener = Proxy.newProxyInstance(
                    UPanRewardListener::class.java.classLoader,
                    arrayOf(UPanRewardListener::class.java)
                ) { _, methodName, args ->
                    when (methodName.name) {
                        "onLoaded" -> {
                            _listener.onLoaded()
                        }

                        "onShow" -> {
                            _listener.onShow()
                        }

                        "onClose" -> {
                            _listener.onClose()
                        }

                        "onSkip" -> {
                            _listener.onSkip()
                        }

                        "onClick" -> {
                            _listener.onClick()
                        }

                        "onComplete" -> {
                            _listener.onComplete()
                        }

                        "onLoadFailed" -> {
                            val domain = CubidError.getCallerClassName()
                            // Code 20001 becomes AD_FAILED_TO_NO_FILL. Any other code, or -1 when
                            // the argument is missing or not an Int, becomes
                            // AD_FAILED_TO_UNTRACKED_ERROR.
                            val messageCode = args?.get(0) as? Int ?: -1
                            val message = args?.getOrNull(1) as? String ?: "Unknown error"
                            var cError: CubidError
                            when (messageCode) {
                                20001 -> {
                                    cError = CubidError.AD_FAILED_TO_NO_FILL
                                }

                                else -> {
                                    cError = CubidError.AD_FAILED_TO_UNTRACKED_ERROR
                                }
                            }

                            cError.setMessage(message)
                            cError.setDomain(domain)

                            _listener.onLoadFailed(cError)
                        }
                    }

                    null
                }

                method.invoke(rewardInstance, dynamicListener)
            } catch (e: Exception) {
                c_print("$TAG setListener error : ${e.message}")
                if (CuBidActivator.tracerMode) {
                    e.printStackTrace()
                }
            }
        }

        /**
         * Calls onDestroy whenever the reward object exists. A failure here propagates to the
         * caller.
         */
        override fun release() {
            if(::clazz.isInitialized && ::rewardInstance.isInitialized) {
                val method = ReflectCache.getMethod(clazz, "onDestroy")

                method.invoke(rewardInstance)
            }
        }
    }

    /**
     * Call order matters. setNativeListener creates the UPanNative.Builder with the context, ad
     * code and proxy listener; setLayoutIds applies view ids to that builder; and load builds a
     * UPanNative from it and loads it. If load runs before setNativeListener, the builder is
     * unset, and the resulting exception is reported as a load failure.
     */
    internal class UPanNativeAdapter(context: Context, private val adCode: String) : BaseNativeAd() {

        /**
         * Nullable so that release can drop the reference.
         */
        private var _context: Context? = context.applicationContext

        /**
         * The UPanNative built by the latest load. It is replaced on every load.
         */
        private lateinit var nativeAdInstance: Any
        /**
         * The UPanNative.Builder created by setNativeListener. It receives the setters from
         * setLayoutIds.
         */
        private lateinit var nativeViewBuilder: Any

        /**
         * Holds the Builder class, which is where the constructor, setters and build method are
         * looked up.
         */
        private lateinit var clazz: Class<*>
        private lateinit var nativeAdClazz: Class<*>

        /**
         * Only class references are taken here. No UPan object exists until setNativeListener
         * runs.
         */
        init {
            try {
                clazz = UPanNative.Builder::class.java
                nativeAdClazz = UPanNative::class.java
            } catch (e: Exception) {
                if (CuBidActivator.tracerMode) {
                    e.printStackTrace()
                }

                c_print("UPanDispatcher Native Class init Error!!")
            }
        }

        override fun setNativeListener(listener: NativeListener) {
            super.setNativeListener(listener)

            if(::clazz.isInitialized && ::nativeAdClazz.isInitialized) {
                try {
                    val dynamicListener = Proxy.newProxyInstance(
                        UPanNativeListener::class.java.classLoader,
                        arrayOf(UPanNativeListener::class.java)
                    ) { _, methodName, args ->
                        when (methodName.name) {
                            "onDisplay" -> {
                                _listener.onDisplay()
                            }
                            "onClicked" -> {
                                _listener.onClick()
                            }
                            "onLoaded" -> {
                                // An onLoaded call without a View argument is dropped, so no
                                // callback reaches the CuBid listener.
                                val view = args?.get(0) as? View

                                if (view != null) {
                                    _listener.onLoaded(view)
                                }
                            }
                            "onLoadFailed" -> {
                                val domain = CubidError.getCallerClassName()
                                val messageCode = args?.get(0) as? Int ?: -1
                                val message = args?.getOrNull(1) as? String ?: "Unknown error"
                                var cError: CubidError
                                when (messageCode) {
                                    20001 -> {
                                        cError = CubidError.AD_FAILED_TO_NO_FILL
                                    }

                                    else -> {
                                        cError = CubidError.AD_FAILED_TO_UNTRACKED_ERROR
                                    }
                                }

                                cError.setMessage(message)
                                cError.setDomain(domain)

                                _listener.onLoadFailed(cError)
                            }
                        }
                        null
                    }

                    // The constructor is looked up directly on the class, not through
                    // ReflectCache. After release, _context is null and is passed as null.
                    val constructor = clazz.getConstructor(Context::class.java, String::class.java, UPanNativeListener::class.java)
                    // Each call creates a fresh builder. Calling setNativeListener again therefore
                    // discards any layout ids already applied.
                    nativeViewBuilder = constructor.newInstance(_context, adCode, dynamicListener)
                } catch (e: Exception) {
                    c_print("setNativeListener error : ${e.message}")

                    if (CuBidActivator.tracerMode) {
                        e.printStackTrace()
                    }
                }
            }
        }

        /**
         * Must run after setNativeListener, because the setters are invoked on nativeViewBuilder.
         * Before that, the unset field throws, and the catch below only logs the error.
         */
        override fun setLayoutIds(resId: ResourceIds) {
            super.setLayoutIds(resId)

            if(::clazz.isInitialized && ::nativeAdClazz.isInitialized) {
                // Each key names a Builder setter that takes one primitive int id. mapOf keeps
                // insertion order, so the container id is set first and the price id last.
                val map = mapOf(
                    "setNativeItemID" to resId.container.id,
                    "setAdMediaID" to resId.media.id,
                    "setAdBodyID" to resId.body.id,
                    "setAdHeadLineID" to resId.headLine.id,
                    "setAdAppIconID" to resId.icon.id,
                    "setAdCallToActionID" to resId.action.id,
                    "setAdPriceID" to resId.price.id
                )

                try {
                    // The loop stops at the first failing setter. Ids set before that failure stay
                    // applied to the builder.
                    for ((key, value) in map) {
                        val method = ReflectCache.getMethod(clazz, key, Int::class.java)
                        method.invoke(nativeViewBuilder, value)
                    }
                } catch (e: Exception) {
                    c_print("UPanDispatcher Native setLayoutIds : ${e.message}")
                    if (CuBidActivator.tracerMode) {
                        e.printStackTrace()
                    }
                }
            }
        }

        override fun load() {
            try {
                // A null result from build skips the load with no callback.
                val instance = createNativeViewBuilder()

                if(instance != null) {
                    nativeAdInstance = instance
                    val method = ReflectCache.getMethod(nativeAdClazz, "load")
                    method.invoke(nativeAdInstance)
                }
            } catch(e: Exception) {
                c_print("UPanDispatcher load : ${e.message}")

                if (CuBidActivator.tracerMode) {
                    e.printStackTrace()
                }

                val domain = CubidError.getCallerClassName()
                val error = CubidError.AD_FAILED_TO_UNTRACKED_ERROR
                error.setMessage(e.message.toString())
                error.setDomain(domain)

                if (isListenerInit()) {
                    _listener.onLoadFailed(error)
                }
            }
        }

        /**
         * Invokes build on the current builder state, so each load gets a new UPanNative that
         * reflects the latest layout ids.
         */
        private fun createNativeViewBuilder(): Any? {
            val buildMethod = ReflectCache.getMethod(clazz, "build")
            return buildMethod.invoke(nativeViewBuilder)
        }

        /**
         * Only drops the stored context. No destroy call is made on the UPanNative or on its
         * builder.
         */
        override fun release() {
            _context = null
        }
    }
}
