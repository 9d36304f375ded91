/*
 * Each call resolves OAuthApi through ServiceLocator when it runs, and any null argument becomes
 * an empty string, so the API is never given null.
 */
package com.ixretor.whosfanglobal.api.apiv4.oauth

import com.google.gson.annotations.SerializedName
import network.ServiceLocator

class OAuthToken {
    @SerializedName("token") var token: String? = null
}

/**
 * A second name for OAuthToken; both names refer to the same class.
 */
typealias OAuthTokenResponse = OAuthToken

/** The token calls of OAuthApi. */
class OAuthService {
    private val api: OAuthApi get() = ServiceLocator.getService(OAuthApi::class.java)

    suspend fun getClientToken() = api.getClientToken()
    suspend fun getSNSToken(joinType: String?, snsIdx: String?) = api.getSNSToken(joinType ?: "", snsIdx ?: "")
    suspend fun requestToken(code: String?) = api.requestToken(code = code ?: "")
    suspend fun logout(token: String?) = api.logout(token ?: "")
}
