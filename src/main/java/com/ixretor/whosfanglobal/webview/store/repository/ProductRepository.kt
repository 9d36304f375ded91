/*
 * Wraps product-service calls for purchases, exchanges, rewards, coupons and order numbers,
 * turning each response into a flow of ApiResult. Most methods call the service and hand the
 * response to checkIsInQueue and queueProcess from BaseRepository. They pass two blocks: one maps
 * the response to Success or Error, and the other calls the same method again with the same
 * arguments. additionalReward and getCouponList skip that queue step and return a one-item flow
 * built directly from the response.
 */
package com.ixretor.whosfanglobal.webview.store.repository

import com.google.gson.JsonObject
import network.ServiceLocator
import com.ixretor.whosfanglobal.api.apiv4.samsung.SamsungReceiptApi
import com.ixretor.whosfanglobal.api.apiv4.BaseRepository
import com.ixretor.whosfanglobal.api.apiv4.qrsync.QRCertModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.transform
import dto.ProductDTO
import product.ProductService
import response.ApiResponse
import result.ApiResult

/**
 * Both services default to instances from ServiceLocator, and passing them in lets callers supply
 * others.
 */
class ProductRepository(
    private val productService: ProductService = ServiceLocator.getService(ProductService::class.java),
    private val samsungReceiptApiService: SamsungReceiptApi = ServiceLocator.getService(SamsungReceiptApi::class.java)
) : BaseRepository() {

    /**
     * The arguments go to the service unchanged, and the retry block reuses the same captured
     * values.
     */
    suspend fun purchaseProduct(
        billingResult: HashMap<String, Any>,
        purchase: HashMap<String, Any>,
        isPurchase: Boolean,
        orderIdx: Int?,
        productIdx: Int,
        productOptionIdx: Int?,
        purchaseReceipt: String?,
        price: String?,
        userIdx: Int?
    ): Flow<ApiResult<ApiResponse<HashMap<String, Any>>>> = productService.purchaseProduct(
        billingResult,
        purchase,
        isPurchase,
        orderIdx,
        productIdx,
        productOptionIdx,
        purchaseReceipt,
        price,
        userIdx
    ).run {
        // the second block runs this same request again
        checkIsInQueue().transform {
            queueProcess(it, {
                // This check uses OR, unlike the other methods. A response with isSuccessful false
                // but a body code of 100 still emits Success, and so does any successful response
                // whatever its code.
                if (isSuccessful || body()?.code?.toInt() == 100) {
                    emit(ApiResult.Success(body()!!))
                } else {
                    // This Error is built without the body, unlike in purchaseProductForRV and
                    // exchangeProduct, so callers receive no server payload.
                    emit(ApiResult.Error())
                }
            }, {
                purchaseProduct(
                    billingResult,
                    purchase,
                    isPurchase,
                    orderIdx,
                    productIdx,
                    productOptionIdx,
                    purchaseReceipt,
                    price,
                    userIdx
                )
            })
        }
    }

    suspend fun purchaseProductForRV(body: JsonObject): Flow<ApiResult<ApiResponse<HashMap<String, Any>>>> =
        productService.purchaseProductForRV(body).run {
            checkIsInQueue().transform {
                queueProcess(it, {
                    if (isSuccessful && body()?.code?.toInt() == 100) {
                        // Success needs both a successful response and code 100. If the body is
                        // still null, nothing is emitted for this response.
                        body()?.let {
                            emit(ApiResult.Success(it))
                        }
                    } else {
                        emit(ApiResult.Error(body()))
                    }
                }, {
                    purchaseProductForRV(body)
                })
            }
        }


    suspend fun exchangeProduct(productDTO: ProductDTO): Flow<ApiResult<ApiResponse<HashMap<String, Any>>>> =
        productService.exchangeProduct(productDTO).run {
            checkIsInQueue().transform {
                queueProcess(it, {

                    if (isSuccessful && body()?.code?.toInt() == 100) {
                        // Success needs a non-null data field but emits the whole ApiResponse.
                        // When data is null, nothing is emitted at all.
                        body()?.data?.let {
                            emit(ApiResult.Success(body()!!))
                        }
                    } else {
                        emit(ApiResult.Error(body()))
                    }
                }, {
                    exchangeProduct(productDTO)
                })
            }
        }

    suspend fun additionalReward(productIdx: Int): Flow<ApiResult<ApiResponse<HashMap<String, Any>>>> {
        // This call is made directly and not routed through the queue helpers, so it has no retry
        // block.
        val response = productService.additionalReward(productIdx)

        if (response.isSuccessful && response.body()?.data != null) {
            response.body()?.data?.let {
                return flowOf(ApiResult.Success(response.body()!!))
            }
        }
        return flowOf(ApiResult.Error())
    }

    suspend fun getCouponList(offset: Int, size: Int?): Flow<ApiResult<ArrayList<QRCertModel>>> {
        val response = productService.getCouponList(offset, size)
        // Only the list itself is emitted and the rest of the response is dropped. An empty list
        // is not null, so it still counts as Success.
        if (response.isSuccessful && response.body()?.data != null) {
            val couponList = response.body()?.data
            if (couponList != null) {
                return flowOf(ApiResult.Success(couponList))
            }
        }
        return flowOf(ApiResult.Error())
    }

    suspend fun getOrderNum(
        itemId: String,
        productIdx: Int,
        productOptionIdx: Int,
    ): Flow<ApiResult<Int>> = productService.getOrderNum(itemId, productIdx, productOptionIdx).run {
        checkIsInQueue().transform {
            queueProcess(it, {

                // For example, a successful response with data 42 emits Success(42), while a
                // successful response with null data falls through to Error.
                if (isSuccessful && body()?.data != null) {
                    val orderNum = body()?.data
                    if (orderNum != null) {
                        emit(ApiResult.Success(orderNum))
                    }
                } else {
                    emit(ApiResult.Error())
                }
            }, {
                getOrderNum(itemId, productIdx, productOptionIdx)
            })
        }
    }
}
