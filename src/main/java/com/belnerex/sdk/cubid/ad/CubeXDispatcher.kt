/*
 * Connects the CuBid ad layer to the CubeX SDK by calling CubeX classes through reflection and
 * turning their callbacks into CuBid listener calls. config reads the CubeXSettings singleton and
 * builds a consent object from the companion's permission state. It then calls the six-argument
 * initialize with a dynamic proxy that forwards success or failure. BannerAd and NativeAd each
 * create one CubeX instance in their constructor; callers set listeners, size or layout ids, then
 * call load, and NativeAd.load fails unless setLayoutIds has built a parts object. Most reflective
 * failures are logged and, where a listener exists, reported as an untracked CubidError.
 */
package com.belnerex.sdk.cubid.ad

import android.content.Context
import android.view.View
import com.belnerex.sdk.cubex.CubeXInitializeListener
import com.belnerex.sdk.cubex.CubeXSettings
import com.belnerex.sdk.cubex.ad.CubeXBanner
import com.belnerex.sdk.cubex.ad.CubeXBannerListener
import com.belnerex.sdk.cubex.ad.CubeXNative
import com.belnerex.sdk.cubex.ad.CubeXNativeListener
import com.belnerex.sdk.cubex.ad.CubeXNativeParts
import com.belnerex.sdk.cubex.model.axion.CubeXConsents
import com.belnerex.sdk.cubex.model.axion.PermissionType
import com.belnerex.sdk.cubex.view.SizeType
import com.belnerex.sdk.cubid.CuBidSettings
import com.belnerex.sdk.cubid.InitListener
import com.belnerex.sdk.cubid.ModuleInitBridge
import com.belnerex.sdk.cubid.ReflectCache
import com.belnerex.sdk.cubid.CuBidActivator
import com.belnerex.sdk.cubid.c_print
import com.belnerex.sdk.cubid.ad.BannerAd.BannerListener
import com.belnerex.sdk.cubid.ad.BannerAd.BannerSize
import com.belnerex.sdk.cubid.ad.BaseNativeAd.NativeListener
import com.belnerex.sdk.cubid.ad.BaseNativeAd.ResourceIds
import com.belnerex.sdk.cubid.util.CubidError

/**
 * afid, storeId and userId are passed to CubeX initialize by position, so their order here must
 * match that signature.
 */
