/*
 * Holds one credit purchase. The constructor fields come from the store page and the billing
 * answers, and the body fields are filled in as the purchase goes on.
 */
package purchase

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

/**
 * One credit purchase from the store page: the page's product data, then the store's answers as the
 * purchase goes on.
 */
data class PurchaseInfo(
    var billingResult: BillingResult?,
    var purchase: Purchase?,
    var productId: String?,
    var userNum: String?,
    var productIdx: String?,
    var productOptionIdx: String?,
    var creditType: String?,
    var value: String?,
) {
    /**
     * The data class's equals, hashCode, toString and copy leave out properties declared in the
     * body, so a copy starts with these at their defaults.
     */
    var purchaseToken: String? = null
    var price: String? = null
    var displayPrice: String? = null
    var coinAmount: Int? = null
    var amount: Int = 0
    var userConceptRank: String? = null
    var resultData: String? = null
    var productInfo: HashMap<String, Any> = HashMap()
    var orderInfo: HashMap<String, Any> = HashMap()
}
