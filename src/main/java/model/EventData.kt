/*
 * Every field is nullable except category, which defaults to an empty string. EventStatus groups
 * the period, state and notice texts.
 */
package model

/**
 * One event of GET v4/event/list: the list row's texts and its status block.
 */
class EventData {
    var idx: Int? = null
    var category: String = ""
    var title: String? = null
    var content: String? = null
    var description: String? = null
    var eventStatus: EventStatus? = null

    class EventStatus {
        var period: String? = null
        var state: String? = null
        var notice: String? = null
    }
}
