/*
 * Sends a code to RecommendRepository.recommend through requestWithProgress on the IO context and
 * republishes only the first result of that flow on results. A Success or Error result dismisses
 * the sheet through queueFlowCollector before it is emitted.
 */
package com.ixretor.whosfanglobal.login.vm

import androidx.lifecycle.viewModelScope
import com.ixretor.whosfanglobal.api.apiv4.recommend.RecommendRepository
import com.ixretor.whosfanglobal.base.BaseViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import result.ApiResult

class RecommendViewModel(private val repository: RecommendRepository) : BaseViewModel(repository) {
    private val _results = MutableSharedFlow<ApiResult<String?>>()
    val results: SharedFlow<ApiResult<String?>>
        get() = _results

    fun recommend(code: String) {
        job = viewModelScope.launch(ioContext) {
            requestWithProgress { repository.recommend(code) }
                .onEach {
                    when (it) {
                        is ApiResult.Success -> queueFlowCollector.dismissSheet()
                        is ApiResult.Error -> queueFlowCollector.dismissSheet()
                        else -> Unit /*no-op*/
                    }
                }.also {
                    // first() collects the flow, so onEach runs for that single value only; with
                    // no replay, a result emitted while nothing collects results is dropped.
                    _results.emit(it.first())
                }
        }
        job?.start()
    }
}
