/*
 * Receives the initialization outcome: success, or failure with a reason message.
 */
package com.belnerex.sdk.cubex

public interface CubeXInitializeListener {
    public fun onSuccess()
    public fun onFailed(message: String)
}
