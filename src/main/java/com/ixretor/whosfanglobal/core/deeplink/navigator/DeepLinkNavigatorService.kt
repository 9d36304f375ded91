/*
 * A single-method contract: navigate opens the screen its implementer is built for.
 */
package com.ixretor.whosfanglobal.core.deeplink.navigator

/** A navigator that opens the screen of its deep link. */
interface DeepLinkNavigatorService {
    fun navigate()
}
