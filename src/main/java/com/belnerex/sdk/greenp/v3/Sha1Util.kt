/*
 * Produces the lowercase hex SHA-1 of a string's UTF-8 bytes, returning null if digesting throws.
 */
package com.belnerex.sdk.greenp.v3

import java.security.MessageDigest

class Sha1Util {

    companion object {
        @JvmStatic
        fun getValue(input:String):String? {
            return try {
                val md = MessageDigest.getInstance("SHA-1")
                val digestData = md.digest(input.toByteArray(Charsets.UTF_8))
                val sb = StringBuilder()
                for (b in digestData) {
                    val h = Integer.toHexString(0xFF and b.toInt())
                    // toHexString drops leading zeros, so byte 0x0a gives "a" and is padded to
                    // "0a", which keeps the result at 40 characters.
                    if (h.length == 1) sb.append('0')
                    sb.append(h)
                }
                sb.toString()
            } catch (e: java.lang.Exception) {
                null
            }
        }
    }

}
