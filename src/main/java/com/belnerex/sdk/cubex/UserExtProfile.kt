package com.belnerex.sdk.cubex

/**
 * Holds a consent string, which may be null.
 */
data class UserExtProfile(
    val consent: String?
)
