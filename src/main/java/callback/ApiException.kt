package callback

/** The server answered with an HTTP error status. */
class ApiException(val status: Int) : Exception("HTTP $status")
