/*
 * Sends a reward purchase request through the product repository and exposes the outcome as a
 * StateFlow. rewardForRV collects only the first result on ioContext, dismisses the queue sheet if
 * that result is Success or Error, and emits it.
 */
package com.ixretor.whosfanglobal.webview.promotion

import androidx.lifecycle.viewModelScope
import com.google.gson.JsonObject
import com.ixretor.whosfanglobal.base.BaseViewModel
import com.ixretor.whosfanglobal.webview.store.repository.ProductRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import response.ApiResponse
import result.ApiResult

class HMAPromotionViewModel(private val productRepo: ProductRepository = ProductRepository()) : BaseViewModel(productRepo) {

    /**
     * Starts as Error, so collectors see an error state before any request finishes.
     */
    private val _rewardState = MutableStateFlow<ApiResult<ApiResponse<HashMap<String, Any>>>>(ApiResult.Error())
    val rewardState: StateFlow<ApiResult<ApiResponse<HashMap<String, Any>>>> get() = _rewardState

    fun rewardForRV(body: JsonObject) {
        job = viewModelScope.launch(ioContext) {
            val result = productRepo.purchaseProductForRV(body).onEach { found ->
                if (found is ApiResult.Success || found is ApiResult.Error) {
                    queueFlowCollector.dismissSheet()
                }
            }.first()

            _rewardState.emit(result)
        }
        // launch already starts the coroutine, so this start() has no further effect.
        job?.start()
    }
}
