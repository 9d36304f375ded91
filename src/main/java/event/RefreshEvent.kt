package event

/** Asks the open screens to load their content again. */
class RefreshEvent
