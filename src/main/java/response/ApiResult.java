/*
 * Gson-mapped envelope of the content API with public fields; only code "100" makes isSuccess
 * true.
 */
package response;

import com.google.gson.annotations.SerializedName;

/** The envelope of the content API: {"code":"100", "message", "data"}; code 100 is success. */
public class ApiResult<T> {
    @SerializedName("code") public String code;
    @SerializedName("message") public String message;
    @SerializedName("data") public T data;

    public boolean isSuccess() {
        // Calling equals on the literal keeps a missing code from throwing; it simply gives false.
        return "100".equals(code);
    }
}