internal class CubeXDispatcher(context: Context, private val afid: String, private val storeId: String, private val userId: String)
: ModuleInitBridge() {

    private val _context: Context
    private lateinit var settingClass: Class<*>

    init {
        // Keeps the application context instead of the context passed in, and hands only this one
        // to initialize.
        _context = context.applicationContext
    }

    /**
     * Reports the outcome only through listener. CubeX success or failure arrives through the
     * proxy, and any exception thrown while looking up or invoking initialize produces a local
     * onFailed.
     */
    public override fun config(listener: InitListener) {
        try {
            // 2) CubeXSettings 클래스
            settingClass = CubeXSettings::class.java

            // 1) CubeXSettings.INSTANCE
            val settingsInstance = ReflectCache.getField(
                settingClass,
                "INSTANCE"
            ).get(null)

            // 3) CubeXInitializeListener 동적 프록시
            val listenerProxy = java.lang.reflect.Proxy.newProxyInstance(
                CubeXInitializeListener::class.java.classLoader,
                arrayOf(CubeXInitializeListener::class.java)
            ) { proxy, method, args ->
                when (method.name) {
                    "onSuccess" -> listener.onSuccess()
                    "onFailed" -> {
                        val domain = CubidError.getCallerClassName()
                        // The first callback argument is used as the message only when it is a
                        // String; a missing or non-String argument gives "Unknown error".
                        val errorMsg = args?.getOrNull(0) as? String ?: "Unknown error"
                        val error = CubidError.INITIALIZE_FAILED_TO_UNTRACKED_ERROR
                        error.setMessage(errorMsg)
                        error.setDomain(domain)
                        listener.onFailed(error)
                    }
                }
                // Every forwarded callback returns null to the caller of the proxy, which fits
                // callbacks that return no result.
                null
            }

            // 4) initialize 매개변수 수가 6개임에 맞춰 6인자 버전으로
            val initializeMethod = settingClass.getMethod(
                "initialize",
                Context::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                CubeXConsents::class.java,
                CubeXInitializeListener::class.java
            )

            // Consent is built from the companion's permission state at this moment, so
            // setPermissionConsentLevel must run before config to have any effect. If building
            // fails, the value is null and is still passed to initialize.
            val consentObj = createConsent()

            initializeMethod.invoke(
                settingsInstance,
                _context,
                afid,
                storeId,
                userId,
                consentObj,
                listenerProxy
            )
        } catch (e: Exception) {
            c_print("CubeXDispatcher config method error : ${e.message}")
            if (CuBidActivator.tracerMode) e.printStackTrace()
            // 5) 실패 콜백
            val domain = CubidError.getCallerClassName()
            val error = CubidError.INITIALIZE_FAILED_TO_UNTRACKED_ERROR
            // When the exception has no message, calling toString on the null message gives the
            // text "null".
            error.setMessage(e.message.toString())
            error.setDomain(domain)
            listener.onFailed(error)
        }
    }

    /**
     * If construction fails, bannerInstance stays uninitialized. A later load then throws an
     * uninitialized-property exception, which load's catch turns into onLoadFailed.
     */
    internal class BannerAd(context: Context, zoneId: Int) : com.belnerex.sdk.cubid.ad.BannerAd() {

        private lateinit var clazz: Class<*>
        private lateinit var bannerInstance: Any
        private var _view: View? = null

        init {
            try {
                clazz = CubeXBanner::class.java
                bannerInstance = ReflectCache.getConstructor(
                    clazz,
                    Context::class.java,
                    Int::class.java
                ).newInstance(context, zoneId)
            } catch (e: Exception) {
                if (CuBidActivator.tracerMode) e.printStackTrace()
                c_print("CubeXBanner instance Reflection Error!! : ${e.message}")
            }
        }

        override fun load() {
            try {
                // A successful load reports nothing here; the loaded view reaches callers only
                // through the proxy installed by setBannerListener, so that method should be
                // called first.
                ReflectCache.getMethod(clazz, "load").invoke(bannerInstance)
            } catch (e: Exception) {
                if (CuBidActivator.tracerMode) e.printStackTrace()
                c_print("CubeXBanner load Reflection Error!! : ${e.message}")
                val domain = CubidError.getCallerClassName()
                val error = CubidError.AD_FAILED_TO_UNTRACKED_ERROR
                error.setDomain(domain)
                _listener.onLoadFailed(error)
            }
        }

        override fun release() {
            // clear runs only after onLoaded has stored a banner view; before that, release does
            // nothing. This call has no try block, so a reflective exception goes to the caller.
            if (_view != null) {
                ReflectCache.getMethod(clazz, "clear").invoke(bannerInstance)
            }
        }

        override fun setBannerListener(listener: BannerListener) {
            super.setBannerListener(listener)
            try {
                val setMethod = ReflectCache.getMethod(
                    clazz,
                    "setBannerListener",
                    CubeXBannerListener::class.java
                )
                val listenerProxy = java.lang.reflect.Proxy.newProxyInstance(
                    CubeXBannerListener::class.java.classLoader,
                    arrayOf(CubeXBannerListener::class.java)
                ) { proxy, method, args ->
                    when (method.name) {
                        "onLoaded" -> {
                            // The delivered view is kept so that release knows there is a banner
                            // to clear. The cast and !! require the first argument to be a View.
                            _view = (args?.get(0) as? View)!!
                            listener.onLoaded(_view!!)
                        }

                        "onLoadFailed" -> {
                            val domain = CubidError.getCallerClassName()
                            val errorMsg = args?.getOrNull(0) as? String ?: "Unknown error"
                            val error = CubidError.AD_FAILED_TO_UNTRACKED_ERROR
                            error.setMessage(errorMsg)
                            error.setDomain(domain)
                            listener.onLoadFailed(error)
                        }

                        "onDisplay" -> {
                        }

                        "onClick" -> listener.onClick()
                    }
                    null
                }
                // If lookup or invocation fails, the exception is printed only in tracer mode and
                // the banner is left without this listener.
                setMethod.invoke(bannerInstance, listenerProxy)
            } catch (e: Exception) {
                if (CuBidActivator.tracerMode) e.printStackTrace()
            }
        }

        /**
         * The when covers every BannerSize and maps it to a SizeType constant name. For example,
         * BANNER_300X250 becomes "SIZE_300X250", which valueOf resolves before setSize is invoked.
         * If SizeType has no constant with that name, valueOf throws and the error is only logged.
         */
        override fun setSize(type: BannerSize) {
            super.setSize(type)
            // BannerSize를 SizeType enum 이름으로 매핑
            val sizeEnumName = when (type) {
                BannerSize.BANNER_320X50 -> "SIZE_320X50"
                BannerSize.BANNER_320X100 -> "SIZE_320X100"
                BannerSize.BANNER_300X250 -> "SIZE_300X250"
            }
            try {
                val sizeTypeClass = SizeType::class.java
                val enumValue = SizeType.valueOf(sizeEnumName)
                // setSize(SizeType) 메서드
                ReflectCache.getMethod(clazz, "setSize", sizeTypeClass)
                    .invoke(bannerInstance, enumValue)
            } catch (e: Exception) {
                if (CuBidActivator.tracerMode) e.printStackTrace()
                c_print("CubeXBanner setSize Reflection Error!! : ${e.message}")
            }
        }
    }

    /**
     * Wraps one CubeX native ad for a zone. load needs a parts object, which only a successful
     * setLayoutIds call produces.
     */
    internal class NativeAd(context: Context, zoneId: Int) : BaseNativeAd() {

        private var nativeView: View? = null

        private lateinit var clazz: Class<*>
        private lateinit var nativeInstance: Any
        /**
         * Holds the built CubeXNativeParts. It stays null until setLayoutIds completes, and load
         * refuses to run while it is null.
         */
        private var nativePartsInstance: Any? = null

        init {
            try {
                clazz = CubeXNative::class.java
                nativeInstance = ReflectCache.getConstructor(
                    clazz, Context::class.java, Int::class.java
                ).newInstance(context, zoneId)
            } catch (e: Exception) {
                if (CuBidActivator.tracerMode) e.printStackTrace()
                c_print("CubeXNative instance Reflection Error!! : ${e.message}")
            }
        }

        override fun load() {
            try {
                // Throwing here sends a missing layout to the catch below, so the caller gets
                // onLoadFailed with this message instead of a load without parts.
                val parts = nativePartsInstance ?: throw Exception("required native ad items resource ids")

                // Parts are applied again before every load, so the most recent successful
                // setLayoutIds result is the one used.
                ReflectCache.getMethod(clazz, "setViewParts", CubeXNativeParts::class.java)
                    .invoke(nativeInstance, parts)
                ReflectCache.getMethod(clazz, "load").invoke(nativeInstance)


            } catch (e: Exception) {
                c_print("CubeX load Reflection Error : ${e.message}")
                if (CuBidActivator.tracerMode) e.printStackTrace()
                val domain = CubidError.getCallerClassName()
                val error = CubidError.AD_FAILED_TO_UNTRACKED_ERROR
                error.setMessage(e.message.toString())
                error.setDomain(domain)
                _listener.onLoadFailed(error)
            }
        }

        override fun release() {

        }

        override fun setLayoutIds(resId: ResourceIds) {
            super.setLayoutIds(resId)

            try {
                val partsBuilder = ReflectCache.getConstructor(
                    CubeXNativeParts.Builder::class.java
                ).newInstance()

                // Each builder setter name is paired with the matching view id from resourceIds,
                // seven pairs in all. For example, setTitleTextViewId receives
                // resourceIds.headLine.id.
                val idList = mapOf(
                    "setContainerViewId" to resourceIds.container.id,
                    "setMainImageViewId" to resourceIds.media.id,
                    "setTitleTextViewId" to resourceIds.headLine.id,
                    "setSubTextViewId" to resourceIds.body.id,
                    "setIconImageViewId" to resourceIds.icon.id,
                    "setActionTextViewId" to resourceIds.action.id,
                    "setPriceTextViewId" to resourceIds.price.id
                )

                // Each setter is looked up with an Int and a boxed Boolean parameter and called
                // with the id and true. Because javaObjectType gives java.lang.Boolean, the lookup
                // matches a setter declared with a nullable Boolean. mapOf keeps insertion order,
                // so the setters run in the order listed.
                idList.entries.forEach { entry ->
                    ReflectCache.getMethod(
                        CubeXNativeParts.Builder::class.java,
                        entry.key,
                        Int::class.java,
                        Boolean::class.javaObjectType
                    ).invoke(partsBuilder, entry.value, true)
                }

                // nativePartsInstance is replaced only after every setter succeeds. If one setter
                // fails, the previous parts, or null, stay in place for load.
                nativePartsInstance = ReflectCache.getMethod(
                    CubeXNativeParts.Builder::class.java,
                    "build"
                ).invoke(partsBuilder)

            } catch (e: Exception) {
                if (CuBidActivator.tracerMode) e.printStackTrace()
                c_print("CubeX setLayoutIds Reflection Error : ${e.message}")
            }
        }

        override fun setNativeListener(listener: NativeListener) {
            super.setNativeListener(listener)
            try {
                val setMethod = ReflectCache.getMethod(
                    clazz,
                    "setNativeListener",
                    CubeXNativeListener::class.java
                )
                val proxyListener = java.lang.reflect.Proxy.newProxyInstance(
                    CubeXNativeListener::class.java.classLoader,
                    arrayOf(CubeXNativeListener::class.java)
                ) { proxy, method, args ->
                    when (method.name) {
                        "onLoaded" -> {
                            // The view is stored before it is forwarded; the cast and !! require
                            // the first callback argument to be a View.
                            nativeView = (args?.get(0) as? View)!!
                            listener.onLoaded(nativeView!!)
                        }

                        "onDisplay" -> listener.onDisplay()
                        "onClick" -> listener.onClick()
                        "onLoadFailed" -> {
                            val domain = CubidError.getCallerClassName()
                            val errorMsg = args?.getOrNull(0) as? String ?: "Unknown error"
                            val error = CubidError.AD_FAILED_TO_UNTRACKED_ERROR
                            error.setMessage(errorMsg)
                            error.setDomain(domain)
                            listener.onLoadFailed(error)
                        }
                    }
                    null
                }
                // If this fails, the native ad has no CubeX listener, and the failure is only
                // logged.
                setMethod.invoke(nativeInstance, proxyListener)
            } catch (e: Exception) {
                if (CuBidActivator.tracerMode) e.printStackTrace()
                c_print("CubeX setNativeListener Reflection Error!! : ${e.message}")
            }
        }
    }
    /**
     * This permission state is shared by every dispatcher and is read by createConsent each time
     * config runs.
     */
    companion object {
        private var permissionLevel: PermissionLevel = PermissionLevel.USER_PERMITTED
        private var customConsentPermissions: List<String>? = null

        /**
         * Configures the CubeXConsents.Builder object in a fixed order: permission type, privacy
         * consent, debug mode, the optional custom list, then build. The permission type is the
         * PermissionType static field that has the same name as permissionLevel; for example,
         * STANDARD reads PermissionType.STANDARD. Returns the built consent, or null after any
         * exception.
         */
        private fun createConsent(): Any? {
            return try {
                // Builder 인스턴스 가져오기
                val builder: CubeXConsents.Builder = CubeXConsents.Builder

                // setPermissionType 메서드
                ReflectCache.getMethod(
                    CubeXConsents.Builder::class.java,
                    "setPermissionType",
                    PermissionType::class.java
                ).invoke(builder, PermissionType::class.java.getDeclaredField(permissionLevel.name).get(null))

                // Privacy consent is always sent as false, whatever the permission level.
                ReflectCache.getMethod(
                    CubeXConsents.Builder::class.java,
                    "setPrivacyConsent",
                    Boolean::class.javaPrimitiveType!!
                ).invoke(builder, false)

                // Debug mode follows CuBidSettings.debugMode as it is when config runs.
                ReflectCache.getMethod(
                    CubeXConsents.Builder::class.java,
                    "setDebugMode",
                    Boolean::class.javaPrimitiveType!!
                ).invoke(builder, CuBidSettings.debugMode)

                // The custom list is sent only when the level is CUSTOM and a list has been
                // stored. A stored list stays stored when the level changes, but other levels
                // ignore it.
                if (permissionLevel == PermissionLevel.CUSTOM && customConsentPermissions != null) {
                    ReflectCache.getMethod(
                        CubeXConsents.Builder::class.java,
                        "setAllowedPermissionsForCustomType",
                        List::class.java
                    ).invoke(builder, customConsentPermissions)
                }

                // The result of build is the value this function returns.
                ReflectCache.getMethod(
                    CubeXConsents.Builder::class.java,
                    "build"
                ).invoke(builder)
            } catch (e: Exception) {
                if (CuBidActivator.tracerMode) e.printStackTrace()
                c_print("CubeX reflection createConsent error : ${e.message}")
                null
            }
        }

        fun getCustomPermissionList(): List<String>? {
            return customConsentPermissions
        }

        /**
         * Asks the CubeXSettings singleton whether it has been initialized. Any failure, including
         * a result that is not a Boolean, returns false.
         */
        fun isInitialized(): Boolean {
            try {
                // settings INSTANCE
                val settingsInstance = CubeXSettings::class.java.getField("INSTANCE").get(null)
                // isInitialized 멤버 함수
                val isInited = ReflectCache.getMethod(
                    CubeXSettings::class.java,
                    "isInitialized"
                ).invoke(settingsInstance) as Boolean
                return isInited
            } catch (e: Exception) {
                if (CuBidActivator.tracerMode) e.printStackTrace()
                c_print("CubeXDispatcher is not initialize : ${e.message}")
                return false
            }
        }

        /**
         * The level is always replaced, but a null permissions argument keeps the stored list. For
         * example, calling with (CUSTOM, listOf("a")) and then with (STANDARD) leaves ["a"]
         * stored, and a later call with (CUSTOM) uses it again.
         */
        fun setPermissionConsentLevel(level: PermissionLevel, permissions: List<String>? = null) {
            permissionLevel = level
            if (permissions != null) {
                customConsentPermissions = permissions
            }
        }
    }
    /**
     * Each constant name must also exist as a field of PermissionType, because createConsent looks
     * the field up by this name.
     */
    enum class PermissionLevel {
        DENIED,
        STANDARD,
        USER_PERMITTED,
        CUSTOM
    }
}
