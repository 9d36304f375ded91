/*
 * Event classes passed between screens. Most carry no data and act only by their type.
 */
package event

/** Asks the open screens that listen for it to close. */
class FinishEvent

/** A change of content or login state; nextAction names what to do next. */
class ContentEvent @JvmOverloads constructor(val nextAction: String? = null)

/** Asks the shown lists to load again. */
class RefreshEvent

/** A choice made in a chooser dialog, by its shown title. */
class ChooserSelectedEvent {
    /**
     * Null unless the sender sets it, so receivers must allow for a missing title.
     */
    var title: String? = null
}

/** A dialog that others wait for was closed. */
class DismissEvent

/** A comment was written (null: reload the comments). */
class CommentEvent(@JvmField val comment: com.ixretor.whosfanglobal.api.data.content.Comment?)
