/*
 * Models clickable events as a closed set of Serializable subclasses, each carrying a title and
 * icon URL. Each subclass fixes its LinkType through the constructor, so callers can branch on
 * either eventType or the subclass.
 */
package com.belnerex.sdk.greenp.v3

sealed class GreenPEvent(
    val eventType : LinkType
) : java.io.Serializable {
    abstract val title: String
    abstract val iconUrl: String

    data class CheckJoinOutLandingEvent(override val title: String, override val iconUrl: String, val joinCheckUrl: String) : GreenPEvent(LinkType.JOIN_CHECK_OUT_LINK)
    data class InAppLandingEvent(override val title: String, override val iconUrl: String, val landingUrl: String) : GreenPEvent(LinkType.IN_LINK)
    data class OutLandingEvent(override val title: String, override val iconUrl: String, val landingUrl: String) : GreenPEvent(LinkType.OUT_LINK)
    /**
     * Attendance and etc events both map to LinkType.DEFAULT, so eventType alone cannot tell them
     * apart.
     */
    data class GreenPAttendanceEvent(override val title: String, override val iconUrl: String, val currentCount: Int, val canAttendance: Boolean) : GreenPEvent(LinkType.DEFAULT)
    data class EtcEvent(override val title: String, override val iconUrl: String) : GreenPEvent(LinkType.DEFAULT)
}
