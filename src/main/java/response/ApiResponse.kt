/*
 * Gson-mapped response envelope with a nullable payload, and a marker interface that lets the
 * queue check recognise such bodies.
 */
package response

import com.google.gson.annotations.SerializedName

/** Marks a response body that the queue check can read (BaseRepository.checkIsInQueue). */
interface ResponseTypeMarker<T>

/**
 * The V4 envelope: {"code":"100", "message", "resultCode", "data"}. Code 100 is success.
 */
open class ApiResponse<T> : ResponseTypeMarker<T> {
    @SerializedName("code") var code: String? = null
    @SerializedName("message") var message: String? = null
    @SerializedName("resultCode") var resultCode: String? = null
    @SerializedName("data") var data: T? = null

    /**
     * Only the exact string "100" counts; a code such as "200" leaves both isSuccess and isError
     * false.
     */
    val isSuccess: Boolean
        get() = code == "100"

    /** An answer without a code is a broken one. */
    val isError: Boolean
        get() = code == null
}
