/*
 * Sets request defaults: no test, first bidder offer, a 160 timeout, partial impressions and USD.
 */
package com.belnerex.sdk.cubex

data class RequestRules(
    val test: TestMode = TestMode.NO_TEST,
    val bidPriceType: BidPriceType = BidPriceType.FIRST_BIDDER_OFFER,
    val timeout: Int = 160,
    val impressioMode: ImpressionMode = ImpressionMode.PART,
    val currencyList: List<String> = listOf("USD"),
)
