/*
 * Gson model of a linked item with index, code, URL and title; schedules reference it.
 */
package com.ixretor.whosfanglobal.api.data.star;

import com.google.gson.annotations.SerializedName;

public class EventType {
    @SerializedName("idx")
    public int idx;
    @SerializedName("code")
    public String code;
    @SerializedName("url")
    public String url;
    @SerializedName("title")
    public String title;
}
