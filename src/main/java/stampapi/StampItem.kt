/*
 * Gson-mapped stamp log entry; value is 0 when absent, and the text fields stay null.
 */
package stampapi

import com.google.gson.annotations.SerializedName

/** One stamp the user earned (v4/stamp/user/log): its number within its type, what earned it, and when (UTC). */
class StampItem {
    /**
     * Per the class note, this is the stamp's number within its type.
     */
    @SerializedName("value") var value: Int = 0
    @SerializedName("information") var information: String? = null
    @SerializedName("regDate") var regDate: String? = null
}
