/*
 * Retrofit suspend call fetching the receipt for one purchase ID as an untyped response.
 */
package com.ixretor.whosfanglobal.api.apiv4.samsung

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface SamsungReceiptApi {
    @GET("iap/v6/receipt")
    suspend fun getReceipt(
        @Query("purchaseID") purchaseId: String
    ): Response<Any>
}
