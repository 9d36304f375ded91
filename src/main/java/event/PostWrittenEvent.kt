package event

/** A post was written. */
class PostWrittenEvent
