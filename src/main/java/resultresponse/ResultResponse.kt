/*
 * Gson-mapped wrapper that holds one nullable result field.
 */
package resultresponse

import com.google.gson.annotations.SerializedName

/** The metadata server's wrapper: {"result": ...}. */
class ResultResponse<T> {
    @SerializedName("result") var result: T? = null
}
