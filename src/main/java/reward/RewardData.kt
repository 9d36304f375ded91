package reward

/**
 * The reward a watched video earns, sent back to the store page by giveRewards.
 */
data class RewardData(val userNum: String?, val productIdx: String?, val hour: String?, val count: String?)
