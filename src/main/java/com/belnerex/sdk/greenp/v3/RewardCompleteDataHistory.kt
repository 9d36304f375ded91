/*
 * Wraps a RewardCompleteData with the timeStamp string it is kept under.
 */
package com.belnerex.sdk.greenp.v3

data class RewardCompleteDataHistory(val timeStamp: String, val data: RewardCompleteData)
