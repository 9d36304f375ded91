package com.belnerex.sdk.greenp.v3

/**
 * 광고 보상 비교 데이터 모델
 * @param timeStamp 타임스탬프
 * @param rewardCount 보상 개수
 */
data class AdRewardCompareData(
    val timeStamp: String,
    val rewardCount: Int
)
