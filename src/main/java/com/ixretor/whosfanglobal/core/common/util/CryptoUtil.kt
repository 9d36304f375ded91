/*
 * Turns a request object into JSON with Gson and encrypts it with AES in CBC mode, returning the
 * ciphertext as one Base64 line. The generic overload only serializes and hands the string to the
 * text overload. Any failure during cipher setup or encryption is printed and returned as null.
 */
package com.ixretor.whosfanglobal.core.common.util

import android.util.Base64

import com.google.gson.Gson

import java.nio.charset.StandardCharsets

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object CryptoUtil {

    private const val AES_KEY = "YOUR_32_BYTE_AES_KEY_PLACEHOLDER" // 32바이트 (256비트)

    fun <T> encrypt(request : T): String? {
        val jsonParam :String = Gson().toJson(request)
        return encrypt(jsonParam)
    }

    fun encrypt(plaintext: String): String? {
        return try {
            val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
            val secretKey = SecretKeySpec(AES_KEY.toByteArray(StandardCharsets.UTF_8), "AES")
            val iv = IvParameterSpec(AES_KEY.substring(0, 16).toByteArray(StandardCharsets.UTF_8))
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv)
            val encryptedData = cipher.doFinal(plaintext.toByteArray(StandardCharsets.UTF_8))
            // NO_WRAP keeps the Base64 output on a single line with no line breaks.
            Base64.encodeToString(encryptedData, Base64.NO_WRAP)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
