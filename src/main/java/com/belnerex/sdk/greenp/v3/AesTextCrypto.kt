/*
 * Encrypts and decrypts short strings with a key made by SHA-256 hashing a string, using a text
 * form of two Base64 parts joined by a colon: the IV first, then the cipher output. createDomain
 * derives its key from GreenpApiConfig's simple class name and passes the decrypted text to a
 * callback instead of returning it. All encrypt and decrypt calls share one companion lock, so
 * they run one at a time across threads.
 */
package com.belnerex.sdk.greenp.v3

import android.util.Base64
import com.belnerex.sdk.greenp.v3.model.api.config.GreenpApiConfig
import java.security.MessageDigest
import java.util.concurrent.locks.ReentrantLock
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlin.concurrent.withLock

/**
AES 유틸리티 (간단한 버전)
 [참고]
 - 그냥 아래는 단순히 String에 대해서 암호화하는 간단한 버전입니다.
 */
class AesTextCrypto {

    // GreenpApiConfig 클래스 이름에서 만든 키로 입력을 복호화하여 전달
    fun createDomain(input: String, result: (String) -> Unit) {
        // An exception thrown by decrypt propagates out of createDomain, and the callback is then
        // never called.
        result(decrypt(input, makeKey(GreenpApiConfig.javaClass.simpleName)))
    }

    companion object {
        private const val CIPHER_ALGORITHM = "AES"
        private val lock = ReentrantLock()

        private fun getCipherAlgorithm(): String {
            return CIPHER_ALGORITHM
        }
        // 1부터 12까지의 고정 IV
        private fun getFixedIV(): ByteArray {
            return ByteArray(12) { i -> (i + 1).toByte() }
        }

        private fun getCipher(mode: Int, key: ByteArray): Cipher {
            return Cipher.getInstance(this.getCipherAlgorithm())
        }

        /**
         * The digest is always 32 bytes, so SecretKeySpec gets a 256-bit key whatever the input
         * length; the string is turned into bytes with the platform default charset.
         */
        fun makeKey(key: String): ByteArray {
            return MessageDigest.getInstance("SHA-256").digest(key.toByteArray())
        }

        fun encrypt(plainText: String, key: ByteArray): String {
            lock.withLock {
                val cipher = getCipher(Cipher.ENCRYPT_MODE, key)
                val iv = getFixedIV()

                // 암호화 모드 초기화
                cipher.init(
                    Cipher.ENCRYPT_MODE,
                    SecretKeySpec(key, getCipherAlgorithm()), IvParameterSpec(iv)
                )


                // 평문 암호화
                val encryptedBytes = cipher.doFinal(plainText.toByteArray(Charsets.UTF_8))

                // IV + 암호문을 Base64로 인코딩하여 반환
                return Base64.encodeToString(iv, Base64.NO_WRAP) + ":" +
                        Base64.encodeToString(encryptedBytes, Base64.NO_WRAP)
            }
        }

        fun decrypt(encryptedText: String, key: ByteArray): String {
            lock.withLock {
                // IV와 암호문 분리
                val parts = encryptedText.split(":")
                // The split is on every colon, so text with no colon or with two or more colons is
                // rejected before any Base64 decoding.
                if (parts.size != 2) {
                    throw IllegalArgumentException("Invalid encrypted text format")
                }

                val iv = Base64.decode(parts[0], Base64.NO_WRAP)
                val encryptedData = Base64.decode(parts[1], Base64.NO_WRAP)

                // 복호화 설정
                val cipher = getCipher(Cipher.DECRYPT_MODE, key)
                // The IV is read from the text itself rather than from getFixedIV.
                cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key, getCipherAlgorithm()), IvParameterSpec(iv))

                // 복호화 수행
                val decryptedBytes = cipher.doFinal(encryptedData)
                return String(decryptedBytes, Charsets.UTF_8)
            }
        }
    }
}
