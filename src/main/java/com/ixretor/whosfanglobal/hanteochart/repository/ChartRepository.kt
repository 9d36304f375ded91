/*
 * Wraps chart and web view requests to IxretorChartApi, turning each response into either
 * delivered data or a failure value.
 */
package com.ixretor.whosfanglobal.hanteochart.repository

import com.ixretor.whosfanglobal.api.apiv3.chart.ChartTermData
import com.ixretor.whosfanglobal.api.apiv3.chart.LogData
import network.ServiceLocator
import com.ixretor.whosfanglobal.api.apiv3.chart.IxretorChartApi

class ChartRepository {
    private val api = ServiceLocator.getService(IxretorChartApi::class.java)

    suspend fun getChartData(
        chartType: String,
        lang: String,
        callback: (ChartTermData) -> Unit
    ): Boolean {
        val response = api.getChartInfo(chartType, lang)
        val data = response.body()?.data
        // The callback runs only for a successful response with non-null data; otherwise false is
        // returned and the callback is never called.
        if (response.isSuccessful && data != null) {
            callback(data)
            return true
        }

        return false
    }

    suspend fun setWebViewBanner(): LogData? {
        val response = api.getWebViewInfo()
        val data = response.body()
        // Returns the whole body, but only when its logData is non-null; otherwise null.
        if(response.isSuccessful && data?.logData != null) {
            return data
        }

        return null
    }
}
