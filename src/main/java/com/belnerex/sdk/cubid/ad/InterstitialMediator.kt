/*
 * Picks one interstitial ad network from a weighted mediation list and loads it, falling back to
 * later entries when a load fails. The constructor keeps only entries whose network dispatcher is
 * initialized. load() walks the INTERSTITIAL entries, rolling each one's weight, and loadTarget()
 * builds the matching adapter and routes its callbacks back here. hitOrder is the shared position
 * that lets a failed load resume after the entry it tried. Callers call load() and wait for
 * onLoaded before showAd(), and destroy() ends the instance.
 */
package com.belnerex.sdk.cubid.ad

import android.app.Activity
import android.content.Context
import com.belnerex.sdk.cubid.AdNetwork
import com.belnerex.sdk.cubid.AdType
import com.belnerex.sdk.cubid.ChanceRoller
import com.belnerex.sdk.cubid.LogLevel
import com.belnerex.sdk.cubid.MediationEntry
import com.belnerex.sdk.cubid.c_print
import com.belnerex.sdk.cubid.util.CubidError
import java.lang.reflect.InvocationTargetException

internal class InterstitialMediator internal constructor(
    context: Context,
    mediationList: List<MediationEntry>
) {
    private var _context: Context? = context.applicationContext
    private lateinit var _mediationList: List<MediationEntry>
    private var userListener: BaseInterstitialAd.InterstitialListener? = null
    private val listener: BaseInterstitialAd.InterstitialListener? get() = userListener
    /**
     * Index into _mediationList where the next pass starts; -1 means a fresh pass from the first
     * entry.
     */
    private var hitOrder = -1
    /**
     * Forwards events to the user listener. onLoaded and onLoadFailed end a mediation round, so
     * both reset hitOrder to -1 and the next load() starts again from the top.
     */
    private val _listener = object : BaseInterstitialAd.InterstitialListener {
        override fun onLoaded() {
            hitOrder = -1;listener?.onLoaded()
        }

        override fun onLoadFailed(cubidError: CubidError) {
            hitOrder = -1;listener?.onLoadFailed(cubidError)
        }

        override fun onShow() {
            listener?.onShow()
        }

        override fun onClick() {
            listener?.onClick()
        }

        override fun onClose() {
            listener?.onClose()
        }
    }

    /**
     * Entries for a network whose dispatcher is not initialized are removed here, so load() can
     * never pick them.
     */
    init {
        _mediationList = mediationList.toMutableList().also {
            if (!CubeXDispatcher.isInitialized()) it.removeAll { it.name == AdNetwork.CUBE_X }
            if (!AdDispatcher.isInitialized()) it.removeAll { it.name == AdNetwork.ADMOB }
            if (!UPanDispatcher.isInitialized()) it.removeAll { it.name == AdNetwork.PANGLE }
        }.toList()
    }

    /**
     * Runs when an adapter fails to load. With three entries, a failure at index 1 leaves hitOrder
     * at 2, which is below 3, so load() resumes from index 2. After the last entry fails, hitOrder
     * equals 3 and the error goes to the user.
     */
    private val onMediationAdFailed: (MediationEntry, CubidError) -> Unit =
        { entry: MediationEntry, cubidError: CubidError ->
            when (hitOrder < _mediationList.size) {
                true -> {
                    c_print(
                        "interstitial mediation failed",
                        LogLevel.CHECKED,
                        "order ${entry.order} / code ${entry.code} / reason ${cubidError.code}, ${cubidError.message}"
                    )
                    load()
                }

                false -> _listener.onLoadFailed(cubidError)
            }
        }

    private lateinit var targetModuleInterstitial: BaseInterstitialAd

    /**
     * Only ADMOB and PANGLE get an adapter. Any other name, or a null context after destroy(),
     * returns without replacing targetModuleInterstitial, and load() treats that as a failure.
     */
    private fun loadTarget(mediationEntry: MediationEntry) {
        _context?.let { _context ->
            targetModuleInterstitial = when (mediationEntry.name) {
                AdNetwork.ADMOB -> {
                    AdDispatcher.InterstitialAd(_context, mediationEntry.code)
                }
                AdNetwork.PANGLE -> {
                    UPanDispatcher.UPanInterstitialAdapter(mediationEntry.code)
                }

                else -> return
            }

            // The adapter's load failure goes to onMediationAdFailed rather than to the user, so
            // the next entry can be tried; the other events pass straight through.
            targetModuleInterstitial.setInterstitialListener(object :
                BaseInterstitialAd.InterstitialListener {
                override fun onLoaded() {
                    _listener.onLoaded()
                }

                override fun onLoadFailed(cubidError: CubidError) {
                    onMediationAdFailed(mediationEntry, cubidError)
                }

                override fun onShow() {
                    _listener.onShow()
                }

                override fun onClick() {
                    _listener.onClick()
                }

                override fun onClose() {
                    _listener.onClose()
                }
            })

            targetModuleInterstitial.load()
        }
    }


    @Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
    internal fun destroy() {
        // The listener is cleared first so callbacks fired during release() reach no user code;
        // release() is skipped if no target was ever loaded because the lateinit is unset.
        userListener = null
        if (this::targetModuleInterstitial.isInitialized) targetModuleInterstitial.release()
        _context = null
    }

    internal fun setInterstitialListener(listener: BaseInterstitialAd.InterstitialListener) {
        this.userListener = listener
    }

    internal fun load() {
        when (hitOrder == -1) {
            true -> _mediationList
            else -> _mediationList.drop(hitOrder)
        }.forEachIndexed { index, it ->
            if (it.type == AdType.INTERSTITIAL) {
                // Entries that lose the roll are skipped, and the first entry that wins ends the
                // pass.
                if (ChanceRoller.chance(it.weight)) {
                    // hitOrder is taken from the entry's position in the list, and load()
                    // passes it to drop(), so the next pass resumes after this entry.
                    hitOrder = maxOf(hitOrder, 0) + index + 1
                    // Kept for the identity check after loadTarget, because the lateinit stays set
                    // from earlier rounds and isInitialized alone cannot show that a new target
                    // was made.
                    val previous = if (this::targetModuleInterstitial.isInitialized) targetModuleInterstitial else null
                    loadTarget(it)
                    // If loadTarget did not create a new target, failure is reported here.
                    when (this::targetModuleInterstitial.isInitialized && targetModuleInterstitial !== previous) {
                        true -> return
                        false -> return _listener.onLoadFailed(
                            CubidError.AD_FAILED_TO_MEDIATION_ERROR.apply { setDomain(CubidError.getCallerClassName()) }
                        )
                    }
                }
            }
        }
        // lastOrNull() yields null when the filtered list is empty, so an empty
        // mediation list still reaches onLoadFailed.
        c_print("Last call mediation : ${_mediationList.lastOrNull()?.let { "${it.order}/${it.name}/${it.type}/${it.code}/${it.weight}" }}")
        _listener.onLoadFailed(
            CubidError.AD_FAILED_TO_MEDIATION_ERROR.apply { setDomain(CubidError.getCallerClassName()) }
        )
    }

    /**
     * Shows the last target that was created. If load() never created one, reading the lateinit
     * throws.
     */
    internal fun showAd(activity: Activity) {
        targetModuleInterstitial.show(activity)
    }
}
