package event

/** Asks the open screens that listen for it to close. */
class FinishEvent

/** A change of content or login state; nextAction names what to do next. */
class ContentEvent @JvmOverloads constructor(val nextAction: String? = null)
