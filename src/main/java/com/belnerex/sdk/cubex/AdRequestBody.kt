package com.belnerex.sdk.cubex

import com.google.gson.annotations.SerializedName

data class AdRequestBody(
    // ID of this bid request.
    @SerializedName("id") private val aa_requestId: String,
    // An array of Impression Objects.
    @SerializedName("imp") private val ab_impression: List<AdForm>,
    @SerializedName("app") private val ac_application: AppForm,
    @SerializedName("device") private val ad_device: DeviceForm,
    @SerializedName("user") private val ae_user: UserForm,
    // A Boolean flag, indicating whether the bidder is in "test mode" (1 or 0).
    @SerializedName("test") private val af_test: Int?,
    // Auction Type, where 1 = First Price, and 2 = Second Price Plus.
    @SerializedName("at") private val ag_auctionType: Int?,
    // This is the maximum number of milliseconds the bidder should spend generating a bid.
    @SerializedName("tmax") private val ah_timeout: Int?,
    // An IAB recommendation for handling the condition where the impressions and bid objects don't exactly match.
    @SerializedName("allimps") private val ai_allImpression: Int?,
    // Currency codes the exchange supports.
    @SerializedName("cur") private val aj_currencyList: List<String>,
    // Blocked advertiser categories.
    @SerializedName("bcat") private val ak_blockContent: List<String>?,
    // Blocked advertiser domains.
    @SerializedName("badv") private val al_blockDomain: List<String>?,
    // Name of the header bidding platform being used.
    @SerializedName("source") private val am_headerBiddingPlatform: HeaderBiddingPlatformForm?,
    // Regulatory Properties are those properties that defines whether your ad call is subject to any legal conditions
    @SerializedName("regs") private val an_regionalPolicy: RegionalPolicyForm?,
) {
    /**
     * Overridden so the log label reads CubeXRequest and field order follows the prefixes; the
     * generated data class text is not used.
     */
    override fun toString(): String {
        // Nullable fields print as "null" here; whether Gson omits them from the JSON depends on
        // its serializeNulls setting.
        return "CubeXRequest(" +
                "aa_requestId=$aa_requestId, " +
                "ab_impression=$ab_impression, " +
                "ac_application=$ac_application, " +
                "ad_device=$ad_device, " +
                "ae_user=$ae_user, " +
                "af_test=$af_test, " +
                "ag_auctionType=$ag_auctionType, " +
                "ah_timeout=$ah_timeout, " +
                "ai_allImpression=$ai_allImpression, " +
                "aj_currencyList=$aj_currencyList, " +
                "ak_blockContent=$ak_blockContent, " +
                "al_blockDomain=$al_blockDomain, " +
                "am_headerBiddingPlatform=$am_headerBiddingPlatform, " +
                "an_regionalPolicy=$an_regionalPolicy" +
                ")"
    }
}
