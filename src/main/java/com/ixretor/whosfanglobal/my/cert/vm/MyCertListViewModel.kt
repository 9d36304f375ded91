/*
 * Loads the certificates completed in a given year and publishes them newest first. getQRCertLog
 * fills each model's dateText from its certDate, then sorts by certDate in descending order. It
 * emits that list to certLogFlow, or null when the repository yields null. The flow replays one
 * value, so a collector that subscribes later still receives the last list.
 */
package com.ixretor.whosfanglobal.my.cert.vm

import androidx.lifecycle.viewModelScope
import com.ixretor.whosfanglobal.api.apiv4.qrsync.IxretorQRRepository
import com.ixretor.whosfanglobal.api.apiv4.qrsync.QRCertModel
import com.ixretor.whosfanglobal.base.BaseViewModel
import com.ixretor.whosfanglobal.common.util.DateFormatUtils
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class MyCertListViewModel(private val repo: IxretorQRRepository) : BaseViewModel(repo) {

    val certLogFlow = MutableSharedFlow<List<QRCertModel>?>(replay = 1)

    /**
     * 인증완료 리스트
     */
    fun getQRCertLog(year: Int) {
        viewModelScope.launch(ioContext) {
            repo.getQRCertLog(year).collect {
                if (it != null) {
                    (0 until it.size).forEach { idx ->
                        it[idx].dateText = DateFormatUtils.formatText(it[idx].certDate)
                    }
                }
                val modelList = it?.sortedWith { o1, o2 ->
                    compareValues(o2.certDate, o1.certDate)
                }
                certLogFlow.emit(modelList)
            }
        }
    }
}
