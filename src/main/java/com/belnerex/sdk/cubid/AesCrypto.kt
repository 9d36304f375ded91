/*
 * Encrypts and decrypts strings with AES in GCM mode, producing text shaped as
 * base64(iv):base64(ciphertext). makeKey turns a passphrase into the key bytes that both
 * operations take. Each encryption draws a fresh 12-byte IV from one shared SecureRandom. One lock
 * serializes every encrypt and decrypt call across threads.
 */
package com.belnerex.sdk.cubid

import android.util.Base64
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.util.concurrent.locks.ReentrantLock
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlin.concurrent.withLock

internal class AesCrypto {

    companion object {

        private val lock = ReentrantLock()

        private val secureRandom = SecureRandom()

        private const val GCM_TAG_LENGTH_BITS = 128

        private fun getCipherAlgorithm(): String {
            return "AES"
        }

        /**
         * SHA-256 always yields 32 bytes, so the result is an AES-256 key whatever the length of
         * the input.
         */
        fun makeKey(key: String): ByteArray {
            return MessageDigest.getInstance("SHA-256").digest(key.toByteArray(Charsets.UTF_8))
        }

        private fun generateIV(): ByteArray {
            // 12 bytes is the usual GCM nonce size. A new one per call keeps a key from reusing an
            // IV.
            val iv = ByteArray(12)
            secureRandom.nextBytes(iv)
            return iv
        }

        @Throws(NoSuchAlgorithmException::class, NoSuchPaddingException::class)
        private fun getCipher(mode: Int, key: ByteArray): Cipher {
            val cipher = Cipher.getInstance(getCipherAlgorithm() + "/GCM/NoPadding")
            return cipher
        }

        @Throws(
            InvalidAlgorithmParameterException::class,
            InvalidKeyException::class,
            NoSuchAlgorithmException::class,
            BadPaddingException::class,
            IllegalBlockSizeException::class,
            NoSuchPaddingException::class
        )
        fun encrypt(plainText: String, key: ByteArray): String {
            lock.withLock {
                val cipher = getCipher(Cipher.ENCRYPT_MODE, key)
                val iv = generateIV()
                // The 128-bit tag is appended to the output, so a 3-byte plaintext such as "abc"
                // encrypts to 19 bytes before Base64.
                cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, getCipherAlgorithm()), GCMParameterSpec(GCM_TAG_LENGTH_BITS, iv))
                val encrypted = cipher.doFinal(plainText.toByteArray(Charsets.UTF_8))
                // NO_WRAP Base64 never contains a colon, so decrypt can split on it without
                // ambiguity.
                return Base64.encodeToString(iv, Base64.NO_WRAP) + ":" + Base64.encodeToString(encrypted, Base64.NO_WRAP)
            }
        }

        fun decrypt(encryptedText: String, key: ByteArray): String {
            lock.withLock {
                val parts = encryptedText.split(":")
                // Rejects input that has no colon or more than one.
                if (parts.size != 2) throw IllegalArgumentException("Invalid encrypted text format")

                val iv = Base64.decode(parts[0], Base64.NO_WRAP)
                val cipherText = Base64.decode(parts[1], Base64.NO_WRAP)

                val cipher = getCipher(Cipher.DECRYPT_MODE, key)
                cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key, getCipherAlgorithm()), GCMParameterSpec(GCM_TAG_LENGTH_BITS, iv))
                // A wrong key, or an altered IV or ciphertext, fails the tag check here and throws
                // rather than returning data.
                val decrypted = cipher.doFinal(cipherText)
                return String(decrypted, Charsets.UTF_8)
            }
        }
    }


}
