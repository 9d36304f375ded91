/*
 * A plain row holder: every field is nullable and starts null, so list code must handle rows with
 * parts missing.
 */
package model

/**
 * A vote list row built from EventData; statusCode 0 = ongoing, 1 = ended, 2 = prearranged.
 */
class EventItem {
    var idx: Int? = null
    var thumbnailUrl: String? = null
    var title: String? = null
    var period: String? = null
    var statusCode: Int? = null
    var content: String? = null
    var description: String? = null
    var notice: String? = null
}
