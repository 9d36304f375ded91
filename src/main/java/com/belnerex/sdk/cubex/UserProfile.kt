package com.belnerex.sdk.cubex

data class UserProfile(
    // Exchange-specific ID for the user.
    val id: String,
    // Buyer-specific ID for the user as mapped by the exchange for the buyer.
    val buyerUid: String?,
    // Exchange-specific extensions.
    val extConsent: UserExtProfile?
) {
    /**
     * Same fields and order as the generated data class text.
     */
    override fun toString(): String {
        return "UserProfile(id=$id, buyerUid=$buyerUid, extConsent=$extConsent)"
    }
}
