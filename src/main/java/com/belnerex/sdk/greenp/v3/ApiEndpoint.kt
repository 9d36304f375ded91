/*
 * Keeps known API endpoints only as encrypted host and path strings. getType maps a plaintext host
 * and path to a constant by encrypting both with the same key and comparing the result against the
 * stored text.
 */
package com.belnerex.sdk.greenp.v3

import com.belnerex.sdk.greenp.v3.model.api.config.GreenpApiConfig

// 암호화된 API host + path 조합
enum class ApiEndpoint constructor(val host: String, val path: String) {
    GREENP_EVENT_CHALLENGE(
        host = "AQIDBAUGBwgJCgsM:Ffws6QQtuxQDTDwOk60Xwg==",
        path = "AQIDBAUGBwgJCgsM:3Nr07LfBCs1cOw8h4YRCZu1um/z/M0DL3cpJOViKBTkwaAS0cGZtgny95nVoejGv"
    ),
    PARTNER_MOTTO(
        host = "AQIDBAUGBwgJCgsM:wryItJ1jmLt6WKpVgKHMCg==",
        path = "AQIDBAUGBwgJCgsM:UIVeepWgN4JGv77jp2zUXA=="
    ),
    PARTNER_MOCATION(
        host = "AQIDBAUGBwgJCgsM:6a+oCUQvgrT0kfMXwR7K1VZgWIesFxVMKBjo4weSpOo=",
        path = "AQIDBAUGBwgJCgsM:mv6IWVKKyz3iBxOfVuo42ATyy45q6xZ9ZhsQxqp/NhQ="
    );

    /**
     * This is a plain join of the two encrypted strings, not a decrypted URL.
     */
    val fullPath: String get() = host + path

    companion object {
        /**
         * Returns null when the pair matches no constant. A match needs AesTextCrypto.encrypt to
         * give the same output for the same input and key, since the stored values are compared as
         * plain strings.
         */
        fun getType(host: String, path: String): ApiEndpoint? {
            // 평문 host/path를 암호화하여 저장된 값과 비교
            val encryptedHost = AesTextCrypto.encrypt(
                host,
                AesTextCrypto.makeKey(GreenpApiConfig.Endpoints::class.java.simpleName)
            )
            val encryptedPath = AesTextCrypto.encrypt(
                path,
                AesTextCrypto.makeKey(GreenpApiConfig.Endpoints::class.java.simpleName)
            )
            return when (encryptedHost + encryptedPath) {
                GREENP_EVENT_CHALLENGE.fullPath -> GREENP_EVENT_CHALLENGE
                PARTNER_MOTTO.fullPath -> PARTNER_MOTTO
                PARTNER_MOCATION.fullPath -> PARTNER_MOCATION
                else -> null
            }
        }
    }
}
