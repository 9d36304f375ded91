/*
 * Immutable event carrying a path string; equality and hashing depend only on that value.
 */
package com.ixretor.whosfanglobal.core.common.eventbus

data class ChangeBstagePathEvent(val path: String)
