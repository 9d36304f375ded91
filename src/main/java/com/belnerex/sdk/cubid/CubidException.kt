/*
 * Exception whose message is taken from the given CubidError.
 */
package com.belnerex.sdk.cubid

import com.belnerex.sdk.cubid.util.CubidError

class CubidException(
    private val reason: CubidError
): Exception(reason.message)
