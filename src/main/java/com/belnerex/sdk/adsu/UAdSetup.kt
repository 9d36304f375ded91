/*
 * Both initMaster overloads build the connection and validation helpers for the given context and
 * go through start. start reads the tracer flag, then either validates locally or fetches the
 * settings. The success and failure paths set isInit and notify the listener together. The
 * initReflection variants pass an empty AdMob id with UMP and debug off, and forward the outcome
 * to the caller by method name.
 */
package com.belnerex.sdk.adsu

import android.app.Activity
import android.content.Context
import com.belnerex.sdk.adsu.connect.reply
import com.belnerex.sdk.adsu.model.ApiConnection
import com.belnerex.sdk.adsu.model.UAdConfig
import com.belnerex.sdk.adsu.model.UAdValidation

/**
 * Entry of the AdMob wrapper. With an app unique key the setting server gives the AdMob key, UMP flag and zone
 * map (ApiConnection); without one (a caller such as cubid brings its own keys) the given key and UMP flag are
 * checked here directly. Either way the listener hears complete once consent is settled.
 */
object UAdSetup {
    private const val TAG = "UAdSetup"
    /**
     * Read through tracerMode and refreshed from the cubid preferences on every start.
     */
    private var isTracer = false
    /**
     * False until a success and false again after any failure, so a later failed start clears an
     * earlier success.
     */
    private var isInit = false

    internal val tracerMode: Boolean
        get() = isTracer

    fun initMaster(activity: Activity, config: UAdConfig, admobAppId: String, isEnableUmp: Boolean, isDebug: Boolean, listener: UAdInitListener) {
        start(activity, ApiConnection(activity), UAdValidation(activity), config, admobAppId, isEnableUmp, isDebug, listener)
    }

    fun initMaster(context: Context, config: UAdConfig, admobAppId: String, isEnableUmp: Boolean, isDebug: Boolean, listener: UAdInitListener) {
        start(context, ApiConnection(context), UAdValidation(context), config, admobAppId, isEnableUmp, isDebug, listener)
    }

    fun isInitialized(): Boolean = isInit

    /** Entry for callers that reach adsu by class name (the offerwall): the answer goes to [callBack]'s onSuccess / onFailed. */
    fun initReflection(activity: Activity, config: Any, callBack: Any) =
        initMaster(activity, config as UAdConfig, "", false, false, ReflectionInitListener(callBack))

    fun initReflection(context: Context, config: Any, callBack: Any) =
        initMaster(context, config as UAdConfig, "", false, false, ReflectionInitListener(callBack))

    /**
     * Turns the listener calls into calls to the caller's own onSuccess and onFailed(String)
     * methods through reply. If a method is missing, reply only logs it.
     */
    private class ReflectionInitListener(private val callBack: Any) : UAdInitListener {
        override fun complete() = reply(callBack, "onSuccess")
        override fun failed(message: String) = reply(callBack, "onFailed", message)
    }

    private fun start(context: Context, connection: ApiConnection, validation: UAdValidation, config: UAdConfig,
                      admobAppId: String, isEnableUmp: Boolean, isDebug: Boolean, listener: UAdInitListener) {
        // Reads cubid's preferences file, so the tracer switch that cubid stores also sets
        // tracerMode here.
        isTracer = context.getSharedPreferences("com.belnerex.cubid", Context.MODE_PRIVATE).getBoolean("cubid_tracer", false)
        u_print(TAG, "hello, uad")
        val onSuccess = { isInit = true; listener.complete() }
        val onFailed = { message: String -> isInit = false; listener.failed(message) }
        // The branch depends on whether app_unique is stored in sharedData, not on admobAppId.
        if (config.sharedData.getData("app_unique", null).isNullOrEmpty()) {
            validation.admobKeyCheckToast(admobAppId, isDebug)
            validation.umpPopUp(isEnableUmp, config, onSuccess, onFailed)
        } else {
            connection.fetchSettingData(config, object : ApiConnection.SettingCallback {
                override fun onSuccess() = onSuccess()
                override fun onError(message: String) = onFailed(message)
            })
        }
    }
}
