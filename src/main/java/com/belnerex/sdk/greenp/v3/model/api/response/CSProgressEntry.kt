package com.belnerex.sdk.greenp.v3.model.api.response

import p4.c_2

/**
 * One customer-support inquiry with its answer state. Each property is bound to the JSON key in
 * its c_2 annotation, so renaming a property is safe but changing a key string breaks parsing;
 * only idx is non-null.
 */
data class CSProgressEntry(
    @c_2("q_idx")
    val idx: String,
    @c_2("ads_icon_img")
    val adIconImage: String?,
    @c_2("ads_summary")
    val adInfo: String?,
    @c_2("ads_reward_price")
    val rewardPrice: Float?,
    @c_2("ads_price_type")
    val rewardType: String?,
    @c_2("app_uid")
    val appUserId: String?,
    @c_2("q_mobile")
    val phoneNumber: String?,
    @c_2("q_name")
    val userName: String?,
    @c_2("q_con")
    val csContent: String?,
    @c_2("q_regdate")
    val csDate: String?,
    @c_2("q_status")
    val progressStatus: String?,
    @c_2("q_ans_con")
    val answer: String?,
    @c_2("q_ansdate")
    val answerDate: String?
) : AdBase()
