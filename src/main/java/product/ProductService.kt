/*
 * Declares the store calls for Retrofit as suspend functions. Each returns the raw Response, so
 * callers check the HTTP status and the ApiResponse body themselves. Two calls share
 * v4/product/user/earn: one sends everything as query parameters, the other a JSON body.
 */
package product

import com.google.gson.JsonObject
import com.ixretor.whosfanglobal.api.apiv4.qrsync.QRCertModel
import dto.ProductDTO
import response.ApiResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Query

/**
 * The store endpoints: earn a product (purchase or rewarded ad), exchange tickets, order numbers,
 * the attendance stamp and the coupon log.
 */
interface ProductService {
    /**
     * Retrofit leaves out a query parameter whose value is null, so orderIdx, productOptionIdx,
     * purchaseReceipt, price or userIdx may be missing from the URL. Retrofit turns each of the
     * two maps into a single string value.
     */
    @PUT("v4/product/user/earn")
    suspend fun purchaseProduct(
        @Query("billingResult") billingResult: HashMap<String, Any>,
        @Query("purchase") purchase: HashMap<String, Any>,
        @Query("isPurchase") isPurchase: Boolean,
        @Query("orderIdx") orderIdx: Int?,
        @Query("productIdx") productIdx: Int,
        @Query("productOptionIdx") productOptionIdx: Int?,
        @Query("purchaseReceipt") purchaseReceipt: String?,
        @Query("price") price: String?,
        @Query("userIdx") userIdx: Int?
    ): Response<ApiResponse<HashMap<String, Any>>>

    @PUT("v4/product/user/earn")
    suspend fun purchaseProductForRV(@Body body: JsonObject): Response<ApiResponse<HashMap<String, Any>>>

    @PUT("v4/product/user/exchange")
    suspend fun exchangeProduct(@Body productDTO: ProductDTO): Response<ApiResponse<HashMap<String, Any>>>

    @GET("v4/stamp/user/earn")
    suspend fun additionalReward(@Query("productIdx") productIdx: Int): Response<ApiResponse<HashMap<String, Any>>>

    /**
     * A null size is left out of the URL; offset pages through the log.
     */
    @GET("v4/product/user/log")
    suspend fun getCouponList(@Query("offset") offset: Int, @Query("size") size: Int?): Response<ApiResponse<ArrayList<QRCertModel>>>

    @PUT("v4/product/user/orderNum")
    suspend fun getOrderNum(
        @Query("productCode") productCode: String,
        @Query("productIdx") productIdx: Int,
        @Query("productOptionIdx") productOptionIdx: Int
    ): Response<ApiResponse<Int>>
}
