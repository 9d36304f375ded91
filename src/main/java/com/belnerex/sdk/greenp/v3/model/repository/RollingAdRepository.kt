/*
 * Fetches rolling ads from the ad API and keeps the first top ad, with its action images, as
 * slideData. callRollingAdList sends the request map to a decrypted endpoint and reports the
 * outcome only through the GreenpCallbackAdapter. slideData changes only on a usable response, so
 * read it after onSuccess.
 */
package com.belnerex.sdk.greenp.v3.model.repository

import com.belnerex.sdk.greenp.v3.AdApiService
import com.belnerex.sdk.greenp.v3.AdData
import com.belnerex.sdk.greenp.v3.AesTextCrypto
import com.belnerex.sdk.greenp.v3.ErrorCode
import com.belnerex.sdk.greenp.v3.GreenpCallbackAdapter
import com.belnerex.sdk.greenp.v3.RequestParams
import com.belnerex.sdk.greenp.v3.RollingAdEntry
import com.belnerex.sdk.greenp.v3.SlideAdData
import com.belnerex.sdk.greenp.v3.model.api.config.GreenpApiConfig
import com.belnerex.sdk.greenp.v3.toRequestMap

/**
 * 롤링 광고 Repository / 롤링 광고 API 호출
 */
class RollingAdRepository(private val apiService: AdApiService) {
    /**
     * Keeps its last value when a later call fails or returns empty data.
     */
    var slideData: SlideAdData? = null
        private set

    /**
     * Copies entry fields into AdData by position; three fields are filled with empty strings, and
     * adCate is passed in two positions.
     */
    private fun getParsingData(data: RollingAdEntry): AdData {
        return AdData(data.adIdx
            ,data.adCate
            ,data.adSubCate
            ,data.adType
            ,data.adSubType
            ,data.adImage
            ,""
            ,""
            , ""
            ,data.adName
            ,data.adJoinShortInfo
            ,data.summary
            ,data.adSalePrice
            ,data.point
            ,data.adPriceType
            ,data.adCate
            ,data.packageName
            ,data.turnType
            ,data.multiTotalCount
            ,data.multiCurrentCount)
    }

    fun callRollingAdList(param : RequestParams, listener: GreenpCallbackAdapter) {
        val requestToMap = param.toRequestMap()

        // The first argument is decrypted on each call, using a key built from the simple class
        // name reached through GreenpApiConfig.Endpoints.
        val rollingAds = apiService.getRollingAds(
            AesTextCrypto.decrypt(
                "AQIDBAUGBwgJCgsM:Vkcm/CZNs/Dyo4+nptfSfBXSyvlG4kw2jy3x2v21XP4=",
                AesTextCrypto.makeKey(GreenpApiConfig.Endpoints.javaClass.simpleName)
            ), requestToMap.toRequestMap()
        )
        CallRequest(rollingAds)
            .getBaseResponse({
                val data = it.data
                // Needs both a top ad and at least one action image; only topAds[0] is used, and
                // the rest are ignored.
                if (data.topAds.isNotEmpty() && data.uadAds.actionImageUrl.count() > 0) {
                    slideData = SlideAdData(data.uadAds.actionImageUrl, getParsingData(data.topAds[0]))
                    listener.onSuccess()
                } else {
                    listener.onFail(ErrorCode.DATA_EMPTY)
                }
            }, {
                listener.onFail(it)
            }, {
                listener.onError(it)
            })
    }
}
