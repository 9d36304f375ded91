package com.dravedor.sdk.greenp.v3

/** The host app's name for the offerwall entry: the v3 SDK's GreenpRewardConvert. */
typealias GreenpReward = com.belnerex.sdk.greenp.v3.GreenpRewardConvert
