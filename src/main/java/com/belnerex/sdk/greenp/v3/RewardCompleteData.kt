/*
 * Pairs an acceptance flag with its message as one result.
 */
package com.belnerex.sdk.greenp.v3

data class RewardCompleteData(val isAccept: Boolean, val message: String)
