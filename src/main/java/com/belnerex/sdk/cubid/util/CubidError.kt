/*
 * Enumerates the SDK's errors, each with a numeric code, a message and an optional domain. Every
 * entry keeps its constructor text in originMessage, while message and domain can be changed
 * through internal setters. Some entries override setMessage to append the given text to
 * originMessage instead of replacing the message. Enum entries are single shared instances, so
 * such changes are seen by every later user of that entry.
 */
package com.belnerex.sdk.cubid.util

enum class CubidError (
    val code: Int,
    message: String,
    domain: String? = null
) {
    INITIALIZE_FAILED_TO_SERVER_ERROR(112,"Initialization failed due to server error"),
    INITIALIZE_FAILED_TO_TIME_OUT(113,"Initialization failed: Timed out while waiting for server response"),
    INITIALIZE_FAILED_TO_UNKNOWN_APP_ID(114,"Initialization failed: Unknown or invalid Application ID"),
    /**
     * Joins with " => ", e.g. setMessage("x") gives "Initialization failed: Missing required value
     * => x"; building from originMessage keeps repeated calls from stacking.
     */
    INITIALIZE_FAILED_TO_REQUIRED_VALUE(code = 115,message = "Initialization failed: Missing required value") {
        override fun setMessage(msg : String) {
            super.setMessage("$originMessage => $msg")
        }
    },

    /**
     * Joins with " : " instead of " => ".
     */
    INITIALIZE_FAILED_TO_UNTRACKED_ERROR(116,"Initialization failed: unknown error") {
        override fun setMessage(msg : String) {
            super.setMessage("$originMessage : $msg")
        }
    },

    AD_FAILED_TO_NOT_READY_INITIALIZATION(117,"Ad load failed: Is not initialized"),
    AD_FAILED_TO_INVALID_PLACEMENT_ID(118,"Ad load failed: Placement ID is invalidation"),
    AD_FAILED_TO_NO_FILL(119,"Ad load failed: No fill returned from ad"),
    AD_FAILED_TO_MEDIATION_ERROR(120,"Ad load failed: Mediation adapter failed to serve an ad"),
    AD_FAILED_TO_MEDIATION_NO_HIT(121,"Ad load failed: Mediation failed due to request rate"),
    AD_FAILED_TO_MEDIATION_EMPTY(122,"Ad load failed: Mediation list empty"),
    AD_FAILED_TO_NATIVE_MISSING_RESOURCE_IDS(code =123, message =  "Ad load failed: Native required resource ids") {
        override fun setMessage(msg : String) {
            super.setMessage("$originMessage => $msg")
        }
    },
    AD_FAILED_TO_SERVER_ERROR(130,"Ad load failed: server error"),
    AD_FAILED_TO_UNTRACKED_ERROR(150,"Ad load failed: an unknown error") {
        override fun setMessage(msg : String) {
            super.setMessage("$originMessage : $msg")
        }
    },
    ;


    /**
     * Fixed at construction, so the overriding setMessage versions always build on the constructor
     * text.
     */
    val originMessage: String = message

    var message: String = message
        private set

    var domain: String? = domain
        private set

    internal fun setDomain(spot: String) {
        this.domain = spot
    }

    internal open fun setMessage(msg : String) {
        this.message = msg
    }

    companion object {
        /**
         * Returns the class name of the first frame in a new Throwable's stack trace, or "unknown"
         * when the trace is empty.
         */
        internal fun getCallerClassName(): String {
            val stackTrace = Throwable().stackTrace
            return stackTrace.firstOrNull()?.className ?: "unknown"
        }
    }
}
