/*
 * Both arguments may be null, so implementers must handle a missing category or position.
 */
package callback

/**
 * A vote list row reports its category and position before the list opens it.
 */
interface VoteCategoryListener {
    fun onCategoryChanged(category: String?, position: Int?)
}
