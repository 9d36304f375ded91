/*
 * Encrypts and decrypts strings with AES-GCM and stores them as text in the form
 * "base64(iv):base64(ciphertext)". Decrypt splits that text on the colon and tries GCM with the
 * stored 12-byte IV and a 128-bit tag. If the tag check fails, it falls back to the plain "AES"
 * transformation for values stored in the earlier format. makeKey turns any passphrase into a
 * 32-byte key for the key argument, and both cipher calls run under one shared lock.
 */
package com.belnerex.sdk.adsu.model

import android.util.Base64
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.concurrent.locks.ReentrantLock
import javax.crypto.AEADBadTagException
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlin.concurrent.withLock

public class AesCrypto {

    companion object {
        private val lock = ReentrantLock()

        private val random = SecureRandom()
        /**
         * doFinal appends the 128-bit (16-byte) tag, so the ciphertext is 16 bytes longer than the
         * UTF-8 plaintext.
         */
        private const val GCM_TAG_BITS = 128

        private fun getCipherAlgorithm() = "AES"
        /**
         * Each call returns a new uninitialised Cipher, and the caller supplies the mode, key and
         * IV through init.
         */
        private fun getCipher(mode : Int, key : ByteArray) : Cipher {
            return Cipher.getInstance("AES/GCM/NoPadding")
        }
        private fun getRandomIV(): ByteArray {
            // Every encryption draws a fresh 12-byte random IV, which is stored beside the
            // ciphertext so decrypt can reuse it.
            val size = 12
            val iv = ByteArray(size)
            random.nextBytes(iv)
            return iv
        }
        /**
         * Reached only from decrypt after a GCM tag failure, and it reuses the same IV bytes and
         * key spec.
         */
        private fun decryptLegacy(encryptedBytes: ByteArray, iv: ByteArray, keySpec: SecretKeySpec): ByteArray {
            val cipher = Cipher.getInstance(getCipherAlgorithm())
            cipher.init(Cipher.DECRYPT_MODE, keySpec, IvParameterSpec(iv))
            return cipher.doFinal(encryptedBytes)
        }

        // 암호화 메소드
        fun encrypt(plainText: String, key: ByteArray): String {
            // Encrypt and decrypt share this lock and the SecureRandom, so concurrent callers run
            // one at a time.
            lock.withLock {
                val cipher = getCipher(Cipher.ENCRYPT_MODE, key)

                // 무작위 IV 생성
                val iv = getRandomIV()

                // AES 키 생성
                val keySpec = SecretKeySpec(key, getCipherAlgorithm())
                cipher.init(Cipher.ENCRYPT_MODE, keySpec, GCMParameterSpec(GCM_TAG_BITS, iv))

                // 암호화 수행
                val encryptedText = cipher.doFinal(plainText.toByteArray(Charsets.UTF_8))

                // 텍스트로 변환하여 "iv:text" 형식으로 저장
                return Base64.encodeToString(iv, Base64.NO_WRAP) + ":" + Base64.encodeToString(encryptedText, Base64.NO_WRAP)
            }
        }

        // 복호화 메소드
        fun decrypt(encryptedText: String, key: ByteArray): String {
            lock.withLock {
                // Base64 output contains no colon, so valid input splits into exactly two parts,
                // and any other count throws before decoding.
                val textParts = encryptedText.split(":")
                if (textParts.size != 2) {
                    throw IllegalArgumentException("Invalid encrypted text format")
                }
                val iv = Base64.decode(textParts[0], Base64.NO_WRAP)
                val encryptedBytes = Base64.decode(textParts[1], Base64.NO_WRAP)

                val cipher = getCipher(Cipher.DECRYPT_MODE, key)

                // AES 키 생성
                val keySpec = SecretKeySpec(key, getCipherAlgorithm())
                // A wrong key or altered bytes also raise AEADBadTagException, so those cases go
                // to decryptLegacy as well.
                val decryptedBytes = try {
                    cipher.init(Cipher.DECRYPT_MODE, keySpec, GCMParameterSpec(GCM_TAG_BITS, iv))
                    cipher.doFinal(encryptedBytes)
                } catch (e: AEADBadTagException) {
                    // 이전 형식으로 저장된 값 복호화
                    decryptLegacy(encryptedBytes, iv, keySpec)
                }
                return String(decryptedBytes, Charsets.UTF_8)
            }
        }

        /**
         * AES 암호화에 사용할 수 있는 256비트(32바이트) 키 생성 함수
         */
        fun makeKey(key : String): ByteArray {
            // SHA-256 gives 32 bytes for any input length, which makes an AES-256 key, and the
            // same string always yields the same key.
            val digest = MessageDigest.getInstance("SHA-256") // SHA-256 해시 생성
            return digest.digest(key.toByteArray(Charsets.UTF_8)) // 입력 키 해시를 직접 키로 사용
        }
    }
}
