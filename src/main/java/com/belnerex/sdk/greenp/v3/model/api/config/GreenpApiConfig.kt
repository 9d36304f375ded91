/*
 * Holds the SDK's server address, web-view paths and API endpoint paths as encrypted strings. The
 * repositories pass an Endpoints value to AesTextCrypto.decrypt, with a key from
 * AesTextCrypto.makeKey applied to the simple name of the Endpoints class, and use the decrypted
 * text as the request path.
 */
package com.belnerex.sdk.greenp.v3.model.api.config

object GreenpApiConfig {
    /**
     * Like every constant here, this value is stored as ciphertext in two colon-separated parts
     * and must be decrypted before use, so a replacement has to be written in the same encrypted
     * form.
     */
    const val BASE_URL = "AQIDBAUGBwgJCgsM:rgSsB9m878BRhiJqUzXhjN9IfZL6ExyFVY4Nijz+W10="
    const val FULL_PATH_EVENT_WV_CHALLENGE =
        "AQIDBAUGBwgJCgsM:rgSsB9m878BRhiJqUzXhjBRDDOoWCEkmYZzwSy9vkJreMqTEcN/FCMw1KAkEi405dTTcM9UUmtrS9ZgQKg9dLg=="
    const val FULL_PATH_EVENT_WV_MOCATION =
        "AQIDBAUGBwgJCgsM:K44IwI8DqOJF/E4J5Ci7HNlgyb7qQI0NZxrPXdgUR6/eHXbgOa9DHDlH/MZ0f79SxiSxQSjlEw3XpJQfNCgZLQ=="
    const val FULL_PATH_EVENT_WV_MOTTO =
        "AQIDBAUGBwgJCgsM:EvjW4EO3lu9PfgKreduM8Azp/9R2/ZTRhtEpRens+6U="

    /**
     * Each repository call builds its key from this object's simple name, so renaming Endpoints
     * changes the input every caller gives to makeKey.
     */
    object Endpoints {
        const val REQ_BASE_SETTING = "AQIDBAUGBwgJCgsM:xqz3CqLWvLR++hGKdiS5h0Cw2YbweI5WoEJEx+aNpnc="
        const val REQ_ROLLING_ADS = "AQIDBAUGBwgJCgsM:Vkcm/CZNs/Dyo4+nptfSfBXSyvlG4kw2jy3x2v21XP4="
        const val REQ_ADS = "AQIDBAUGBwgJCgsM:Zg/74ftsDcoPJqwkHp6+d3WO88hbXCYttLQPnbqZX1U="
        const val REQ_POSSIBLE_CS_LIST = "AQIDBAUGBwgJCgsM:sLwB7mpbAwSmXXPyoqR/kuT+GyBSd7OnqABpKjqqGkE="
        const val REQ_ADS_PROGRESS_LIST = "AQIDBAUGBwgJCgsM:HeGaIudwKC+3nXrkUc4EkXxumdhiC/pyYPxTYepf0aw="
        const val SEND_ID_REGIST = "AQIDBAUGBwgJCgsM:v/rcbZQ0CZNSaakYY4tSsh76bnl4Swn2oUlH48+AfFM="
        const val SEND_IMP = "AQIDBAUGBwgJCgsM:aV5veYg+cZJDmBasQszYow=="
        const val SEND_VISIT = "AQIDBAUGBwgJCgsM:yBxIAe4tTTADfIK0uU1v6g=="
        /**
         * Both ReviewRepository join calls, callGrpReview and callReview, use this one path.
         */
        const val REQ_AD_JOIN = "AQIDBAUGBwgJCgsM:82W7TwYRWfC0AKWUoYPcvEL8TNubzSuRteAzGPfvKH4="
        const val REQ_PRIVACY_INFO_PAGE = "AQIDBAUGBwgJCgsM:vsd0KiXvMnzKcJaWVNCRMA=="
        const val SEND_CS = "AQIDBAUGBwgJCgsM:gXii4aPavUaFocYbUm2FiB76bnl4Swn2oUlH48+AfFM="
        const val SEND_USER_INFO = "AQIDBAUGBwgJCgsM:fC50g6zvAxH+LNWlZWu2SD3nF1CJoll6umaheasXDl8="
        const val REQ_CS_PROGRESS_LIST = "AQIDBAUGBwgJCgsM:N/uSxqtwibPIwy2jd86kl704Yrsa3cirE6M/rFVVnQ8="
        /**
         * Decrypted by ReviewRepository.directionReward.
         */
        const val SEND_REWARD = "AQIDBAUGBwgJCgsM:JaR7djZFgLlBevwCNc4ZB33n8bO0f3DoecBurJb916c="
        const val REQ_EVENT_SETTING = "AQIDBAUGBwgJCgsM:2Nhn9JgntQFCDupfRhsJGu+EPyrh1DONfBNMFtPZsGw="
        const val REQ_EVENT_ATTENDANCE_CHECK = "AQIDBAUGBwgJCgsM:PSXKTuJRQMinPSlZJt+0YzLyMaBiY26ibsbLSJd0mUI="
        const val SEND_EVENT_SUB_CATCH_GREEN = "AQIDBAUGBwgJCgsM:zpF7moJmKd7FCTBjnTAzSsfDzsh1Peg0kSixTlkaxb8="
        /**
         * Decrypted by DirectionRepository.directionComplete for every completion report.
         */
        const val SEND_COMPLETE = "AQIDBAUGBwgJCgsM:qEbQQItPMNtUhkBkSnAeutvrI3fSMQrauaUvnCRhQTs="
        const val SEND_UAD_COMPLETE = "AQIDBAUGBwgJCgsM:Le6fW4WEZ08ZGTxefRw3NL9vpEb9t4HLSIGXHRGxUMg="
    }
}
