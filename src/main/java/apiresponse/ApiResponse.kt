/*
 * Callers check state before reading result; both stay null until they are filled.
 */
package apiresponse

/** The authentication server's envelope: {"state": "100", "result": ...}; state 100 is accepted. */
class ApiResponse<T> {
    var state: String? = null
    var result: T? = null
}
