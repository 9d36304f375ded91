/*
 * Runs an in-app purchase started from a store web view through the Google Play Billing Library
 * and then the app's backend. initBilling must run first: it connects the BillingClient, and a
 * successful setup sets billingReady and replays owned purchases through checkPurchases.
 * selectProduct looks up the product held in purchaseObject, saves that object to preferences and
 * opens the billing screen. The result returns through onPurchasesUpdated, which consumes each
 * purchase in handlePurchase and then reports it to the server in purchaseProduct. Outcomes reach
 * the UI through storeListener callbacks and the flows returned by the getters, and the other
 * server calls follow the same job and dismissSheet pattern.
 */
package com.ixretor.whosfanglobal.webview.store.vm

import android.content.Context
import androidx.lifecycle.viewModelScope
import response.ApiResponse
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.google.common.collect.ImmutableList
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.base.BaseViewModel
import com.ixretor.whosfanglobal.common.util.AppLogger
import com.ixretor.whosfanglobal.common.util.CommonUtils
import com.ixretor.whosfanglobal.global.AppPreferences
import com.ixretor.whosfanglobal.global.WFApplication
import com.ixretor.whosfanglobal.global.usermanager.V4AccountManager
import com.ixretor.whosfanglobal.webview.store.PurchaseListener
import com.ixretor.whosfanglobal.webview.store.StoreWebViewFragment
import com.ixretor.whosfanglobal.webview.store.repository.ProductRepository
import dto.ProductDTO
import handler.PurchaseHandler
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import purchase.PurchaseInfo
import result.ApiResult

