/*
 * Computes the SHA-1 digest of a string's UTF-8 bytes and returns it as lowercase hex, or null if
 * hashing fails.
 */
package com.belnerex.sdk.adsu.model

import com.belnerex.sdk.adsu.UAdSetup
import java.security.MessageDigest

internal class Sha1Util {

    companion object {

        @JvmStatic
        fun getValue(input: String): String? {
            return try {
                // 결과 변환
                val hash: ByteArray = MessageDigest.getInstance("SHA-1").digest(input.toByteArray())
                val hexString = StringBuilder()
                for (element in hash) {
                    // Masking with 0xFF turns a negative byte into the range 0 to 255, so -1
                    // becomes ff. A single digit such as a is padded to 0a, so 20 bytes always
                    // give 40 characters.
                    var hex = Integer.toHexString(element.toInt() and 0xFF)
                    if (hex.length == 1) {
                        hexString.append('0')
                    }
                    hexString.append(hex)
                }
                hexString.toString()

            } catch (e: Exception) {
                if (UAdSetup.tracerMode) { e.printStackTrace() }
                null
            }
        }
    }
}
