/*
 * Fronts ChartManager for a term chart screen. The init block relays the manager's loading and
 * chart type events into this view model's shared flows. loadChartState stores the type and has
 * the manager load it, and createAdapter builds a ChartAdapter of blank rows.
 */
package com.ixretor.whosfanglobal.hanteochart.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import com.ixretor.whosfanglobal.hanteochart.enums.ChartTypeEnum
import com.ixretor.whosfanglobal.hanteochart.manager.ChartManager
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import com.ixretor.whosfanglobal.hanteochart.recyclerview.adapter.ChartAdapter

class TermChartFragmentViewModel : ViewModel() {
    private var chartType: String? = null
    private val chartManager: ChartManager = ChartManager.getInstance()

    val loadingFlow: MutableSharedFlow<Boolean> = MutableSharedFlow()
    val chartTypeFlow: MutableSharedFlow<ChartTypeEnum> = MutableSharedFlow()
    val chartNameFlow: MutableSharedFlow<String> = MutableSharedFlow()

    init {
        // Forward the manager's loading and chart type events to this view model's flows
        viewModelScope.launch {
            with(chartManager) {
                // Separate child coroutines are needed because collect does not return until its
                // flow completes; both stop when viewModelScope is cancelled.
                launch {
                    loadingFlow.collect {
                        // The label is required because, inside with(chartManager), an unqualified
                        // loadingFlow refers to the manager's flow.
                        this@TermChartFragmentViewModel.loadingFlow.emit(it)
                    }
                }

                launch {
                    chartTypeFlow.collect {
                        this@TermChartFragmentViewModel.chartTypeFlow.emit(it)
                    }
                }
            }
        }
    }

    fun initialize() {
        chartManager.destroyAd()
    }

    fun loadChartState(chartType: String, callback: (Boolean) -> Unit) {
        this.chartType = chartType
        chartManager.setChartData(chartType, callback)
    }

    fun createAdapter(chartType: String, termCount: Int): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        // Holds one empty string per term, so termCount 3 gives three blank rows, and zero or a
        // negative count gives an empty list.
        val defaultValue: MutableList<String> = mutableListOf()
        for (i in 0 until termCount) {
            defaultValue.add("")
        }
        return ChartAdapter(chartType, defaultValue).apply {
            setHasStableIds(true)
        }
    }

    fun release() {
        chartManager.initTermLabels()
    }

    companion object {}
}
