// Stand-in for the Kakao SDK (com.kakao.sdk:v2-auth), not served by the registry: the token a login hands back.
package com.kakao.sdk.auth.model

/**
 * Only the access token is kept; the Kakao SDK's token also carries a refresh token and expiry
 * times.
 */
class OAuthToken(val accessToken: String)
