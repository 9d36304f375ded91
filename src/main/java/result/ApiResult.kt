/*
 * Sealed outcome type: Success carries typed data, and the other cases carry untyped details under
 * the Nothing type.
 */
package result

/** Result of a repository call as the view models read it. */
sealed class ApiResult<out T> {
    data class Success<out T>(val data: T) : ApiResult<T>()
    data class Error(val data: Any? = null) : ApiResult<Nothing>()
    data class Failure(val cause: Any? = null) : ApiResult<Nothing>()
    /** The server answered with a result code other than 100. */
    data class General(val code: String?) : ApiResult<Nothing>()
    /** Waiting in the server queue; data is the queue state. */
    data class Loading(val data: Any? = null) : ApiResult<Nothing>()
}
