/*
 * Keeps chart term data for each chart type and hands out the term for a chosen tab, and also
 * loads native ads into the chart list. setChartData fetches one type through ChartRepository,
 * stores the result in the matching field and emits on loadingFlow. getChartTerm later reads that
 * field by type name and tab position. The tab labels from initTermLabels follow the same position
 * order as getTerm. The companion object shares one instance, so stored data outlives any single
 * screen.
 */
package com.ixretor.whosfanglobal.hanteochart.manager

import android.content.res.Resources
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.api.apiv3.chart.ChartTermData
import com.ixretor.whosfanglobal.api.apiv3.chart.CrownTerm
import com.ixretor.whosfanglobal.api.apiv3.chart.Term
import com.ixretor.whosfanglobal.global.WFApplication
import com.ixretor.whosfanglobal.hanteochart.enums.ChartTypeEnum
import com.ixretor.whosfanglobal.hanteochart.repository.ChartRepository
import com.igaworks.ssp.part.nativead.AdPopcornSSPNativeAd
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import databinding.NativeAdBinding
import model.Banner
import java.util.Locale

class ChartManager {
    /**
     * Read once at construction; null when the application context is not set yet, and then every
     * label from initTermLabels is an empty string.
     */
    private val resources: Resources? = WFApplication.context?.resources
    private var adPopcornAd: AdPopcornSSPNativeAd ?= null

    private val chartRepository: ChartRepository = ChartRepository()
    private var globalChartData: ChartTermData ?= null
    private var albumChartData: ChartTermData ?= null
    private var soundChartData: ChartTermData ?= null
    private var musicChartData: ChartTermData ?= null
    private var starChartData: ChartTermData ?= null
    private var crownChartData: ChartTermData ?= null
    /**
     * Callers can read and change the list but cannot replace it; index i is the label for tab
     * position i in getTerm.
     */
    var termLabels: MutableList<String> = mutableListOf()
        private set

    var chartTypeFlow = MutableSharedFlow<ChartTypeEnum>()
        private set
    val titleFlow = MutableSharedFlow<String>()
    val loadingFlow = MutableSharedFlow<Boolean>()
    val subtitleFlow = MutableSharedFlow<String>()
    val emptyFlow = MutableSharedFlow<Boolean>()

    companion object {
        private var instance: ChartManager? = null

        fun peekInstance(): ChartManager? {
            return instance
        }

        // Returns the stored instance if there is one; otherwise creates one inside the lock and
        // registers it, so later calls get the same object.
        fun getInstance(): ChartManager = peekInstance() ?: synchronized(this) {
            ChartManager().also {
                setInstance(it)
            }
        }

        fun setInstance(manager: ChartManager) {
            instance = manager
        }
    }

    /**
     * 크라운 기간 선정
     */
    private fun getCrownTerm(termPosition: Int, crownTermData: ChartTermData?) : CrownTerm? {
        // Tabs go back one crown year per position; any position other than 0 to 2 yields null.
        return when(termPosition) {
            0 -> crownTermData?.crown2019
            1 -> crownTermData?.crown2018
            2 -> crownTermData?.crown2017
            else -> null
        }
    }

    /**
     * 차트 기간 선정 (실시간, 일간, 주간, 월간, 연간)
     */
    private fun getTerm(termPosition: Int, chartData: ChartTermData?) : Term? {
        // Positions 0 to 4 follow the label order in initTermLabels; any other position, such as
        // -1 or 5, falls back to the real-time term.
        return when(termPosition) {
            0 -> chartData?.realTerm
            1 -> chartData?.dailyTerm
            2 -> chartData?.weeklyTerm
            3 -> chartData?.monthlyTerm
            4 -> chartData?.yearlyTerm
            else -> chartData?.realTerm
        }
    }

    /**
     * 차트타입에 따른 차트 정보 저장
     */
    private fun storeChartData(chartType: String, chartTermData: ChartTermData) {
        // Matches the exact enum name, case included; an unrecognised type stores nothing and
        // leaves all six fields unchanged.
        when (chartType) {
            ChartTypeEnum.GLOBAL.name -> {
                globalChartData = chartTermData
            }
            ChartTypeEnum.ALBUM.name -> {
                albumChartData = chartTermData
            }
            ChartTypeEnum.SOUND.name -> {
                soundChartData = chartTermData
            }
            ChartTypeEnum.MUSIC.name -> {
                musicChartData = chartTermData
            }
            ChartTypeEnum.STAR.name -> {
                starChartData = chartTermData
            }
            ChartTypeEnum.CROWN.name -> {
                crownChartData = chartTermData
            }

        }
    }

    /**
     * 탭 기간 설정
     */
    private fun setTermChartList(chartType: String) {
        // The name check ignores case, but both branches emit true on loadingFlow from a new
        // main-thread coroutine, so CROWN and other types behave the same.
        if (chartType.equals(
                other = ChartTypeEnum.CROWN.name,
                ignoreCase = true
            )
        ) {

            CoroutineScope(Dispatchers.Main).launch {
                loadingFlow.emit(true)
            }

        } else {

            CoroutineScope(Dispatchers.Main).launch {
                loadingFlow.emit(true)
            }

        }
    }

