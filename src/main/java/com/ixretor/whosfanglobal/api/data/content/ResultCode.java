/*
 * Gson model holding one response's result string, empty until filled.
 */
package com.ixretor.whosfanglobal.api.data.content;

import com.google.gson.annotations.SerializedName;

public class ResultCode {
    @SerializedName("result")
    public String result = "";
}
