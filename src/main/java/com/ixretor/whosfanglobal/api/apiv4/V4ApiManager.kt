/*
 * The only effect of prepare is what ServiceLocator.getService does when asked for OAuthApi; the
 * returned service is discarded.
 */
package com.ixretor.whosfanglobal.api.apiv4

import com.ixretor.whosfanglobal.api.apiv4.oauth.OAuthApi
import network.ServiceLocator

/** The V4 API of the app's own server. */
object V4ApiManager {
    /** Builds the V4 services for the current base URL before a login sends its first call. */
    @JvmStatic
    fun prepare() {
        ServiceLocator.getService(OAuthApi::class.java)
    }
}
