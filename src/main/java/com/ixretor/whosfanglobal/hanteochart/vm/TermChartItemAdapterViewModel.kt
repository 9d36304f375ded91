/*
 * Formats chart values for one row of a term chart list and opens that row's detail page. Rows are
 * looked up through the shared ChartManager by term position and row position. openChartDetail
 * turns the row's target id into an app-scheme link and emits it on the manager's subtitleFlow for
 * any collector to open.
 */
package com.ixretor.whosfanglobal.hanteochart.vm

import com.ixretor.whosfanglobal.api.apiv3.chart.Term
import com.ixretor.whosfanglobal.api.apiv3.chart.TermChartList
import com.ixretor.whosfanglobal.hanteochart.enums.ChartTermEnum
import com.ixretor.whosfanglobal.hanteochart.enums.ChartTypeEnum
import com.ixretor.whosfanglobal.hanteochart.manager.ChartManager
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TermChartItemAdapterViewModel {
    private val chartManager = ChartManager.getInstance()
    private var lastDeepLinkKey = ""

    private val language = Locale.getDefault().language

    private val countFormat = DecimalFormat("###,###")
    /**
     * Always prints two decimals, and the integer part may be empty, so 0.5 formats as ".50".
     */
    private val priceFormat = DecimalFormat("#,###.00")

    /**
     * Goes through Double so decimal text such as "1234.7" truncates to 1234; non-numeric text
     * throws NumberFormatException.
     */
    private fun parseToInt(s: String): Int {
        return s.toDouble().toInt()
    }

    /**
     * Returns null when the term is not a Term, its list is null, or position falls outside the
     * list.
     */
    private fun getItemId(termPosition: Int, position: Int, chartType: String) : String? {
        val chartTerm = chartManager.getChartTerm(termPosition, chartType, )

        val chartData = if(chartTerm is Term) {
            try{
                chartTerm.list?.get(position)
            } catch(e: IndexOutOfBoundsException) {
                null
            }
        } else {
            null
        }

        return chartData?.targetIdx
    }

    fun formatChartValue(chartType: String, item: TermChartList): String {
        // GLOBAL shows the detail rank grouped by thousands. ALBUM and STAR show value as a
        // truncated count, so "1234.7" gives "1,234   >". Other types floor value to two decimals,
        // so "12.349" gives "12.34   >". A missing number leaves only "   >".
        return if(chartType == ChartTypeEnum.GLOBAL.name) {
            "${if(item.detail?.rank == null) "" else countFormat.format(item.detail!!.rank?.toInt())}   >"
        } else {
            if(chartType == ChartTypeEnum.ALBUM.name || chartType == ChartTypeEnum.STAR.name){
                "${item.value?.let { countFormat.format(parseToInt(it)) } ?: ""}   >"
            } else {
                (
                    item.value
                        ?.toDouble()
                        ?.let {value ->
                            priceFormat.format(BigDecimal.valueOf(value).setScale(2, RoundingMode.FLOOR))
                        } ?: ""
                ) + "   >"
            }
        }
    }

    fun openChartDetail(termPosition: Int, position: Int, chartType: String) {
        // Nothing is built or emitted when no item id is found.
        getItemId(termPosition, position, chartType)?.let { itemId ->
            lastDeepLinkKey = "next_deep${termPosition}${position}"

            val infoUrl = "http://ranking.example/info/$chartType/${ChartTermEnum.termLabel(termPosition)}/$itemId?lang=$language"
            val openUrl = "whosfanglobal://open?url=${infoUrl}&showHeader=1"

           // A coroutine is needed because emit suspends and this method does not.
           CoroutineScope(Dispatchers.IO).launch {
                chartManager.subtitleFlow.emit(openUrl)
            }
        }
    }

    companion object {

    }

}
