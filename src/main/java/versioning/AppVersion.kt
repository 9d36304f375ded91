/*
 * Parses dotted version strings into numbers and compares them part by part, and holds a
 * three-language notice text.
 */
package versioning

import com.google.gson.annotations.SerializedName

/** A dotted version such as "2.10.3"; missing parts count as 0. An empty version is at least nothing. */
class AppVersion(version: String?) {
    /**
     * Parts that are not numbers are dropped, not set to zero: "2.x.3" becomes [2, 3], and null
     * becomes empty.
     */
    private val parts: List<Int> = version?.split('.')?.mapNotNull { it.trim().toIntOrNull() } ?: emptyList()

    fun isAtLeast(other: AppVersion): Boolean {
        // An empty version is never at least anything, not even another empty version.
        if (parts.isEmpty()) return false
        // Missing parts count as 0. "2.10" against "2.9.5" gives 10 > 9 and so true, while "2.0"
        // against "2" is equal and also true.
        for (i in 0 until maxOf(parts.size, other.parts.size)) {
            val a = parts.getOrElse(i) { 0 }
            val b = other.parts.getOrElse(i) { 0 }
            if (a != b) return a > b
        }
        return true
    }
}

/** A notice text in the three app languages. */
class VersionText {
    @SerializedName("ko") var ko: String? = null
    @SerializedName("es") var es: String? = null
    @SerializedName("en") var en: String? = null
}
