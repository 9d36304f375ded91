/*
 * Holds the list query; orderBy starts at "ongoing" and the other two filters start unset.
 */
package model

/**
 * The vote list filter: status (path of v4/event/list), event type and ticket product.
 */
class EventFilter {
    var orderBy: String = "ongoing"
    var eventType: String? = null
    var productIdx: Int? = null
}
