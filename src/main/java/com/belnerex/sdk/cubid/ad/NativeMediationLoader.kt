/*
 * Loads a native ad by walking a mediation list in order, filtered at construction to networks
 * whose dispatchers are initialized. load() checks the required view ids, skips entries that are
 * not native, and rolls each entry's weight; the first hit builds that network's adapter and loads
 * it. An adapter failure re-enters load(), which resumes after the last picked entry through
 * hitOrder until the list runs out. Final results reach the listener given to
 * setNativeMediationListener, and without setResourceIds every load fails with missing ids.
 */
package com.belnerex.sdk.cubid.ad

import android.content.Context
import android.view.View
import com.belnerex.sdk.cubid.AdNetwork
import com.belnerex.sdk.cubid.AdType
import com.belnerex.sdk.cubid.ChanceRoller
import com.belnerex.sdk.cubid.LogLevel
import com.belnerex.sdk.cubid.MediationEntry
import com.belnerex.sdk.cubid.c_print
import com.belnerex.sdk.cubid.util.CubidError

internal class NativeMediationLoader(
    context: Context,
    mediationList: List<MediationEntry>
)  {
    /**
     * Nullable so destroy can drop it; loadTarget then returns without building an adapter.
     */
    private var _context: Context? = context
    private lateinit var _mediationList: List<MediationEntry>
    private var userListener: BaseNativeAd.NativeListener? = null
    /**
     * Reads userListener on each call, so after destroy sets it to null, events are dropped.
     */
    private val listener get() = userListener
    private var resourceIds: BaseNativeAd.ResourceIds? = null
    private var targetModuleNative: BaseNativeAd? = null
    /**
     * 1-based position in the list of the entry last picked, or -1 when no load is in progress; a
     * retry resumes the list after it.
     */
    private var hitOrder = -1

    /** Names of the required views whose id is missing, joined by ", " */
    private fun checkMissingIds(): String {
        // Get Resource ids
        val id = resourceIds!!
        // For example, container and media ids of -1 give "NativeLayout, Media"; when all ids are
        // set the result is empty, which load treats as valid.
        return listOf<String>(
            if (id.container.id == -1) "NativeLayout" else "",
            if (id.media.id == -1) "Media" else "",
            if (id.headLine.id == -1) "HeadLine" else "",
            if (id.action.id == -1) "Action" else ""
        )
            .filter { it.isNotEmpty() }
            .joinToString(", ")
    }

    /**
     * Final outcomes reset hitOrder to -1 so the next load starts from the top of the list.
     */
    private val _listener = object : BaseNativeAd.NativeListener {
        override fun onLoaded(view: View) {
            hitOrder = -1
            listener?.onLoaded(view)
        }

        override fun onLoadFailed(error: CubidError) {
            hitOrder = -1
            listener?.onLoadFailed(error)
        }

        override fun onClick() {
            listener?.onClick()
        }

        override fun onDisplay() {
            listener?.onDisplay()
        }
    }

    /**
     * hitOrder is 1-based, so with 3 entries a failure at index 1 (hitOrder 2) retries from index
     * 2, while a failure at the last index (hitOrder 3) passes the error on.
     */
    private val onMediationAdFailed = { entry: MediationEntry, error: CubidError ->
        if(hitOrder < _mediationList.size) {
            c_print(
                "native mediation failed",
                LogLevel.CHECKED,
                "order ${entry.order} / code ${entry.code} / reason ${error.code}, ${error.message}"
            )
            load()
        } else {
            _listener.onLoadFailed(error)
        }
    }

    private fun loadTarget(mediation: MediationEntry, ids: BaseNativeAd.ResourceIds) {
        val context = _context ?: return
        targetModuleNative = when(mediation.name) {
            AdNetwork.CUBE_X -> {
                // A code that is not numeric becomes -1 and goes through onMediationAdFailed, so
                // the next entry may still be tried.
                val placementId = mediation.code.toIntOrNull() ?: -1
                if(placementId == -1){
                    onMediationAdFailed(mediation, CubidError.AD_FAILED_TO_INVALID_PLACEMENT_ID)
                    return
                }
                CubeXDispatcher.NativeAd(context, placementId)
            }
            AdNetwork.PANGLE -> {
                UPanDispatcher.UPanNativeAdapter(
                    context,
                    mediation.code
                )
            }
            AdNetwork.ADMOB -> { AdDispatcher.NativeAd(context, mediation.code) }
            else -> null
        } ?: return
        // Adapter load failures go to onMediationAdFailed rather than straight to the user, which
        // allows a retry.
        targetModuleNative!!.setNativeListener(object : BaseNativeAd.NativeListener {
            override fun onLoaded(view: View) { _listener.onLoaded(view) }
            override fun onLoadFailed(error: CubidError) { onMediationAdFailed(mediation, error) }
            override fun onClick() { _listener.onClick() }
            override fun onDisplay() { _listener.onDisplay() }
        })

        // Load target ad
        targetModuleNative!!.setLayoutIds(ids)
        targetModuleNative!!.load()
    }

    /** Destroy native instance */
    internal fun destroy() {
        userListener = null
        // After this, the null context makes loadTarget return early on any later load.
        targetModuleNative?.release()
        _context = null
    }

    /** Load Ad */
    internal fun load() {
        // A missing ids object gives "All Missing" and is reported like any missing view id.
        val missingIds = if(resourceIds != null) checkMissingIds() else "All Missing"
        if (missingIds.isNotEmpty()) {
            val error = CubidError.AD_FAILED_TO_NATIVE_MISSING_RESOURCE_IDS.apply {
                setDomain(CubidError.getCallerClassName())
                setMessage(missingIds)
            }
            _listener.onLoadFailed(error)
            return
        }

        // Fast Forward
        val rxMediationList = if(hitOrder != -1) _mediationList.drop(hitOrder) else _mediationList
        for (item in rxMediationList) {
            if (item.type != AdType.NATIVE) continue

            // A missed roll moves on, so a pass can end with no hit even when native entries
            // exist.
            if (ChanceRoller.chance(item.weight)) {
                // indexOf finds the first equal element, so with duplicate entries a retry resumes
                // after the first copy.
                hitOrder = _mediationList.indexOf(item) + 1
                loadTarget(item, resourceIds!!)
                // Only a null check, so an error is reported here only if no adapter has been
                // built yet.
                if (targetModuleNative == null) {
                    val error = CubidError.AD_FAILED_TO_MEDIATION_ERROR.apply {
                        setDomain(CubidError.getCallerClassName())
                    }
                    _listener.onLoadFailed(error)
                }
                return
            }
        }
        // No hit
        val error = CubidError.AD_FAILED_TO_MEDIATION_NO_HIT.apply {
            // The list is empty when every entry was removed in init; nothing is printed then.
            _mediationList.lastOrNull()?.let { entry ->
                c_print("Last call mediation : ${entry.order}/${entry.name}/${entry.type}/${entry.code}/${entry.weight}")
            }
            setDomain(CubidError.getCallerClassName())
        }
        // Goes through _listener so hitOrder is reset before the user hears of the failure.
        _listener.onLoadFailed(error)
    }

    /**
     * Set native listener
     *
     * @param listener
     * The listener that applies to an ad
     */
    internal fun setNativeMediationListener(listener: BaseNativeAd.NativeListener) {
        userListener = listener
    }

    /**
     * Set ids of the native ad views
     * @param resourceIds
     * Ids of Views needed to load ad
     */
    internal fun setResourceIds(resourceIds: BaseNativeAd.ResourceIds) {
        this.resourceIds = resourceIds
    }

    /**
     * Filtering happens once, so a network whose dispatcher is initialized after construction is
     * still left out of this loader.
     */
    init {
        val list = mediationList.toMutableList()
        if (!CubeXDispatcher.isInitialized())
            list.removeAll { item ->
                item.name == AdNetwork.CUBE_X
            }
        if (!AdDispatcher.isInitialized())
            list.removeAll { item ->
                item.name == AdNetwork.ADMOB
            }
        if (!UPanDispatcher.isInitialized())
            list.removeAll { item ->
                item.name == AdNetwork.PANGLE
            }
        _mediationList = list.toList()
    }

}
