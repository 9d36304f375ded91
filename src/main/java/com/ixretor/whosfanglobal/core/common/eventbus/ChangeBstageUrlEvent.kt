/*
 * Immutable event carrying a URL string; equality and hashing depend only on that value.
 */
package com.ixretor.whosfanglobal.core.common.eventbus

data class ChangeBstageUrlEvent(val url: String)
