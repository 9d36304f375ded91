/*
 * Defines the outcomes the SDK reports, each pairing a numeric code with a readable message that
 * listeners receive as text. Server constants reuse HTTP status codes, SDK ones use codes from
 * 1000 up, and fromCode maps a number back to its constant.
 */
package com.belnerex.sdk.cubex

/**
 * message is a var on a single enum instance, so any assignment changes the text that every later
 * reader of that constant sees.
 */
enum class AdErrorReason(internal val code: Int, internal open var message: String) {

    /** Server issue */
    SERVER_SUCCESS(200, "CubeX server reply bid successes"), // bid
    SERVER_NO_BID(204, "CubeX server reply no bid"),    // no bid
    SERVER_BAD_REQUEST(400,"CubeX server reply bad request"),
    SERVER_UNAUTHORIZED(401, "CubeX server reply unauthorized"),
    SERVER_FORBIDDEN(403, "CubeX server reply forbidden"),
    SERVER_TOO_MANY_REQUESTS(429, "CubeX server reply too many requests"),
    SERVER_INTERNAL_SERVER_ERROR(500, "CubeX server reply internal server error"),
    SERVER_SERVICE_UNAVAILABLE(503, "CubeX server reply service unavailable"),
    UNKNOWN_SERVER_CODE(999, "CubeX server reply unknown code"),

    /** SDK issue */
    INTERNAL_ERROR(1000, "CubeX SDK internal error occurred") {
        // Appends the detail to the base message, replacing any earlier detail
        override var message: String
            set(msg) { super.message = super.message.substringBefore(" : ") + " : " + msg }
            get(){ return super.message }
    },
    UNABLE_TO_CREATE_REQUEST_BODY(1001, "CubeX Sdk failed to create request body"),
    INIT_FAILED_INVALID_PARAMETER(1002, "CubeX SDK Initialization Failed due to an invalid parameter"),
    /**
     * Shares code 1002 with the constant above, so fromCode(1002) always returns
     * INIT_FAILED_INVALID_PARAMETER, which is declared first.
     */
    INIT_FAILED_EXTRA(1002, "CubeX SDK Initialization Failed due to unknown reason"),
    INVALID_PARSING(1005, "CubeX SDK Parsing Failed"),
    NO_DATA(1006, "CubeX SDK NO DATA..!"),

    /** SDK load issue */
    AD_NOT_INITIALIZED(1100, "CubeX SDK initialization required before ad request"),
    AD_NO_FILL(1101, "CubeX SDK Ad No Fill"),
    AD_ERROR(1102, "CubeX SDK Ad Error"),
    AD_TIMEOUT(1103, "CubeX SDK load failed, Too many ad requests in a short time"),
    AD_NO_INTERNET(1104, "CubeX SDK Ad No Internet"),
    AD_UNSUPPORTED_RENDERING(1105, "CubeX SDK Ad Unsupported rendering format!!"),


    SERVER_DUMP(2001, "CubeX server responded with 200 OK but an empty body");



    companion object {
        /**
         * Scans constants in declaration order and returns the first whose code matches, or null
         * when none does; for example 204 gives SERVER_NO_BID and 302 gives null.
         */
        internal fun fromCode(code: Int): AdErrorReason? {
            for (value in AdErrorReason.values()) {
                if (value.code == code) {
                    return value
                }
            }
            return null
        }
    }
}
