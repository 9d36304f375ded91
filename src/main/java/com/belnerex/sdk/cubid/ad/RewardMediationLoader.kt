package com.belnerex.sdk.cubid.ad

import android.app.Activity
import android.content.Context
import com.belnerex.sdk.cubid.AdNetwork
import com.belnerex.sdk.cubid.AdType
import com.belnerex.sdk.cubid.ChanceRoller
import com.belnerex.sdk.cubid.LogLevel
import com.belnerex.sdk.cubid.MediationEntry
import com.belnerex.sdk.cubid.ad.AdDispatcher.RewardAd
import com.belnerex.sdk.cubid.ad.BaseAd.RewardListener
import com.belnerex.sdk.cubid.ad.UPanDispatcher.UPanRewardAdapter
import com.belnerex.sdk.cubid.c_print
import com.belnerex.sdk.cubid.util.CubidError

internal class RewardMediationLoader(context: Context, mediationList: List<MediationEntry>) {

    private val listener
        get() = userListener

    private var hitOrder = -1   // -1 : no mediation entry in progress

    private val _listener = object : RewardListener {
        override fun onClick() {
            listener?.onClick()
        }

        override fun onClose() {
            listener?.onClose()
        }

        override fun onComplete() {
            listener?.onComplete()
        }

        override fun onLoadFailed(error: CubidError) {
            // Resetting hitOrder lets the next load start again from the first entry.
            hitOrder = -1
            listener?.onLoadFailed(error)
        }

        override fun onLoaded() {
            // A successful load also resets hitOrder, so the next load starts from the first
            // entry.
            hitOrder = -1
            listener?.onLoaded()
        }

        override fun onShow() {
            listener?.onShow()
        }

        override fun onSkip() {
            listener?.onSkip()
        }
    }


    private val onMediationAdFailed: (entry: MediationEntry, error: CubidError) -> Unit = { s, cubidError ->
        if(hitOrder < _mediationList.size) {
            c_print("reward mediation failed", LogLevel.CHECKED, "order ${s.order} / code ${s.code} / reason ${cubidError.code}, ${cubidError.message}")
            load()
        } else {
            _listener.onLoadFailed(cubidError)
        }
    }

    /**
     * Entries for networks whose dispatcher is not initialized are removed once, before any chance
     * roll.
     */
    private val _mediationList = mediationList.toMutableList().let {
        if(!CubeXDispatcher.isInitialized()) { it.removeAll { i -> i.name == AdNetwork.CUBE_X } }
        if(!AdDispatcher.isInitialized()) { it.removeAll { i -> i.name == AdNetwork.ADMOB } }
        if(!UPanDispatcher.isInitialized()) { it.removeAll { i -> i.name == AdNetwork.PANGLE } }
        it.toList()
    }
    private lateinit var targetModuleReward: BaseAd
    /**
     * The application context is kept so the loader does not hold an Activity.
     */
    private var _context: Context? = context.applicationContext
    private var userListener: RewardListener? = null


    private fun loadTarget(mediation: MediationEntry) {
        _context?.let {
            // Only ADMOB and PANGLE build a target. Any other name leaves the target unset and
            // skips the listener wiring below.
            targetModuleReward = when(mediation.name) {
                AdNetwork.ADMOB -> RewardAd(it, mediation.code)
                    AdNetwork.PANGLE -> UPanRewardAdapter(mediation.code)
                    else -> {
                        return@let
                    }
                }

            targetModuleReward.apply {
                // Load failures go back through onMediationAdFailed so the next entry is tried.
                // All other events pass straight to the user listener (this loader's, not the target ad's own _listener).
                setRewardListener(object : RewardListener {
                    override fun onClick() {
                        this@RewardMediationLoader._listener.onClick()
                    }

                    override fun onClose() {
                        this@RewardMediationLoader._listener.onClose()
                    }

                    override fun onComplete() {
                        this@RewardMediationLoader._listener.onComplete()
                    }

                    override fun onLoadFailed(error: CubidError) {
                        onMediationAdFailed(mediation, error)
                    }

                    override fun onLoaded() {
                        this@RewardMediationLoader._listener.onLoaded()
                    }

                    override fun onShow() {
                        this@RewardMediationLoader._listener.onShow()
                    }

                    override fun onSkip() {
                        this@RewardMediationLoader._listener.onSkip()
                    }
                })
                load()
            }
        }
    }

    internal fun destroy() {
        userListener = null
        if(this::targetModuleReward.isInitialized) targetModuleReward.release()
        _context = null
    }

    internal fun load() {
        // A retry drops the first hitOrder entries, where hitOrder is the 1-based position of the
        // last hit in this list. With the first of three entries hit, drop(1) leaves the second and third.
        val target = hitOrder.takeIf { it != -1 }?.let { _mediationList.drop(it) } ?: _mediationList
        target.any {
            // Each REWARD entry rolls its own weight, so an entry can be skipped even when its
            // network is available.
            if(it.type == AdType.REWARD && ChanceRoller.chance(it.weight)) {
                hitOrder = _mediationList.indexOf(it) + 1
                val previous = if(this::targetModuleReward.isInitialized) targetModuleReward else null
                loadTarget(it)
                // Stops here once this entry set up a new target, so the fallback error below only
                // fires when no target was set up.
                if(this::targetModuleReward.isInitialized && targetModuleReward !== previous) return
                true
            } else {
                false
            }
        }.not().let { if(it) {
            // When no entry was hit, the last entry is logged for tracing.
            _mediationList.lastOrNull()?.run {
                c_print("Last call mediation : $order/$name/$type/$code/$weight")
            }
        } }
        // a hit whose network could not be set up fails the same way as no hit at all
        CubidError.AD_FAILED_TO_MEDIATION_ERROR.let {
            it.setDomain(CubidError.getCallerClassName())
            _listener.onLoadFailed(it)
        }
    }

    internal fun setRewardMediationListener(listener: RewardListener) {
        userListener = listener
    }

    internal fun showAd(activity: Activity) {
        targetModuleReward.show(activity)
    }

}
