/*
 * Fetches three lists (answerable-inquiry ads, joined ads with reward status, submitted inquiries)
 * from GreenpApiService, and posts new inquiries as multipart forms. Each fetch method serializes
 * its param object into a string map, passes the call to GreenpBaseRepository.getBaseResponse, and
 * on success parses the response into entities and stores them here. Only then does it call
 * listener.onSuccess(). Callers therefore read results through the get...ListData methods after
 * that callback; before the first success those lists are empty.
 */
package com.belnerex.sdk.greenp.v3.model.repository

import com.belnerex.sdk.greenp.v3.model.api.config.GreenpApiConfig
import com.belnerex.sdk.greenp.v3.model.api.request.ActionStatusListParam
import com.belnerex.sdk.greenp.v3.model.api.request.CsRegistParam
import com.belnerex.sdk.greenp.v3.model.api.response.CSProgressResponse
import com.belnerex.sdk.greenp.v3.model.api.response.ReachableCSResponse
import com.belnerex.sdk.greenp.v3.model.api.response.RewardStatusListResponse
import com.belnerex.sdk.greenp.v3.model.api.service.GreenpApiService
import com.belnerex.sdk.greenp.v3.model.entity.CsEnableData
import com.belnerex.sdk.greenp.v3.model.entity.ExtraData
import com.belnerex.sdk.greenp.v3.model.entity.JoinData
import com.belnerex.sdk.greenp.v3.model.entity.QnAData
import com.belnerex.sdk.greenp.v3.AesTextCrypto
import com.belnerex.sdk.greenp.v3.ui.view.listener.GreenpBaseListener
import com.google.gson.Gson
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import okhttp3.MultipartBody
import okhttp3.RequestBody

class GreenpExtraRepository(private val apiService: GreenpApiService) {
    /**
     * Cleared and refilled in place on each successful fetch, so a reference obtained earlier from
     * getJoinListData sees the new contents.
     */
    private val joinList = mutableListOf<JoinData>()
    private val gnaList = mutableListOf<QnAData>()
    /**
     * Reassigned rather than refilled, so a list returned by an earlier getCsEnableListData call
     * keeps the old entries.
     */
    private var csList = mutableListOf<CsEnableData>()

    /**
     * A null ad name becomes an empty string; an empty dataList yields an empty list.
     */
    private fun getParsingEnableCsList(response: ReachableCSResponse):ArrayList<CsEnableData>{
        val list = arrayListOf<CsEnableData>()

        for(item in response.dataList){
            val entry = CsEnableData(
                item.adIdx,
                item.adName ?: ""
            )
            list.add(entry)
        }

        return list
    }

    private fun getParsingJoinData(rewardStatusResponse: RewardStatusListResponse):List<JoinData>{
        val list = arrayListOf<JoinData>()

        for(item in rewardStatusResponse.rewardList){
            val entity = JoinData(
                item.adName ?: "",
                item.adIconImage,
                item.rewardPrice,
                item.rewardType,
                item.joinDate,
                item.rewardedDate,
                item.progressStatus
            )
            list.add(entity)
        }

        // Items whose progressStatus equals "적립완료" come first and those equal to "진행중" come last.
        return list.sorting("적립완료","진행중")
    }

    /**
     * Every nullable response field is replaced with a default ("" or 0f), so QnAData never
     * receives a null.
     */
    private fun getParsingQnAData(response: CSProgressResponse):List<QnAData>{
        val list = arrayListOf<QnAData>()

        for(item in response.dataList){
            val entry = QnAData(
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

            list.add(entry)
        }

        // Same ordering rule with "답변완료" first and "답변대기" last.
        return list.sorting("답변완료","답변대기")
    }

    /**
     * Results come back through the two callbacks instead of a return value, the start date first.
     */
    private fun setDate(
        onDDay: (String) -> Unit,
        onCurrentDate: (String) -> Unit
    ) {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.KOREA)
        val today = dateFormat.format(Date())

        // 14일 전 날짜 계산
        val calendar = Calendar.getInstance()

        // Calendar.add rolls back across month and year boundaries, so the start is always 14
        // calendar days before now, formatted as yyyy-MM-dd.
        calendar.add(Calendar.DAY_OF_MONTH, -14)
        val formattedDate = dateFormat.format(calendar.time)

        onDDay.invoke(formattedDate)
        onCurrentDate.invoke(today)
    }

