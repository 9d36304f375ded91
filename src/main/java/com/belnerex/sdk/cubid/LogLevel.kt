/*
 * Debug, info and checked levels with their bracketed tags.
 */
package com.belnerex.sdk.cubid

/** Level tag printed in front of each tracer-mode log line. */
enum class LogLevel(val raw: String) {
    DEBUG("[D]"),
    INFO("[I]"),
    CHECKED("[C]")
}
