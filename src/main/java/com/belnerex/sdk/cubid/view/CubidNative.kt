/*
 * Runs one placement's native ad. The constructor looks up the placement's mediation entries in
 * MatchMapStore. loadAd checks SDK state and that list, then builds a NativeMediationLoader,
 * attaches a listener that logs each loader event and forwards it to the CubidNativeAdListener,
 * passes in the builder's view ids and starts loading. Set the listener before loadAd, because a
 * failed check is dropped silently when no listener is set. destroy clears the listener and
 * releases the current loader, and a later loadAd builds a fresh one.
 */
package com.belnerex.sdk.cubid.view

import android.content.Context
import android.view.View
import com.belnerex.sdk.cubid.CuBidSettings
import com.belnerex.sdk.cubid.LogLevel
import com.belnerex.sdk.cubid.MatchMapStore
import com.belnerex.sdk.cubid.MediationEntry
import com.belnerex.sdk.cubid.CuBidActivator
import com.belnerex.sdk.cubid.ad.BaseNativeAd
import com.belnerex.sdk.cubid.ad.NativeMediationLoader
import com.belnerex.sdk.cubid.c_print
import com.belnerex.sdk.cubid.util.CubidError

/**
 * Only Builder.build creates an instance, and the builder is kept so that each loadAd can read its
 * context, placement id and view ids.
 */
class CubidNative private constructor(private val build: Builder) {
    private var nativeMediationManager: NativeMediationLoader? = null

    private var listener: CubidNativeAdListener? = null

    /**
     * Stays null when the placement id has no entry in MatchMapStore.matchMap or the lookup
     * throws, and loadAd then reports an invalid placement id.
     */
    private var mediationList: List<MediationEntry>? = null

    init {
        try {
            val retrievedMediationData =
                MatchMapStore.matchMap[build.placementId]
            if (retrievedMediationData != null) {
                mediationList = retrievedMediationData
                c_print(
                    "create cubid native instance for placement id ${build.placementId}, hashcode:${retrievedMediationData.hashCode()}"
                )
            }
        } catch (e: Exception) {
            // Lookup errors are swallowed and only printed in tracer mode, which leaves
            // mediationList null.
            if (CuBidActivator.tracerMode) { e.printStackTrace() }
        }
    }

    fun destroy() {
        // The listener is cleared first, so any callback the loader raises while it is being
        // destroyed reaches no caller.
        listener = null
        nativeMediationManager?.destroy()
        nativeMediationManager = null
    }

    fun loadAd() {
        // The checks run in order, so an uninitialized SDK is reported ahead of a bad placement,
        // and the empty check asserts non-null only after the null case has failed to match.
        val error = when {
            !CuBidSettings.isInitialized -> CubidError.AD_FAILED_TO_NOT_READY_INITIALIZATION
            mediationList == null -> CubidError.AD_FAILED_TO_INVALID_PLACEMENT_ID
            mediationList!!.isEmpty() -> CubidError.AD_FAILED_TO_MEDIATION_EMPTY
            else -> null
        }
        error?.let {
            val adListener = listener
            if (adListener != null) {
                // The domain is set only when a listener is there to receive the error.
                error.setDomain(CubidError.getCallerClassName())
                adListener.onLoadFailed(error)
            }
            // Returns before touching the current loader, so a failed check leaves any earlier
            // loader in place.
            return
        }
        // A repeat call destroys the previous loader before replacing it, so only one loader per
        // instance stays live.
        nativeMediationManager?.destroy()
        nativeMediationManager = NativeMediationLoader(
            build.context,
            mediationList!!
        )
        nativeMediationManager?.setNativeMediationListener(
            object : BaseNativeAd.NativeListener {
                override fun onLoadFailed(error: CubidError) {
                    c_print(
                        "cubid native ad load failed",
                        level = LogLevel.INFO,
                        extra = "hashcode:${mediationList!!.hashCode()}"
                    )
                    listener?.onLoadFailed(error)
                }

                override fun onClick() {
                    c_print(
                        "cubid native ad click",
                        level = LogLevel.INFO,
                        extra = "hashcode:${mediationList!!.hashCode()}"
                    )
                    listener?.onClick()
                }

                override fun onDisplay() {
                    c_print(
                        "cubid native ad display",
                        level = LogLevel.INFO,
                        extra = "hashcode:${mediationList!!.hashCode()}"
                    )
                    // The loader's display event reaches callers as onImpression.
                    listener?.onImpression()
                }

                override fun onLoaded(view: View) {
                    c_print(
                        "cubid native ad loaded",
                        level = LogLevel.INFO,
                        extra = "hashcode:${mediationList!!.hashCode()}"
                    )
                    listener?.onLoaded(view)
                }
            })
        // Any id not set on the builder is passed as -1.
        nativeMediationManager?.setResourceIds(
            BaseNativeAd.ResourceIds(
                container = BaseNativeAd.ViewId.TopLayoutId(build.nativeTopLayout),
                media = BaseNativeAd.ViewId.MediaId(build.adMediaID),
                icon = BaseNativeAd.ViewId.AppIconId(build.adAppIconID),
                headLine = BaseNativeAd.ViewId.HeadLineId(build.adHeadLine),
                body = BaseNativeAd.ViewId.BodyId(build.adBodyID),
                action = BaseNativeAd.ViewId.CallToActionId(build.adCallToActionID)
            )
        )

        nativeMediationManager?.load()
    }

    class Builder(internal var context: Context, internal val placementId: String) {
        /**
         * Each id stays -1 until its setter is called.
         */
        internal var nativeTopLayout: Int = -1
        internal var adMediaID: Int = -1
        internal var adBodyID: Int = -1
        internal var adHeadLine: Int = -1
        internal var adAppIconID: Int = -1
        internal var adCallToActionID: Int = -1
        internal var nativeAdViewID: Int = -1

        fun setNativeLayoutID(nativeLayoutID: Int): Builder = apply {
            this.nativeTopLayout = nativeLayoutID
        }

        fun setAdMediaID(adMediaID: Int): Builder = apply {
            this.adMediaID = adMediaID
        }

        fun setAdBodyID(adBodyID: Int): Builder = apply {
            this.adBodyID = adBodyID
        }

        fun setAdHeadLineID(adHeadLineID: Int): Builder = apply {
            this.adHeadLine = adHeadLineID
        }

        fun setAdIconID(adIconID: Int): Builder = apply {
            this.adAppIconID = adIconID
        }

        fun setAdCallToActionID(adCallToActionID: Int): Builder = apply {
            this.adCallToActionID = adCallToActionID
        }
        fun setNativeAdViewID(viewID: Int): Builder = apply {
            this.nativeAdViewID = viewID
        }


        fun build(): CubidNative {
            return CubidNative(this)
        }
    }

    /**
     * Forwarding callbacks read this field when they fire, so replacing it redirects later events,
     * but a failed check in loadAd is reported only if this was set first.
     */
    fun setNativeListener(listener: CubidNativeAdListener) {
        this.listener = listener
    }
}
