package com.belnerex.sdk.adsu.model

enum class ErrorCode(internal val code: Int, internal open var message: String) {
    // HTTP Response Codes from Server
    SERVER_SUCCESS(200, "UAd server reply request success"),
    SERVER_BAD_REQUEST(400, "UAd server reply bad request"),
    SERVER_UNAUTHORIZED(401, "UAd server reply unauthorized"),
    SERVER_FORBIDDEN(403, "UAd server reply forbidden"),
    SERVER_TOO_MANY_REQUESTS(429, "UAd server reply too many requests"),
    SERVER_INTERNAL_SERVER_ERROR(500, "UAd server reply internal server error"),
    SERVER_SERVICE_UNAVAILABLE(503, "UAd server reply service unavailable"),
    UNKNOWN_SERVER_CODE(999,"UAd server reply unknown code"),

    // Internal Error Codes
    INTERNAL_ERROR(1000,"UAd SDK internal error occurred"){
        // Setting the message replaces any earlier detail on the base text, and the change persists
        // on the shared enum constant, e.g. "...occurred : b" after setting "a" then "b".
        private val baseMessage: String = super.message
        override var message: String
            get() = super.message
            set(value) {
                super.message = baseMessage + " : " + value
            }
    },
    UNABLE_TO_CREATE_REQUEST_BODY(1001, "UAd Sdk failed to create request body"),
    INIT_FAILED_INVALID_PARAMETER(1002, "UAd SDK Initialization Failed due to an invalid parameter"),
    /**
     * Shares code 1002 with INIT_FAILED_INVALID_PARAMETER, so fromCode(1002) returns the first
     * declared of the two.
     */
    INIT_FAILED_EXTRA(1002, "UAd SDK Initialization Failed due to unknown reason"),
    INVALID_PARSING(1005, "UAd SDK Parsing Failed"),
    NO_DATA(1006, "UAd SDK NO DATA..!"),

    // Ad Error Codes
    AD_NOT_INITIALIZED(1100, "UAd SDK initialization required before ad request"),
    AD_NO_FILL(1101, "UAd SDK Ad No Fill"),
    AD_ERROR(1102, "UAd SDK Ad Error"),
    AD_TIMEOUT(1103, "UAd SDK load failed, Too many ad requests in a short time"),
    AD_NO_INTERNET(1104, "UAd SDK Ad No Internet"),
    AD_UNSUPPORTED_RENDERING(1105, "UAd SDK Ad Unsupported rendering format!!");

    companion object {
        /**
         * Returns null when no entry has the code; with duplicates, declaration order decides.
         */
        internal fun fromCode(code: Int) = entries.find{ it.code == code }
    }
}
