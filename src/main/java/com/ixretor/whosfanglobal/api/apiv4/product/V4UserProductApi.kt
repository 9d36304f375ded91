package com.ixretor.whosfanglobal.api.apiv4.product

import com.google.gson.l_2
import com.ixretor.whosfanglobal.api.apiv4.qrsync.QRCertModel
import dto.ProductDTO

import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

import network.ApiResponse

import oh.a_2
import oh.f_2
import oh.p_2
import oh.t_2

import retrofit2.Response

interface V4UserProductApi {
    /**
     * Same endpoint as purchaseProductForRV. The two differ only in how the body is typed.
     */
    @p_2("v4/product/user/earn")
    suspend fun purchaseProduct(
        @a_2  productDTO: ProductDTO
    ):Response<ApiResponse<HashMap<String, Any>?>>

    @p_2("v4/product/user/earn")
    suspend fun purchaseProductForRV(
        @a_2  body: l_2
    ):Response<ApiResponse<HashMap<String, Any>?>>

    /**
     * Returns a nullable order number, so callers must handle null even on success.
     */
    @p_2("v4/product/user/orderNum")
    suspend fun getOrderNum(
        @t_2("productCode") productCode: String,
        @t_2("productIdx") productIdx: Int,
        @t_2("productOptionIdx") productOptionIdx: Int,
    ):Response<ApiResponse<Int?>>

    /**
     * A body-carrying request under the GET-style annotation used elsewhere for queries.
     */
    @f_2("v4/stamp/user/earn")
    suspend fun additionalReward(
        @a_2 body: HashMap<String, Int>,
    ): Response<ApiResponse<HashMap<String, Any>?>>

    /**
     * Defaults ask for earned code-product entries from offset 0 in the device language. A null
     * size leaves the page size out of the query.
     */
    @f_2("v4/product/user/log")
    suspend fun getCouponList(
        @t_2("type") type: String = "CODE_PRODUCT",
        @t_2("state") state: String = "EARN",
        @t_2("lang") lang: String = Locale.getDefault().language,
        @t_2("offset") offset : Int = 0,
        @t_2("size") size : Int? = null
    ):Response<ApiResponse<ArrayList<QRCertModel>>>
}
