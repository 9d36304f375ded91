/*
 * Callback with a success path, a server error-code path and an exception path.
 */
package com.belnerex.sdk.greenp.v3

/** Result of a Greenp server call: success, a server-reported error code, or a thrown error. */
interface AdCallback {
    fun onSuccess()
    fun onFail(error: ErrorCode)
    fun onError(throwable: Throwable)
}
