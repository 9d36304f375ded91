/*
 * A process-wide holder that stores the token together with its source. trackClientToken,
 * trackAccessToken and setToken each overwrite both values, and reset clears both to null. Java
 * sees the setter of token as assignToken, which avoids a clash with setToken; assigning token
 * that way changes only the token and leaves tokenType as it was.
 */
package com.ixretor.whosfanglobal.api.apiv4

import com.ixretor.whosfanglobal.common.util.AppLogger

/**
 * Holds the token the API calls send (ServiceLocator puts it in the Authorization header): the client
 * token before login, the access token after an SNS login, or the stored login token.
 */
object AnalyticsTracker {
    @JvmStatic
    @set:JvmName("assignToken")
    var token: String? = null

    /** How the current token was obtained: "client", "access" or "stored". */
    var tokenType: String? = null
        private set

    @JvmStatic
    fun setToken(token: String) {
        this.token = token
        tokenType = "stored"
    }

    /**
     * Only logs the current tokenType; it requests nothing.
     */
    fun trackRequest() {
        AppLogger.log("AnalyticsTracker", "token request, current: $tokenType")
    }

    fun trackClientToken(token: String) {
        this.token = token
        tokenType = "client"
    }

    fun trackAccessToken(token: String) {
        this.token = token
        tokenType = "access"
    }

    /** For logs: how the current token was obtained. */
    fun currentState(): String? = tokenType

    @JvmStatic
    fun reset() {
        token = null
        tokenType = null
    }
}
