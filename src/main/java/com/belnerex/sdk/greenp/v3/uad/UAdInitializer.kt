/*
 * Initializes the ad module through reflection in two steps. It first builds a config object with
 * a builder class found by name, setting the user id, child mode and debug flag and then calling
 * build. It then invokes initReflection on a static wrapper of the setup class, passing the host,
 * the config and the wrapper itself. The result comes back through a callback that runs onSuccess
 * or onFailed. The two overloads differ only in the type of the host they accept and the callback
 * class they register.
 */
package com.belnerex.sdk.greenp.v3.uad

import android.app.Activity
import android.content.Context

import com.belnerex.sdk.greenp.v3.GreenpLog
import com.belnerex.sdk.greenp.v3.GroupInstance
import com.belnerex.sdk.greenp.v3.OfferwallBuilder
import com.belnerex.sdk.greenp.v3.connect.ObjType
import com.belnerex.sdk.greenp.v3.connect.ParamAction
import com.belnerex.sdk.greenp.v3.connect.ReflectionObject
import com.belnerex.sdk.greenp.v3.connect.ResultCallback

class UAdInitializer {

    /**
     * If the builder class cannot be resolved, the method returns without calling either onSuccess
     * or onFailed.
     */
    fun callInit(activity: Activity, group: GroupInstance, onSuccess: () -> Unit, onFailed: () -> Unit) {
        val builderClass = ReflectionObject.getClazz("com.belnerex.sdk.adsu.model.UAdConfigBuilder")
        if (builderClass != null) {
            // uadCode is null when the setting or its wallData is null, and it is passed on
            // unchanged.
            val uadCode: String? = group.greenpSetting?.wallData?.uadCode
            val refRequest = ReflectionObject(
                builderClass,
                ObjType.STATE_INSTANCE_STANDARD,
                ParamAction().apply {
                    setType(Context::class.java, String::class.java)
                    // The builder gets the application context, while initReflection below gets
                    // the Activity itself.
                    setValue(activity.applicationContext, uadCode)
                }
            )
            val userId = group.groupInfo.userId
            refRequest.invokeMethod("setUserID", ParamAction().apply {
                setType(String::class.java)
                setValue(userId)
            })
            refRequest.invokeMethod(
                "setChildMode",
                ParamAction().apply {
                    setType(Boolean::class.java)
                    // Child mode is on if either the group flag or the global builder flag is set.
                    setValue(group.childMode || OfferwallBuilder.getChildMode())
                }
            )
            refRequest.invokeMethod(
                "setDebuggingMode",
                ParamAction().apply {
                    setType(Boolean::class.java)
                    setValue(GreenpLog.flag)
                }
            )
            // The built object is kept untyped and only passed on as the second argument of
            // initReflection.
            val uAdConfig = refRequest.invokeMethod("build")
            // The preload data is replaced before the setup lookup, so it is reset even when that
            // lookup fails.
            group.uAdPreLoad = UAdPreLoadData()
            // A missing setup class also ends the method without invoking either callback.
            val adSetup = ReflectionObject.getClazz("com.belnerex.sdk.adsu.UAdSetup") ?: return
            val uAdSetup = ReflectionObject(adSetup, ObjType.STATE_STATIC_STANDARD)
            // The callback is registered before initReflection, so results reported during that
            // call reach it.
            uAdSetup.setMethodCallback(
                InitActivityCallback(
                    onSuccess, onFailed
                )
            )
            val config = ReflectionObject.getClazz("com.belnerex.sdk.adsu.model.UAdConfig")
            val paramAction = ParamAction()
            if (config != null) {
                paramAction.setType(Activity::class.java, Any::class.java, Any::class.java)
            }
            // The setup wrapper is passed as the third argument, alongside the callback registered
            // on it.
            paramAction.setValue(activity, uAdConfig, uAdSetup)
            uAdSetup.invokeMethod("initReflection", paramAction)
        }
    }

    /**
     * Same sequence as the Activity overload, except that one Context is used for both the builder
     * and initReflection.
     */
    fun callInit(context: Context, group: GroupInstance, onSuccess: () -> Unit, onFailed: () -> Unit) {
        val builderClass = ReflectionObject.getClazz("com.belnerex.sdk.adsu.model.UAdConfigBuilder")
        if (builderClass != null) {
            val uadCode: String? = group.greenpSetting?.wallData?.uadCode
            val refRequest = ReflectionObject(
                builderClass,
                ObjType.STATE_INSTANCE_STANDARD,
                ParamAction().apply {
                    setType(Context::class.java, String::class.java)
                    setValue(context, uadCode)
                }
            )
            refRequest.invokeMethod(
                "setUserID", ParamAction().apply {
                    setType(String::class.java)
                    setValue(group.groupInfo.userId)
                }
            )
            refRequest.invokeMethod(
                "setChildMode", ParamAction().apply {
                    setType(Boolean::class.java)
                    setValue(group.childMode || OfferwallBuilder.getChildMode())
                }
            )
            refRequest.invokeMethod(
                "setDebuggingMode", ParamAction().apply {
                    setType(Boolean::class.java)
                    setValue(GreenpLog.flag)
                }
            )
            val uAdConfig = refRequest.invokeMethod("build")
            group.uAdPreLoad = UAdPreLoadData()
            val adSetup = ReflectionObject.getClazz("com.belnerex.sdk.adsu.UAdSetup") ?: return
            val uAdSetup = ReflectionObject(adSetup, ObjType.STATE_STATIC_STANDARD)
            uAdSetup.setMethodCallback(
                InitContextCallback(
                    onSuccess, onFailed
                )
            )
            val config = ReflectionObject.getClazz("com.belnerex.sdk.adsu.model.UAdConfig")
            val paramAction = ParamAction()
            if (config != null) {
                paramAction.setType(Context::class.java, Any::class.java, Any::class.java)
            }
            paramAction.setValue(context, uAdConfig, uAdSetup)
            uAdSetup.invokeMethod("initReflection", paramAction)
        }
    }

    /**
     * The failure message is dropped, so callers learn only that initialization failed.
     */
    private class InitActivityCallback(private val onInitialized: () -> Unit, private val onFailed: () -> Unit) :
        ResultCallback {
        override fun onSuccess() {
            onInitialized.invoke()
        }

        override fun onFailed(msg: String) {
            onFailed.invoke()
        }
    }

    /**
     * Identical in shape to InitActivityCallback, and registered only by the Context overload.
     */
    private class InitContextCallback(private val onInitialized: () -> Unit, private val onFailed: () -> Unit) :
        ResultCallback {
        override fun onSuccess() {
            onInitialized.invoke()
        }

        override fun onFailed(msg: String) {
            onFailed.invoke()
        }
    }
}
