/*
 * Callbacks for how a store purchase ends: a result with its id and purchase info, a failure, a
 * pending token, or a cancel.
 */
package com.ixretor.whosfanglobal.webview.store

import purchase.PurchaseInfo

/**
 * How a store purchase ended, told to the store page.
 */
interface PurchaseListener {
    fun onPurchaseResult(success: Boolean, purchaseId: String, purchaseObject: PurchaseInfo)
    fun onPurchaseFailed()
    fun onPurchasePending(purchaseToken: String)
    fun onCancel()
}
