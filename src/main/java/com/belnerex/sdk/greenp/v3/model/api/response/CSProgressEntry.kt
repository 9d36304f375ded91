package com.belnerex.sdk.greenp.v3.model.api.response

import com.google.gson.annotations.SerializedName

/**
 * One customer-support inquiry with its answer state. Each property is bound to the JSON key in
 * its SerializedName annotation, so renaming a property is safe but changing a key string breaks parsing;
 * only idx is non-null.
 */
data class CSProgressEntry(
    @SerializedName("q_idx")
    val idx: String,
    @SerializedName("ads_icon_img")
    val adIconImage: String?,
    @SerializedName("ads_summary")
    val adInfo: String?,
    @SerializedName("ads_reward_price")
    val rewardPrice: Float?,
    @SerializedName("ads_price_type")
    val rewardType: String?,
    @SerializedName("app_uid")
    val appUserId: String?,
    @SerializedName("q_mobile")
    val phoneNumber: String?,
    @SerializedName("q_name")
    val userName: String?,
    @SerializedName("q_con")
    val csContent: String?,
    @SerializedName("q_regdate")
    val csDate: String?,
    @SerializedName("q_status")
    val progressStatus: String?,
    @SerializedName("q_ans_con")
    val answer: String?,
    @SerializedName("q_ansdate")
    val answerDate: String?
) : AdBase()
