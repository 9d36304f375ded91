/*
 * Hashes the string with SHA-256 and returns the first 12 lowercase hex characters.
 */
package com.belnerex.sdk.cubex

import java.security.MessageDigest

fun String.sha256Base64(): String {
    val messageDigest = MessageDigest.getInstance("SHA-256")
    return messageDigest.digest(this.toByteArray())
        .joinToString(separator = "") { "%02x".format(it) }
        .take(12)
}
