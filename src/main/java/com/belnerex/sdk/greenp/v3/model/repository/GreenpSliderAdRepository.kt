/*
 * Loads rolling ads and keeps the first top ad, converted to AdData and paired with the uad action
 * image URL, as the slide the caller shows. callRollingAdList posts the request and stores
 * slideData on success, and getSlideData returns it afterwards. The listener's success callback
 * fires even when topAds is empty. In that case slideData keeps its previous value or stays unset.
 */
package com.belnerex.sdk.greenp.v3.model.repository

import com.belnerex.sdk.greenp.v3.model.api.config.GreenpApiConfig
import com.belnerex.sdk.greenp.v3.model.api.request.BaseRequestParam
import com.belnerex.sdk.greenp.v3.model.api.response.RollingAdEntry
import com.belnerex.sdk.greenp.v3.model.api.service.GreenpApiService
import com.belnerex.sdk.greenp.v3.model.entity.AdData
import com.belnerex.sdk.greenp.v3.model.entity.SlideAdData
import com.belnerex.sdk.greenp.v3.AesTextCrypto
import com.belnerex.sdk.greenp.v3.ui.view.listener.GreenpOperationListener
import com.google.gson.Gson

class GreenpSliderAdRepository constructor(
    private val apiService: GreenpApiService,
) {
    private lateinit var slideData: SlideAdData

    /**
     * Maps a RollingAdEntry field by field onto AdData's positional constructor. The seventh
     * argument is always an empty string and adCate is passed twice, so the argument order must
     * follow AdData's parameter list.
     */
    private fun getParsingData(data: RollingAdEntry): AdData {
        return with(data) {
            AdData(
                adIdx,
                adCate,
                adSubCate,
                adType,
                adSubType,
                adImage,
                "",
                adName,
                adJoinShortInfo,
                summary,
                adSalePrice,
                point,
                adPriceType,
                adCate,
                packageName,
                turnType,
                multiTotalCount,
                multiCurrentCount
            )
        }
    }

    fun callRollingAdList(
        param: BaseRequestParam,
        listener: GreenpOperationListener,
    ) {
        // Flattens the request into a string map through a JSON round trip, so its JSON field
        // names become the request fields.
        val requestBody = fun(request: BaseRequestParam): Map<String, String> {
            val gson = Gson()
            val map: Map<String, String> =
                gson.fromJson(gson.toJson(request), Map::class.java) as Map<String, String>
            return map
        }(param)

        val fdq = GreenpApiConfig.Endpoints.javaClass.simpleName
        apiService.getRollingAds(
            AesTextCrypto.decrypt(
                encryptedText = "AQIDBAUGBwgJCgsM:6xEjhnol1CucjM9U/JOafBI5Lw==",
                key = AesTextCrypto.makeKey(fdq)
            ),
            Gson().let { gson ->
                gson.fromJson(gson.toJson(requestBody), Map::class.java) as Map<String, String>
            }
        ).also {
            GreenpBaseRepository(it).getBaseResponse(
                onSuccess = { res ->
                    res.data.apply {
                        if (topAds.isNotEmpty()) {
                            slideData = SlideAdData(
                                uadAds.actionImageUrl,
                                getParsingData(topAds.get(0))
                            )
                        }
                    }

                    listener.onSuccess()
                },
                onFail = { listener.onFail(it) },
                onError = { listener.onError(it) }
            )
        }
    }

    /**
     * Throws UninitializedPropertyAccessException if no call has yet returned at least one top ad.
     */
    fun getSlideData(): SlideAdData {
        return slideData
    }
}