class StorePurchaseViewModel(private val repository: ProductRepository = ProductRepository()) : BaseViewModel(repository),
    PurchaseHandler {
    /**
     * Holds the "last_purchase_object" JSON, which handlePurchase reads back when purchaseObject
     * is null, so a purchase that returns after the in-memory object is gone can still be
     * reported.
     */
    private val preferences = AppPreferences.getInstance(WFApplication.context)
    /**
     * The same lenient Gson both writes and reads PurchaseInfo, and serializeNulls writes null
     * fields out explicitly.
     */
    private val gson = GsonBuilder()
        .setLenient()
        .serializeNulls()
        .create()
    private var billingClient: BillingClient? = null
    /**
     * Set only after a successful billing setup; selectProduct refuses to start while it is false.
     */
    private var billingReady: Boolean = false

    /**
     * The purchase in progress: set by setPurchaseObject or restored from preferences, then filled
     * with the Purchase, the latest BillingResult and the consumed token.
     */
    private var purchaseObject: PurchaseInfo? = null
    private var storeListener: PurchaseListener? = null

    /**
     * These SharedFlows have no replay, so a value emitted while nothing collects is not delivered
     * later.
     */
    private val orderNumFlow = MutableSharedFlow<ApiResult<Int>>()
    private val purchaseResultFlow = MutableSharedFlow<ApiResult<ApiResponse<HashMap<String, Any>>>>()
    /**
     * Starts as ApiResult.Error(), so collectors see an error state until rewardForRV emits, and
     * later collectors still get the latest value.
     */
    private val purchaseStateFlow = MutableStateFlow<ApiResult<ApiResponse<HashMap<String, Any>>>>(ApiResult.Error())
    private val purchaseStatusFlow = MutableSharedFlow<Boolean>()

    /**
     * Handed to the BillingClient builder in initBilling, so every purchase result from Play
     * arrives in onPurchasesUpdated.
     */
    private val purchaseListener = PurchasesUpdatedListener { billingResult, purchaseResult ->
        onPurchasesUpdated(billingResult, purchaseResult)
    }

    fun initBilling(context: Context) {
        billingClient = BillingClient.newBuilder(context)
            .setListener(purchaseListener)
            .enablePendingPurchases()
            .build()

        billingClient?.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // 0 is BillingResponseCode.OK. Any other setup result leaves billingReady false,
                // and selectProduct then shows the connection-fail toast.
                if (billingResult.responseCode == 0) {
                    billingReady = true
                    checkPurchases()
                }
            }

            // A lost connection is only logged here, and billingReady keeps its value.
            override fun onBillingServiceDisconnected() {
                AppLogger.log("TestTAG", "onBillingServiceDisconnected: ")
            }

        })
    }

    private fun onPurchasesUpdated(billingResult: BillingResult, purchaseResult: MutableList<Purchase>?) {
        when (billingResult.responseCode) {
            // OK: each purchase is consumed with fromStart false, so purchaseStatusFlow is not
            // emitted for purchases made in this session.
            0 -> {
                purchaseResult?.forEach {
                    handlePurchase(it, false)
                }
            }

            // 1 is BillingResponseCode.USER_CANCELED.
            1 -> {
                // user canceled pay
                purchaseObject?.billingResult = billingResult
                storeListener?.onCancel()
            }

            else -> {
                // Any other response code is stored on the purchase object and reported to the
                // listener as a failure.
                purchaseObject?.billingResult = billingResult
                storeListener?.onPurchaseFailed()
            }
        }
    }

    /**
     * fromStart is true only for purchases replayed by checkPurchases after billing setup.
     */
    private fun handlePurchase(it: Purchase, fromStart: Boolean) {

        // The stored JSON is written by setPurchaseObject and selectProduct before the billing
        // flow opens.
        if(purchaseObject==null){
            purchaseObject = gson.fromJson(preferences.getString("last_purchase_object"), PurchaseInfo::class.java)
        }

        purchaseObject?.purchase = it
        // The purchase is consumed before the server is told, so the one-time product can be
        // bought again.
        val purchaseParams = ConsumeParams.newBuilder().setPurchaseToken(it.purchaseToken).build()
        val consumeListener = ConsumeResponseListener { result, purchaseToken ->
            AppLogger.log("TestTAG", "handlePurchase: $result / $purchaseToken")
            purchaseObject?.billingResult = result
            // The server call happens only after a successful consume. Any failed consume goes to
            // onPurchasePending with the token, and the server is not called.
            if (result.responseCode == 0) {
                purchaseObject?.purchaseToken = purchaseToken
                AppLogger.log("TestTAG", "handlePurchase purchaseobject: $purchaseObject")
                viewModelScope.launch(ioContext) {
                    purchaseObject?.let { purchaseProduct(it, fromStart) }
                }
            } else {
                AppLogger.log("TestTAG", "handlePurchase: before onPending")
                storeListener?.onPurchasePending(purchaseToken)
            }
        }

        billingClient?.consumeAsync(purchaseParams, consumeListener)
    }

    /**
     * With no logged-in user index it returns at once, and nothing is sent or reported.
     */
    private fun purchaseProduct(purchaseObject: PurchaseInfo, fromStart: Boolean) {
        val userIdx = V4AccountManager.accountDto?.userDetail?.userIdx ?: return

        var price = ""
        if (purchaseObject.price != null) {
            // Keeps digits only, for example "$4.99" becomes "499" and "₩1,200" becomes "1200".
            // The result is passed as the currency argument.
            price = purchaseObject.price?.replace("[^0-9]".toRegex(), "").toString()
        }



        job = viewModelScope.launch(ioContext){


            // A null productIdx ends the coroutine without a request. A non-numeric value makes
            // parseInt throw NumberFormatException.
            val purchaseProductId: Int = Integer.parseInt(purchaseObject.productIdx ?: return@launch)
            val productInfo = purchaseObject.productInfo
            val orderInfo = purchaseObject.orderInfo
            val amount: Int = purchaseObject.amount
                val pco = purchaseObject.productOptionIdx?.toInt()
                val currency = price
                val prn = userIdx.toInt()

            // onStart emits true on cancelFlow before the request, and catch emits false on an
            // upstream error. first() takes only the first result.
            repository.purchaseProduct(productInfo, orderInfo, true, amount, purchaseProductId, pco, "", currency, prn)
                .onStart { cancelFlow.emit(true) }
                .catch { cancelFlow.emit(false) }
                .onEach {
                    if (it is ApiResult.Success) {
                        queueFlowCollector.dismissSheet()
                        // The listener is told of success only when resultData is present.
                        // Otherwise the sheet is dismissed and nothing else happens.
                        val jsonObject = purchaseObject.resultData ?: return@onEach

                        // purchaseStatusFlow reports only purchases replayed at startup. Purchases
                        // made in this session rely on the listener alone.
                        if(fromStart)purchaseStatusFlow.emit(true)
                        storeListener?.onPurchaseResult(true, jsonObject, purchaseObject)
                    }else if (it is ApiResult.Error) {
                        queueFlowCollector.dismissSheet()
                        storeListener?.onPurchaseFailed()
                    }
                }
                .first()
        }
        job?.start()
    }

    /**
     * Lists owned "inapp" purchases. A purchase still listed here has not been consumed, so it
     * goes back through handlePurchase.
     */
    fun checkPurchases() {
        AppLogger.log("TestTAG", "checkPurchases: start")
        val queryPurchaseParams = QueryPurchasesParams.newBuilder()
            .setProductType("inapp")
            .build()

        billingClient?.queryPurchasesAsync(queryPurchaseParams) { result, list ->
            onQueryPurchasesResponse(result, list)
        }
    }

    private fun onQueryPurchasesResponse(p0: BillingResult, p1: MutableList<Purchase>) {
        AppLogger.log("TestTAG", "checkPurchases p0: $p0")
        p1.forEach {
            AppLogger.log("TestTAG", "checkPurchases p1: $it")
        }

        // Each owned purchase emits true on cancelFlow in its own coroutine and is then handled
        // with fromStart true, so that emit may run after handlePurchase has begun.
        p1.forEach {
            AppLogger.log("TestTAG", "checkPurchases: ${it.orderId}")
            viewModelScope.launch(ioContext) {
                cancelFlow.emit(true)
            }
            handlePurchase(it, true)
        }
    }

    /**
     * The first result of the reward request becomes the value of purchaseStateFlow. The sheet is
     * dismissed on both Success and Error.
     */
    fun rewardForRV(body: JsonObject) {
        job = viewModelScope.launch(ioContext) {
            purchaseStateFlow.emit(
                repository.purchaseProductForRV(body)
                    .onEach {
                        if (it is ApiResult.Success) {
                            queueFlowCollector.dismissSheet()
                        }else if (it is ApiResult.Error) {
                            queueFlowCollector.dismissSheet()
                        }
                    }
                    .first()
            )
        }
        job?.start()
    }

    /**
     * The first exchange result is emitted to purchaseResultFlow, which only collectors active at
     * that moment receive.
     */
    fun exchangeProduct(productDTO: ProductDTO){
        job = viewModelScope.launch(ioContext) {
            purchaseResultFlow.emit(
                repository.exchangeProduct(productDTO)
                    .onEach {
                        if(it is ApiResult.Success || it is ApiResult.Error){
                            queueFlowCollector.dismissSheet()
                        }
                    }
                    .first()
            )
        }
        job?.start()
    }

    fun selectProduct(fragment: StoreWebViewFragment) {
        if (!billingReady) {
            CommonUtils.showToastRes(
                fragment.context,
                R.string.billing_connection_fail
            )
            return
        }
        val pIds = ArrayList<String>()
        purchaseObject?.productId?.let {
            pIds.add(it)
        }

        val queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
            .setProductList(
                ImmutableList.of(
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(purchaseObject!!.productId!!)
                        .setProductType("inapp")
                        .build()
                )
            )
            .build()


        billingClient?.queryProductDetailsAsync(queryProductDetailsParams
        ) { billingResult, productDetailsList ->
            try {
                // An empty details list throws IndexOutOfBoundsException, which is caught and only
                // logged, so no billing flow opens.
                AppLogger.log("TestTAG", "selectProduct: ${productDetailsList[0].productId}")
                val productDetails = productDetailsList[0]

                // The store price is saved and the object written to preferences before the flow
                // launches, so handlePurchase can restore it if the purchase returns later.
                purchaseObject?.displayPrice = productDetails.oneTimePurchaseOfferDetails?.formattedPrice
                preferences.putString("last_purchase_object", gson.toJson(purchaseObject))
                AppLogger.log("TestTAG", "selectProduct price: ${productDetails.oneTimePurchaseOfferDetails?.formattedPrice}")
                activatePurchase(productDetails, fragment)

            } catch (exception: IndexOutOfBoundsException) {
                AppLogger.log("TestTAG", "selectProduct: ${exception.localizedMessage} / ${exception.cause}")
            }

        }

    }

    private fun activatePurchase(productDetails: ProductDetails, fragment: StoreWebViewFragment) {
        val price = productDetails.title

        AppLogger.log("TestTAG", "activatePurchase: ${productDetails.title}")
        val product = BillingFlowParams.ProductDetailsParams.newBuilder()
            .setProductDetails(productDetails)
            .build()
        val productList: List<BillingFlowParams.ProductDetailsParams?> = listOf(product)

        val billingFlowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(productList)
            .build()

        // Emits true on cancelFlow in a separate coroutine, while the billing screen opens at once
        // below.
        viewModelScope.launch(ioContext) {
            cancelFlow.emit(true)
        }
        AppLogger.log("TestTAG", "activatePurchase: ")
        // The outcome is not returned here. It arrives later through purchaseListener into
        // onPurchasesUpdated.
        billingClient?.launchBillingFlow(fragment.requireActivity(), billingFlowParams)
    }

    /**
     * Also persists the object, so a purchase can still be matched to it after memory is lost.
     */
    fun setPurchaseObject(purchaseObj: PurchaseInfo) {
        this.purchaseObject = purchaseObj
        preferences.putString("last_purchase_object", gson.toJson(purchaseObject))
    }

    fun setStoreListener(listener: PurchaseListener?) {
        this.storeListener = listener
    }

    /**
     * The first order-number result goes to orderNumFlow. Errors thrown by the flow emit false on
     * cancelFlow, as in purchaseProduct.
     */
    fun getOrderNum(productCode: String, productIdx: Int, productOptionIdx: Int) {
        job = viewModelScope.launch(ioContext) {
            orderNumFlow.emit(
                repository.getOrderNum(productCode, productIdx, productOptionIdx)
                    .onStart { cancelFlow.emit(true) }
                    .catch { cancelFlow.emit(false) }
                    .onEach {
                        if (it is ApiResult.Success || it is ApiResult.Error) {
                            queueFlowCollector.dismissSheet()
                        }
                    }
                    .first()
            )
        }
        job?.start()
    }

    /**
     * Null until initBilling has run.
     */
    fun getBillingClient(): BillingClient? {
        return billingClient
    }

    fun getPurchaseResult(): SharedFlow<ApiResult<ApiResponse<HashMap<String, Any>>>> {
        return purchaseResultFlow
    }

    fun getOrderNumFlow(): SharedFlow<ApiResult<Int>> {
        return orderNumFlow
    }

    fun getPurchaseObject(): PurchaseInfo? {
        return purchaseObject
    }

    fun getStoreListener(): PurchaseListener? {
        return storeListener
    }

    fun getPurchaseStatus(): SharedFlow<Boolean> {
        return purchaseStatusFlow
    }

    fun getPurchaseStateFlowRef(): StateFlow<ApiResult<ApiResponse<HashMap<String, Any>>>>{
        return purchaseStateFlow
    }

    companion object
}
