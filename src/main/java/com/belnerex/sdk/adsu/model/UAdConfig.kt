/*
 * Builds the SDK configuration from an AdSetting. When a context is present, it stores the app
 * key, the child flag and an optional user id in AdDataStore. It then starts a background lookup
 * of the advertising id and sets child-directed tagging on the global MobileAds request
 * configuration. With a null context nothing is stored and dependency stays null.
 */
package com.belnerex.sdk.adsu.model

import android.content.Context
import com.belnerex.sdk.adsu.AdDataStore
import com.belnerex.sdk.adsu.AdDependencies
import com.belnerex.sdk.adsu.AdSetting
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class UAdConfig(private val setting: AdSetting) {
    /**
     * Assigned only in init when a context exists, and read later by the coroutine in setUuId.
     */
    lateinit var sharedData : AdDataStore

    var dependency: AdDependencies? = null
        private set

    init {
        val context = setting.context
        if (context != null) {
            val sharedData = AdDataStore(context)
            sharedData.setData("app_unique" , setting.appUniqueKey)
            sharedData.setData("child" , setting.isChild)
            if (setting.userId != null) sharedData.setData("uid", setting.userId)
            // Assigned before setUuId runs, so the launched coroutine finds the store initialized.
            this.sharedData = sharedData
            setUuId( context )
            setChildren( setting.isChild)

            setting.dependencyManager?.let { dependency = it }
        }
    }

    /**
     * Rebuilds from the current global configuration so its other settings are kept and only the
     * child-directed tag changes.
     */
    fun setChildren(isChild: Boolean) {
        val builder = MobileAds.getRequestConfiguration().toBuilder()
        builder.setTagForChildDirectedTreatment(if (isChild) RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE else RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE)
        MobileAds.setRequestConfiguration(builder.build())
    }

    fun setUuId( context: Context ) {
        // Fire-and-forget: init returns before gaid is written, so a read right after construction
        // may not see it.
        CoroutineScope(Dispatchers.IO).launch {
            var adId = AdHelper.getAdvertisingId( context )
            val isLAT = AdHelper.isLimitAdTrackingEnabled(context)
            val deviceId = UUID.randomUUID().toString()
            // Without an advertising id, a random device id stands in for it
            if ( adId.isEmpty() ) {
                sharedData.setData("dvid", deviceId )
                adId = deviceId
            }
            // gaid holds the real id, or the random UUID when the id was empty; dvid is written
            // only in that fallback.
            sharedData.setData("gaid" , adId )
            sharedData.setData("ad_tacking" , isLAT )
        }
    }
}
