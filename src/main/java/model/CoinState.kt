/*
 * Plain holder whose fields all start null, so readers must handle a state that has not been
 * filled yet.
 */
package model

import com.ixretor.whosfanglobal.api.apiv4.coin.CoinStatus
import com.ixretor.whosfanglobal.api.apiv4.coin.ProductStatus

/**
 * The signed-in user's vote tickets: the two main goods and the product tickets.
 */
class CoinState {
    var firstGoodsValue: Long? = null
    var secondGoodsValue: Long? = null
    var coinStatusList: ArrayList<CoinStatus>? = null
    var productStatusList: ArrayList<ProductStatus>? = null
}