    /**
     * Orders items in three bands: the high-priority status first, all other statuses in the
     * middle, and the low-priority status last. For example, with statuses [low, other, high], the
     * result is [high, other, low]. When both items fall in the same band, the else branch sorts
     * them by date.
     */
    private fun <T : ExtraData> List<T>.sorting(highPriorityName: String, lowPriorityName:String) = sortedWith { a, b ->
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA)
            when {
                a.progressStatus == highPriorityName && b.progressStatus != highPriorityName -> -1 // a를 앞으로
                b.progressStatus == highPriorityName && a.progressStatus != highPriorityName -> 1
                a.progressStatus == lowPriorityName && b.progressStatus != lowPriorityName -> 1 // b를 앞으로
                b.progressStatus == lowPriorityName && a.progressStatus != lowPriorityName -> -1
                else -> {
                    try {
                        // completeDate is preferred; requestDate is used only when completeDate is
                        // empty. A parse failure becomes null instead of throwing.
                        val dateA: Date? = runCatching {
                            if (a.completeDate.isNotEmpty()) format.parse(a.completeDate)
                            else format.parse(a.requestDate)
                        }.getOrNull()
                        val dateB: Date? = runCatching {
                            if (b.completeDate.isNotEmpty()) format.parse(b.completeDate)
                            else format.parse(b.requestDate)
                        }.getOrNull()

                        // The arguments are reversed so that later dates sort first; compareValues
                        // ranks null below any date.
                        compareValues(dateB, dateA)//최신순 내림차순
                    } catch (e: Exception) {
                        // A date that is empty or does not match "yyyy-MM-dd HH:mm:ss" is treated
                        // as missing and sorts after dated items, so this is not reached for bad
                        // dates.
                        throw IllegalArgumentException(e)
                    }
                }
            }
        }

    /**
     * The fetched list replaces csList only on success; on fail or error the previous list stays.
     */
    fun getCsEnableList(params:ActionStatusListParam, listener: GreenpBaseListener){
        GreenpBaseRepository(
            apiService.getCSEnable(
                AesTextCrypto.decrypt("AQIDBAUGBwgJCgsM:6xEjhnop0TGtodRZ0I3bfQgLLxXO9HP8QRir", AesTextCrypto.makeKey(GreenpApiConfig.Endpoints.javaClass.simpleName)),
                Gson().run { fromJson(toJson(params), Map::class.java) as Map<String, String> }
            )
        )
            .getBaseResponse(
                onSuccess = {
                    csList = getParsingEnableCsList(it)
                    listener.onSuccess()
                },
                onFail = { listener.onFail(it) },
                onError = { message -> listener.onError(message) }
            )
    }

    fun getJoinList(params:ActionStatusListParam, listener: GreenpBaseListener){
        // These writes change the caller's params object, so the same instance sent again carries
        // page 1, limit 200 and the 14-day window.
        params.page = "1"
        params.limit = "200"
        // The request window covers the last 14 days up to today.
        setDate(
            onDDay = { params.startDate = it },
            onCurrentDate = { params.endDate = it }
        )

        GreenpBaseRepository(
            apiService.getAdProgress(
                AesTextCrypto.decrypt("AQIDBAUGBwgJCgsM:6xEjhnop0TGtodRZ0IvdZxJ6KwjQ7A==", AesTextCrypto.makeKey(GreenpApiConfig.Endpoints.javaClass.simpleName)),
                Gson().run { fromJson(toJson(params), Map::class.java) as Map<String, String> }
            )
        )
            .getBaseResponse(
                onSuccess = {
                    val list = getParsingJoinData(it)
                    joinList.clear()
                    joinList.addAll(list)
                    listener.onSuccess()
                },
                onFail = { listener.onFail(it) },
                onError = { message -> listener.onError(message) }
            )
    }

    /**
     * Uses the same fixed page, limit and 14-day window as getJoinList, also written into the
     * caller's params.
     */
    fun getQnAList(params:ActionStatusListParam, listener: GreenpBaseListener){
        params.page = "1"
        params.limit = "200"
        setDate(
            onDDay = { params.startDate = it },
            onCurrentDate = { params.endDate = it }
        )

        GreenpBaseRepository(
            apiService.getCSProgress(
                AesTextCrypto.decrypt("AQIDBAUGBwgJCgsM:6xEjhnorxh2DvcJi447HYDk6JguT6Cn5WQ==", AesTextCrypto.makeKey(GreenpApiConfig.Endpoints.javaClass.simpleName)),
                Gson().run { fromJson(toJson(params), Map::class.java) as Map<String, String> }
            )
        )
            .getBaseResponse(
                onSuccess = {
                    val list = getParsingQnAData(it)
                    gnaList.clear()
                    gnaList.addAll(list)
                    listener.onSuccess()
                },
                onFail = { listener.onFail(it) },
                onError = { message -> listener.onError(message) }
            )
    }

    /**
     * Builds a multipart form from the non-empty fields of params plus an optional file, then
     * sends it. Nothing is stored here; the listener only signals the outcome.
     */
    fun sendCsData(params: CsRegistParam, body: RequestBody?, fileName: String?, listener: GreenpBaseListener) {
        try {
            // A fresh boundary per call, based on the current time in milliseconds.
            val boundary = "---" + System.currentTimeMillis() + "---"
            val multipartBuilder = MultipartBody.Builder(boundary).setType(MultipartBody.FORM)

            // Gson drops null fields when serializing by default, so null properties never reach
            // the form.
            Gson().run { fromJson(toJson(params), Map::class.java) as Map<String, String> }
                .forEach { (key, value) ->
                    if (value.isNotEmpty()) {
                        multipartBuilder.addFormDataPart(key, value)
                    }
                }

            // The file part is added only when a body is given; fileName may be null here.
            body?.let { multipartBuilder.addFormDataPart("q_file", fileName, it) }

            val multiPartParam = multipartBuilder.build()

            GreenpBaseRepository(
                apiService.sendCS(
                    AesTextCrypto.decrypt(
                        "AQIDBAUGBwgJCgsM:6xEjhnorxh2DvcJi/YLTfRUgbRTJ7TE=",
                        AesTextCrypto.makeKey(GreenpApiConfig.Endpoints.javaClass.simpleName)
                    ),
                    multiPartParam
                )
            )
                .getBaseResponse(
                    onSuccess = { listener.onSuccess() },
                    onFail = { listener.onFail(it) },
                    onError = { message -> listener.onError(message) }
                )
        } catch (e: Exception) {
            // If building or sending throws here, the exception is only printed and the listener
            // receives no callback.
            e.printStackTrace()
        }
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    fun getCsEnableListData(): List<CsEnableData> {
        return csList
    }

    fun getJoinListData():List<JoinData>{
        return joinList
    }

    fun getQnAListData():List<QnAData>{
        return gnaList
    }
}
