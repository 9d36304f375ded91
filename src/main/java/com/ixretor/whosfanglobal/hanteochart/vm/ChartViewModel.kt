/*
 * Connects the screen to ChartManager's flows. refresh turns a tab position into a ChartTypeEnum
 * and sends it into the manager's chart type flow. setWebViewBanner fetches a banner into
 * LiveData. On creation, three collectors in viewModelScope forward non-empty subtitles, and app
 * links built from non-empty titles, into the shared textFlow. They forward only true values from
 * emptyFlow into flagFlow.
 */
package com.ixretor.whosfanglobal.hanteochart.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixretor.whosfanglobal.hanteochart.enums.ChartTypeEnum
import com.ixretor.whosfanglobal.hanteochart.manager.ChartManager
import java.util.Locale
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import model.Banner

class ChartViewModel : ViewModel() {

    /**
     * Read once when the view model is built, so a later locale change does not alter the lang
     * value in built links.
     */
    private val language = Locale.getDefault().language
    private val chartManager = ChartManager.getInstance()

    var banner: MutableLiveData<Banner> = MutableLiveData()
        private set
    /**
     * Has no replay, so anything emitted before a collector subscribes is dropped.
     */
    val textFlow = MutableSharedFlow<String>()
    val flagFlow = MutableSharedFlow<Boolean>()

    fun refresh(currentPosition: Int) = CoroutineScope(Dispatchers.IO).launch {
        // Positions 1 to 4 pick specific charts, and every other value falls back to GLOBAL, so
        // refresh(7) emits GLOBAL.
        val position = when (currentPosition) {
            1 -> ChartTypeEnum.ALBUM
            2 -> ChartTypeEnum.SOUND
            3 -> ChartTypeEnum.MUSIC
            4 -> ChartTypeEnum.STAR
            else -> ChartTypeEnum.GLOBAL
        }
        chartManager.chartTypeFlow.emit(position)
    }

    /**
     * The empty handler makes a failing fetch end quietly, and a null result is skipped, so in
     * both cases banner keeps its previous value.
     */
    fun setWebViewBanner() = CoroutineScope(Dispatchers.IO).launch(CoroutineExceptionHandler { _, _ -> }) {
        val banners = chartManager.getHatsBanner()
        if (banners != null) {
            banner.postValue(banners)
        }
    }

    init {
        viewModelScope.launch {
            chartManager.run {
                launch {
                    subtitleFlow
                        .filter { it != "" }
                        .collect { year -> textFlow.emit(year) }
                }
                launch {
                    // only forward true values
                    emptyFlow
                        .filter { it }
                        .collect { flagFlow.emit(it) }
                }
                launch {
                    titleFlow
                        .filter { it != "" }
                        .collect { id ->
                            val link = "http://charts.example/ranking/list/$id?lang=$language"
                            val title = "whosfanglobal://open?url=$link&showHeader=1"
                            textFlow.emit(title)
                        }
                }
            }
        }
    }

    companion object
}