    /**
     * 차트타입과 기간에 따른 차트정보
     */
    fun getChartTerm(termPosition: Int, chartType: String) : Parcelable? {
        // Returns a Term, or a CrownTerm for CROWN, hence the shared Parcelable type. An unknown
        // name reads the global data, e.g. (2, "FOO") gives the global weekly term.
        return when(chartType) {
            ChartTypeEnum.GLOBAL.name -> getTerm(termPosition, globalChartData)
            ChartTypeEnum.ALBUM.name -> getTerm(termPosition, albumChartData)
            ChartTypeEnum.SOUND.name -> getTerm(termPosition, soundChartData)
            ChartTypeEnum.MUSIC.name -> getTerm(termPosition, musicChartData)
            ChartTypeEnum.STAR.name -> getTerm(termPosition, starChartData)
            ChartTypeEnum.CROWN.name -> getCrownTerm(termPosition, crownChartData)
            else -> getTerm(termPosition, globalChartData)
        }
    }

    /**
     * Produces tabCount empty strings, e.g. 3 gives ["", "", ""]; zero or a negative count gives
     * an empty list.
     */
    fun makeBlankLabels(tabCount: Int): ArrayList<String> {
        val list = arrayListOf<String>()
        for (i in 0 until tabCount) {
            list.add("")
        }
        return list
    }

    /**
     * Does nothing when no SSP ad is held.
     */
    fun destroyAd() = adPopcornAd?.destroy()

    suspend fun getHatsBanner() : Banner? {
        // Only the first log entry is used; a null response or empty logData yields null.
        val responseBanner = chartRepository.setWebViewBanner()
        responseBanner?.let {
            if (it.logData.isEmpty()) return null
            if (it.logData.size > 0) {
                var albumIdx = it.logData[0].album_idx.toString()

                // Left-pads the album index with zeros to nine characters, e.g. 1234 becomes
                // 000001234; longer values stay unchanged.
                while (albumIdx.length < 9) {
                    albumIdx = "0$albumIdx"
                }
                val imageUrl = "https://www.music-ranking.example/image/album/${albumIdx}_s150.jpg"
                return Banner().apply {
                    countryName = it.logData[0].country_name
                    registeredAt = it.logData[0].reg_ymdt
                    this.imageUrl = imageUrl
                }
            }
        }
        return null
    }

    fun setChartData(chartType: String, callback: (Boolean) -> Unit) {
        destroyAd()
        // Only the language code of the default locale is sent, for example "ko" without a region.
        val currentLocale = Locale.getDefault()
        val lang: String = currentLocale.language
        // The empty handler swallows any exception from the fetch or the store step, and callback
        // is then never called.
        CoroutineScope(Dispatchers.Main).launch(CoroutineExceptionHandler { _, _ -> }) {
            val isSuccess = chartRepository.getChartData(
                chartType = chartType,
                lang = lang
            ) {
                // The data is stored before loading is signalled, so a collector that reacts to
                // loadingFlow reads the new data.
                storeChartData(chartType = chartType, chartTermData = it)
                setTermChartList(chartType = chartType)
            }
            callback(isSuccess)
        }
    }

    fun loadAdmobNativeAd(
        binding: NativeAdBinding,
        callToActionView: View
    ) {
        AdLoader.Builder(binding.root.context, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX")
            .forNativeAd { nativeAd: NativeAd ->
                val nativeAdBinding = binding.adContent
                nativeAdBinding.nativeAdHeadline.let { it.setText(nativeAd.headline) }
                nativeAdBinding.nativeAdTitle.let { it.setText(nativeAd.advertiser) }
                nativeAdBinding.nativeAdCta.let { it.text = nativeAd.callToAction }

                val layoutInflater = LayoutInflater.from(binding.root.context)
                val adView = layoutInflater.inflate(R.layout.native_ad_mediation_layout, null)

                (adView as NativeAdView).apply {
                    // Sets the click target; the removal below needs the content view to have a
                    // parent, since a null parent makes the cast throw.
                    setCallToActionView(callToActionView)
                    // The ad's views move into the NativeAdView, which replaces any earlier ad in the row.
                    (nativeAdBinding.root.parent as ViewGroup).removeView(nativeAdBinding.root)
                    addView(nativeAdBinding.root)
                    setNativeAd(nativeAd)
                }
                binding.root.removeAllViews()
                binding.root.addView(adView)

                // An IllegalArgumentException while loading the icon is ignored, leaving the icon
                // unset while the rest of the ad still shows.
                try {
                    Glide.with(binding.root)
                        .load(nativeAd.icon?.uri)
                        .into(nativeAdBinding.nativeAppIcon)
                } catch (e: IllegalArgumentException) {

                }
            }
            .withAdListener(ChartManagerAdListener())
            .build().apply {
                loadAd(AdRequest.Builder().build())
            }
    }

    fun loadSspNativeAd() {
        // The listener is set before loadAd so that load callbacks reach it; with no ad held, both
        // calls do nothing.
        adPopcornAd?.setNativeAdEventCallbackListener(NativeAdEventListener())
        try {
            adPopcornAd?.loadAd()
        } catch (e: NullPointerException) {

        }
    }

    fun initTermLabels() {
        // Appends the five labels without clearing first, so calling twice yields ten entries,
        // with positions 5 to 9 repeating 0 to 4.
        termLabels.also {
            it.add(resources?.getString(R.string.livetime) ?: "")
            it.add(resources?.getString(R.string.daliy) ?: "")
            it.add(resources?.getString(R.string.weekly) ?: "")
            it.add(resources?.getString(R.string.monthly) ?: "")
            it.add(resources?.getString(R.string.yearly) ?: "")
        }
    }
}
