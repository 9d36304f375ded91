/*
 * Maps server status codes to attendance outcomes, and each constant carries a mutable success
 * flag that starts true for the two success constants and false for the rest.
 */
package com.belnerex.sdk.greenp.v3

enum class AttendanceStatus(
    private val status: String
) {
    DAILY_ALLOW("succ_day") {
        private var isSuccess = true

        override fun isSuccess(): Boolean {
            return isSuccess
        }

        override fun setSuccess(isSuccess: Boolean) {
            this.isSuccess = isSuccess
        }
    },
    REWARD_COMPLETE("succ_bonus") {
        private var isSuccess = true

        override fun isSuccess(): Boolean {
            return isSuccess
        }

        override fun setSuccess(isSuccess: Boolean) {
            this.isSuccess = isSuccess
        }
    },
    DAILY_REJECT("fail_day"),
    MONTHLY_REJECT("fail_month"),
    UNKNOWN("");

    /**
     * Enum constants are process-wide singletons, so setSuccess changes the flag seen by every
     * holder of that constant.
     */
    private var isSuccess = false

    open fun isSuccess(): Boolean {
        return isSuccess
    }

    open fun setSuccess(isSuccess: Boolean) {
        this.isSuccess = isSuccess
    }

    companion object {

        /**
         * Linear scan comparing the code exactly; anything that matches no constant returns
         * UNKNOWN.
         */
        fun fromStatus(status: String): AttendanceStatus {
            for (value in values()) {
                if (value.status == status) {
                    return value
                }
            }

            return UNKNOWN
        }
    }
}
