/*
 * Runs a banner waterfall over mediation entries. load picks the first banner entry after the last
 * hit whose weighted chance roll passes, builds that network's banner and loads it. A network
 * failure goes to onMediationAdFailed, which calls load again to try later entries, so hitOrder
 * drives the order of attempts. Success or final failure passes through an internal listener that
 * resets hitOrder to -1 before forwarding to the listener set with setBannerMediationListener.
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
import java.lang.reflect.InvocationTargetException

internal class BannerMediator(private val context: Context, mediationList: List<MediationEntry>) {
    private var userListener : BannerAd.BannerListener? = null
    /**
     * Resetting hitOrder makes the next load start from the top of the list; once destroy clears
     * userListener, callbacks are dropped.
     */
    private val _listener = object : BannerAd.BannerListener {
        override fun onLoaded(banner: View) {
            hitOrder = -1
            getListener()?.onLoaded(banner)
        }

        override fun onLoadFailed(error: CubidError) {
            hitOrder = -1
            getListener()?.onLoadFailed(error)
        }

        override fun onClick() {
            getListener()?.onClick()
        }
    }
    private val onMediationAdFailed = fun(adEntry: MediationEntry, error: CubidError) {
        // With three entries, a hit at index 1 gives hitOrder 2 < 3, so load retries from index 2.
        // A hit at the last entry gives 3, which is not below 3, so the error is reported.
        if (hitOrder < _mediationList.size) {
            c_print("banner mediation failed", LogLevel.CHECKED, "order ${adEntry.order} / code ${adEntry.code} / reason ${error.code}, ${error.message}")
            load()
        } else
            _listener.onLoadFailed(error)
    }
    private var _mediationList: List<MediationEntry>
    private var _size = BannerAd.BannerSize.BANNER_320X50
    private lateinit var targetModuleBanner : BannerAd
    /**
     * -1 means no attempt is in progress; otherwise it holds the 1-based position of the last
     * chosen entry.
     */
    private var hitOrder = -1

    /**
     * Entries for networks whose dispatcher is not initialized are removed once here, so load
     * never picks them.
     */
    init {
        val mList = mediationList.toMutableList()

        if (!CubeXDispatcher.isInitialized())
            mList.removeAll { it.name == AdNetwork.CUBE_X }
        if (!AdDispatcher.isInitialized())
            mList.removeAll { it.name == AdNetwork.ADMOB }
        if (! UPanDispatcher.isInitialized())
            mList.removeAll { it.name == AdNetwork.PANGLE }

         _mediationList = mList.toList()
    }

    private fun getListener() : BannerAd.BannerListener? {
        return userListener
    }

    private fun loadTarget(entry: MediationEntry) {
        val moduleBanner = when(entry.name) {
            AdNetwork.CUBE_X -> {
                // A code that is not an integer counts as a failed attempt and moves on to the
                // next entry.
                val id = entry.code.toIntOrNull() ?: -1
                if (id == -1) {
                    onMediationAdFailed(entry, CubidError.AD_FAILED_TO_INVALID_PLACEMENT_ID)
                    return
                }
                CubeXDispatcher.BannerAd(context, id)
            }
            AdNetwork.ADMOB -> AdDispatcher.BannerAd(context, entry.code)
            AdNetwork.PANGLE -> UPanDispatcher.UPanBannerAdapter(entry.code)
            else -> return
        }

        // Kept so destroy can release the latest banner.
        targetModuleBanner = moduleBanner
        moduleBanner.setSize(_size)
        moduleBanner.setBannerListener(object : BannerAd.BannerListener {
            override fun onLoaded(banner: View) {
                _listener.onLoaded(banner)
            }

            override fun onLoadFailed(error: CubidError) {
                onMediationAdFailed(entry, error)
            }

            override fun onClick() {
                _listener.onClick()
            }
        })
        moduleBanner.load()
    }

    internal fun setSize(size: BannerAd.BannerSize) {
        _size = size
    }

    @Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
    internal fun destroy() {
        userListener = null
        // Skips release when no banner was ever built.
        if (::targetModuleBanner.isInitialized)
            targetModuleBanner.release()
    }

    internal fun setBannerMediationListener(listener: BannerAd.BannerListener) {
        userListener = listener
    }

    internal fun load() {
        // hitOrder is the 1-based position of the last hit in this list, so drop(hitOrder)
        // continues after it.
        val mediationList = when(hitOrder) {
            -1 -> _mediationList
            else -> _mediationList.drop(hitOrder)
        }
        // Each banner entry rolls its own weight, so an entry that loses its roll is skipped on
        // this pass.
        val adEntry = mediationList
            .firstOrNull { it.type == AdType.BANNER && ChanceRoller.chance(it.weight) }

        if (adEntry != null){
            // Picking the entry at index 0 sets hitOrder to 1, so a retry drops it.
            hitOrder = _mediationList.indexOf(adEntry) + 1
            loadTarget(adEntry)

            // An unsupported network is not loaded, so it reports a mediation error.
            if (adEntry.name in listOf(AdNetwork.CUBE_X, AdNetwork.ADMOB, AdNetwork.PANGLE))
                return
            else
                CubidError.AD_FAILED_TO_MEDIATION_ERROR
        } else {
            // Prints null if every entry was filtered out, leaving an empty list.
            c_print("Last call mediation : ${_mediationList.lastOrNull()?.let { "${it.order}/${it.name}/${it.type}/${it.code}/${it.weight}" }}")
            CubidError.AD_FAILED_TO_MEDIATION_NO_HIT
        }.apply {
            this.setDomain(CubidError.getCallerClassName())
            _listener.onLoadFailed(this)
        }
    }
}
