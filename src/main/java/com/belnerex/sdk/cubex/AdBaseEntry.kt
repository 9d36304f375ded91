/*
 * Base for entries whose subclasses produce their identifying string.
 */
package com.belnerex.sdk.cubex

/** Ad request settings whose hash names the slot (tag id) and keys the reload throttle. */
abstract class AdBaseEntry {
    abstract fun createUniqueId(): String
}
