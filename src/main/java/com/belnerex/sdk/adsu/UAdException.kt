/*
 * Exception whose message is taken from the given ErrorCode's message.
 */
package com.belnerex.sdk.adsu

import com.belnerex.sdk.adsu.model.ErrorCode

class UAdException(reason: ErrorCode) : Exception(reason.message)
