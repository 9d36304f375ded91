/*
 * Fetches customer-support data over AdApiService, caches the parsed results in this repository,
 * and reports only success, failure or error to an AdCallback. Each fetch turns its parameter
 * object into a flat string map: Gson writes it to JSON, JsonParser reads it back, and
 * whole-number Doubles become integer text. Each endpoint path is held encrypted and decrypted per
 * call with a key from AesTextCrypto.makeKey. A caller starts a fetch and, after onSuccess, reads
 * the cache through the matching get…Data method. Join and QnA results are sorted by status group
 * and then newest date first.
 */
package com.belnerex.sdk.greenp.v3.model.repository

import com.belnerex.sdk.greenp.v3.AdApiService
import com.belnerex.sdk.greenp.v3.AdCallback
import com.belnerex.sdk.greenp.v3.AdItem
import com.belnerex.sdk.greenp.v3.ActionStatusListParam
import com.belnerex.sdk.greenp.v3.AesTextCrypto
import com.belnerex.sdk.greenp.v3.CSProgressResponse
import com.belnerex.sdk.greenp.v3.CsEnableData
import com.belnerex.sdk.greenp.v3.CsRegistParam
import com.belnerex.sdk.greenp.v3.JoinData
import com.belnerex.sdk.greenp.v3.JsonParser
import com.belnerex.sdk.greenp.v3.QnaData
import com.belnerex.sdk.greenp.v3.ReachableCSResponse
import com.belnerex.sdk.greenp.v3.RewardStatusListResponse
import com.belnerex.sdk.greenp.v3.StringMapTypeToken
import com.belnerex.sdk.greenp.v3.model.api.config.GreenpApiConfig
import com.google.gson.Gson
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Holds the last successful result of each fetch, so one instance must be shared between the code
 * that fetches and the code that reads.
 */
class CsRepository (private val apiService : AdApiService) {

    /**
     * Cleared and refilled on each successful join fetch; getJoinListData hands out this same
     * instance, so a reader sees it change after the next success.
     */
    private val joinList            = mutableListOf<JoinData>()
    private val gnaList             = mutableListOf<QnaData>()
    /**
     * Replaced by a new list on each successful fetch, so a list returned earlier by
     * getCsEnableListData keeps its old contents.
     */
    private var csList: List<CsEnableData> = mutableListOf()

    /**
     * Copies each returned entry in response order; a null adName becomes an empty string.
     */
    private fun getParsingEnableCsList(response : ReachableCSResponse) : ArrayList<CsEnableData> {
        val dataMutableList = mutableListOf<CsEnableData>()

        for (data in response.dataList) {
            dataMutableList.add(
                CsEnableData(
                    data.adIdx,
                    data.adName ?: "",
                )
            )
        }

        return ArrayList(dataMutableList)
    }

    /**
     * Only adName gets an empty-string default; the other fields are passed through as the
     * response holds them.
     */
    private fun getParsingJoinData(response : RewardStatusListResponse) : List<JoinData> {
        val dataMutableList = mutableListOf<JoinData>()

        for (data in response.rewardList) {
            dataMutableList.add(
                JoinData(
                    data.adName ?: "",
                    data.adIconImage,
                    data.rewardPrice,
                    data.rewardType,
                    data.joinDate,
                    data.rewardedDate,
                    data.progressStatus,
                )
            )
        }

        return sorting(
            list = ArrayList(dataMutableList),
            highPriorityName = "적립완료",
            lowPriorityName = "진행중"
        )
    }

    /**
     * Every nullable field gets a default: empty text, or 0f for rewardPrice, so an item with no
     * answer has an empty answer and answerDate.
     */
    private fun getParsingQnAData(response: CSProgressResponse): List<QnaData> {
        val dataMutableList = mutableListOf<QnaData>()

        for (item in response.dataList) {
            dataMutableList.add(
                QnaData(
                    item.adIconImage ?: "",
                    item.adName ?: "",
                    item.csDate ?: "",
                    item.rewardPrice ?: 0f,
                    item.rewardType ?: "",
                    item.progressStatus ?: "",
                    item.csContent ?: "",
                    item.answer ?: "",
                    item.answerDate ?: ""
                )
            )
        }

        return sorting(
            list = ArrayList(dataMutableList),
            highPriorityName = "답변완료",
            lowPriorityName = "답변대기"
        )
    }

