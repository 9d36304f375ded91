/*
 * Wraps an AdErrorReason as an exception carrying that reason's message.
 */
package com.belnerex.sdk.cubex

internal class AdException(reason: AdErrorReason) : Exception(reason.message)
