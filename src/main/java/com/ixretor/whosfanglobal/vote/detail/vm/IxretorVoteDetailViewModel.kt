/*
 * Backs a vote detail screen by building a language-tagged share link in the background and
 * running vote and participate requests through the repository. Each request's final result is
 * republished on its own shared flow. Both vote and participate emit true on loadingFlow when
 * their repository flow starts and call dismissSheet once a Success or Error arrives. Each call
 * stores its coroutine in the inherited job field.
 */
package com.ixretor.whosfanglobal.vote.detail.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonObject
import com.ixretor.whosfanglobal.base.BaseViewModel
import com.ixretor.whosfanglobal.vote.EventRepository
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import response.ApiResponse
import result.ApiResult
import share.ShareService
import network.ServiceLocator
import java.util.Locale

class IxretorVoteDetailViewModel(
    private val eventRepository: EventRepository = EventRepository(),
    private val shareService: ShareService = ServiceLocator.getService(ShareService::class.java)
) : BaseViewModel(eventRepository) {

    /**
     * No replay is configured, so a result emitted while nothing collects voteResult is lost.
     */
    private val voteState = MutableSharedFlow<ApiResult<ApiResponse<Any>>>()
    val voteResult: SharedFlow<ApiResult<ApiResponse<Any>>>
        get() = voteState

    private val participateState = MutableSharedFlow<ApiResult<ApiResponse<Any>>>()
    val participateResult: SharedFlow<ApiResult<ApiResponse<Any>>>
        get() = participateState

    val sharedLink = MutableLiveData<String>()
    val loadingFlow = MutableSharedFlow<Boolean>()

    fun getSharedLink(voteId: String, url: String) {
        // On a Korean-locale device, a url without "?" gets "?lang=ko" appended, while one that
        // already has a query gets "&lang=ko".
        val link = "$url${if ("?" in url) "&" else "?"}lang=${Locale.getDefault().language}"
        // The empty handler swallows any exception from createLink, so a failed request leaves
        // sharedLink unchanged.
        CoroutineScope(Dispatchers.IO).launch(CoroutineExceptionHandler { _, _ -> }) {
            val result = shareService.createLink(
                webLink = link,
                appLink = "whosfanglobal://vote/$voteId"
            )
            if (result.isSuccessful && result.body() != null) {
                // Pick the shared link that matches the device language
                val languageCode = Locale.getDefault().language
                // Only "ko" and "es" have their own entries, so any other language, such as "fr",
                // gets the en link.
                val link = when (languageCode) {
                    "ko" -> result.body()?.data?.ko
                    "es" -> result.body()?.data?.es
                    else -> result.body()?.data?.en
                }
                // postValue is used because this runs on an IO thread rather than the main thread.
                sharedLink.postValue(link.toString())
            }
        }
    }

    fun participate(participateDTO: JsonObject) {
        // last() waits for the repository flow to complete and forwards only its final value.
        // Intermediate results still pass through onEach but never reach participateResult.
        job = viewModelScope.launch(mainContext) {
            participateState.emit(
                eventRepository.participate(participateDTO)
                    .onStart { loadingFlow.emit(true) }
                    .onEach { result ->
                        when (result) {
                            is ApiResult.Success, is ApiResult.Error -> queueFlowCollector.dismissSheet()
                            else -> {}
                        }
                    }
                    .last()
            )
        }
        job?.start()
    }

    fun vote(voteInputDTO: JsonObject) {
        // Works like participate, but publishes the final vote result on voteState.
        job = viewModelScope.launch(mainContext) {
            voteState.emit(
                eventRepository.vote(voteInputDTO)
                    .onStart { loadingFlow.emit(true) }
                    .onEach { result ->
                        when (result) {
                            is ApiResult.Success, is ApiResult.Error -> queueFlowCollector.dismissSheet()
                            else -> {}
                        }
                    }
                    .last()
            )
        }
        job?.start()
    }
}