    /**
     * Orders items in three groups: highPriorityName first, any other status in the middle,
     * lowPriorityName last. Within a group the newest date comes first. For example, statuses
     * "진행중", "적립완료" and "other" sort as "적립완료", "other", "진행중".
     */
    private fun <T : AdItem> sorting(list: ArrayList<T>, highPriorityName: String, lowPriorityName: String): List<T> {
        val dateFormat  = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA)

        return list.sortedWith { item1, item2 ->
            // 주어진 상태에 따라 정렬
            if (item1.getProgressStatus() == highPriorityName && item2.getProgressStatus() != highPriorityName) return@sortedWith -1
            if (item1.getProgressStatus() == lowPriorityName && item2.getProgressStatus() != lowPriorityName) return@sortedWith 1
            if (item2.getProgressStatus() == highPriorityName && item1.getProgressStatus() != highPriorityName) return@sortedWith 1
            if (item2.getProgressStatus() == lowPriorityName && item1.getProgressStatus() != lowPriorityName) return@sortedWith -1

            try {
                // Uses the complete date when it is non-empty and otherwise the request date; text
                // that does not parse becomes null.
                val date1 = runCatching { dateFormat.parse(if (item1.getCompleteDate().isNotEmpty()) item1.getCompleteDate() else item1.getRequestDate()) }.getOrNull()
                val date2 = runCatching { dateFormat.parse(if (item2.getCompleteDate().isNotEmpty()) item2.getCompleteDate() else item2.getRequestDate()) }.getOrNull()
                // 날짜를 기준으로 내림차순 정렬
                return@sortedWith compareValues(date2, date1)
            } catch (e: Exception) {
                // A date that is not "yyyy-MM-dd HH:mm:ss" is treated as missing and sorts after
                // dated items, so this is not reached for bad dates.
                throw IllegalArgumentException(e) // 예외를 상위로 전달
            }
        }
    }

    /**
     * Gives a null listener no data. On success, csList is rebuilt, and only then is onSuccess
     * called, so the getter is ready inside the callback.
     */
    fun getCsEnableList(params: ActionStatusListParam, listener : AdCallback){
        CallRequest(
            apiService.getCSEnable(
                endpoint = AesTextCrypto.decrypt("AQIDBAUGBwgJCgsM:sLwB7mpbAwSmXXPyoqR/kuT+GyBSd7OnqABpKjqqGkE=", AesTextCrypto.makeKey(GreenpApiConfig.Endpoints::class.java.simpleName)),
                params = JsonParser.parseJson(Gson(), json = Gson().toJson(params)).mapValues { (_, value) ->
                    if (value is Double && value % 1 == 0.0) {
                        // Converts a whole-number Double to integer text, so 1.0 is sent as "1"
                        // and not "1.0"; 2.5 stays "2.5".
                        value.toInt().toString()
                    } else {
                        value.toString()
                    }
                }
            )
        )
            .getBaseResponse(
                onSuccess ={
                    csList = getParsingEnableCsList(it)
                    listener.onSuccess()},
                onFail = { listener.onFail(it)},
                onError = {listener.onError(it)})
    }
    /**
     * Returns an empty list until the first successful getCsEnableList.
     */
    fun getCsEnableListData(): List<CsEnableData> {
        return csList
    }
    /**
     * Uses the page, limit and dates already set in params; getJoinList14DaysAgo fills them in
     * first.
     */
    fun getJoinList(params: ActionStatusListParam, listener : AdCallback){
        CallRequest(
            apiService.getAdProgress(
                endpoint = AesTextCrypto.decrypt("AQIDBAUGBwgJCgsM:HeGaIudwKC+3nXrkUc4EkXxumdhiC/pyYPxTYepf0aw=", AesTextCrypto.makeKey(GreenpApiConfig.Endpoints::class.java.simpleName)),
                params = JsonParser.parseJson(Gson(), json = Gson().toJson(params)).mapValues { (_, value) ->
                    if (value is Double && value % 1 == 0.0) {
                        value.toInt().toString()
                    } else {
                        value.toString()
                    }
                }
            )
        )
            .getBaseResponse(
                onSuccess ={
                    joinList.clear()
                    joinList.addAll(getParsingJoinData(it))
                    listener.onSuccess()},
                onFail = { listener.onFail(it)},
                onError = {listener.onError(it)})
    }
    /**
     * Overwrites page, limit, startDate and endDate on the caller's params object, so those
     * changes remain after the call.
     */
    fun getJoinList14DaysAgo(params: ActionStatusListParam, listener : AdCallback){
        params.page = "1"
        params.limit = "200"
        setDate(
            onStartDate = { params.startDate = it },
            onEndDate = { params.endDate = it }
        )

        getJoinList(params, listener)
    }
    /**
     * Returns the live cached list, not a copy.
     */
    fun getJoinListData(): List<JoinData> {
        return joinList
    }

    /**
     * Always requests page "1" with limit "200" over the last 14 days and overwrites those fields
     * on the caller's params.
     */
    fun getQnAList(params: ActionStatusListParam, listener: AdCallback) {
        params.page = "1"
        params.limit = "200"
        setDate(
            onStartDate = { params.startDate = it },
            onEndDate = { params.endDate = it }
        )
        CallRequest(
            apiService.getCSProgress(
                endpoint = AesTextCrypto.decrypt("AQIDBAUGBwgJCgsM:N/uSxqtwibPIwy2jd86kl704Yrsa3cirE6M/rFVVnQ8=", AesTextCrypto.makeKey(GreenpApiConfig.Endpoints::class.java.simpleName)),
                params = JsonParser.parseJson(Gson(), json = Gson().toJson(params)).mapValues { (_, value) ->
                    if (value is Double && value % 1 == 0.0) {
                        value.toInt().toString()
                    } else {
                        value.toString()
                    }
                }
            )
        )
            .getBaseResponse(
                onSuccess = {
                    gnaList.clear()
                    gnaList.addAll(getParsingQnAData(it))
                    listener.onSuccess()
                },
                onFail = { listener.onFail(it) },
                onError = { listener.onError(it) }
            )
    }
    fun getQnAListData(): List<QnaData> {
        return gnaList
    }
    /**
     * Sends params as multipart form fields and, when body is non-null, adds it as a file part. An
     * exception thrown while building or starting the request is only printed, and the listener
     * gets no callback.
     */
    fun sendCsData(params: CsRegistParam, body: RequestBody?, fileName : String?, listener: AdCallback) {
        try {
            // The boundary includes the current time in milliseconds, so separate sends use
            // different boundaries.
            val boundary = "---${System.currentTimeMillis()}---"
            val multipartBuilder = MultipartBody.Builder(boundary)
                .setType(MultipartBody.FORM)

            // CsRegistParam 직렬화 및 다른 파라미터 추가
            val paramsJson = Gson().toJson(params)
            JsonParser.parseJson(
                Gson(),
                json = paramsJson
            ).mapValues { (_, value) ->
                if (value is Double && value % 1 == 0.0) {
                    value.toInt().toString()
                } else {
                    value.toString()
                }
            }.forEach { (key, value) ->
                if (value.isNotEmpty()) {
                    multipartBuilder.addFormDataPart(key, value)
                }
            }

            // 파일 추가
            body?.let {
                // The file goes in a part named "q_file"; fileName is passed through as given,
                // even when it is null.
                multipartBuilder.addFormDataPart("q_file", fileName, it)
            }

            // 최종 multipart body 생성
            val finalMultipartBody = multipartBuilder.build()

            // API 호출
            val callApi = apiService.sendCS(
                AesTextCrypto.decrypt("AQIDBAUGBwgJCgsM:gXii4aPavUaFocYbUm2FiB76bnl4Swn2oUlH48+AfFM=", AesTextCrypto.makeKey(GreenpApiConfig.Endpoints::class.java.simpleName)),
                finalMultipartBody
            )

            // Success carries no data, because the repository caches nothing for a send.
            CallRequest(callApi)
                .getBaseResponse(
                    onSuccess = { listener.onSuccess() },
                    onFail = { listener.onFail(it) },
                    onError = { listener.onError(it) }
                )
        } catch (e: Exception) {
            // 예외를 처리하거나 로깅
            e.printStackTrace()
        }
    }

    /**
     * Passes two "yyyy-MM-dd" strings: the start is daysAgo days from today and the end is today.
     * With the default -14, the range begins 14 days before the end.
     */
    fun setDate(daysAgo: Int = -14, onStartDate: (String) -> Unit, onEndDate: (String) -> Unit) {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.KOREA)
        val currentDate = dateFormat.format(Date())

        // A positive daysAgo would move the start date after the end date.
        val calendar = Calendar.getInstance().apply { add(Calendar.DATE, daysAgo) }
        val dDayDate = dateFormat.format(calendar.time)

        onStartDate(dDayDate)
        onEndDate(currentDate)
    }
}
