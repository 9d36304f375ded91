/*
 * Process-wide holder of one token string, which changes only through save and clear.
 */
package com.ixretor.whosfanglobal.api.ixretor.hats

/** The album authentication server's access token, kept for the requests that follow. */
object TokenStore {
    /**
     * Volatile, so a value saved on one thread is seen by readers on others; null until the first
     * save.
     */
    @Volatile var token: String? = null
        private set

    fun save(value: String) { token = value }

    fun clear() { token = null }
}
