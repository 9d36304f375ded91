/*
 * Declares Retrofit calls for a user's product rewards: earning a product, getting an order
 * number, claiming an extra stamp reward and listing earned code products. Every result comes
 * wrapped in ApiResponse, and most of their data types are nullable.
 */
package com.ixretor.whosfanglobal.api.apiv4.product

import com.google.gson.JsonObject
import com.ixretor.whosfanglobal.api.apiv4.qrsync.QRCertModel
import dto.ProductDTO

import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

import response.ApiResponse

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Query
import retrofit2.http.QueryMap

import retrofit2.Response

interface V4UserProductApi {
    @PUT("v4/product/user/earn")
    suspend fun purchaseProduct(
        @Body  productDTO: ProductDTO
    ):Response<ApiResponse<HashMap<String, Any>?>>

    /**
     * Uses the same endpoint as purchaseProduct but takes a prebuilt JsonObject, so the caller
     * sets the body fields directly instead of going through ProductDTO.
     */
    @PUT("v4/product/user/earn")
    suspend fun purchaseProductForRV(
        @Body  body: JsonObject
    ):Response<ApiResponse<HashMap<String, Any>?>>

    /**
     * This PUT carries all of its inputs as query parameters and attaches no body.
     */
    @PUT("v4/product/user/orderNum")
    suspend fun getOrderNum(
        @Query("productCode") productCode: String,
        @Query("productIdx") productIdx: Int,
        @Query("productOptionIdx") productOptionIdx: Int,
    ):Response<ApiResponse<Int?>>

    /**
     * A GET carries no body, so the reward fields go in the query.
     */
    @GET("v4/stamp/user/earn")
    suspend fun additionalReward(
        @QueryMap body: HashMap<String, Int>,
    ): Response<ApiResponse<HashMap<String, Any>?>>

    /**
     * Every parameter has a default. type and state select earned code products, lang takes the
     * device locale's language when called (for example "en"), offset starts at 0, and a null size
     * leaves size out of the URL.
     */
    @GET("v4/product/user/log")
    suspend fun getCouponList(
        @Query("type") type: String = "CODE_PRODUCT",
        @Query("state") state: String = "EARN",
        @Query("lang") lang: String = Locale.getDefault().language,
        @Query("offset") offset : Int = 0,
        @Query("size") size : Int? = null
    ):Response<ApiResponse<ArrayList<QRCertModel>>>
}
