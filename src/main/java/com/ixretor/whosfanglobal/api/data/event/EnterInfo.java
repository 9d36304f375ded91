/*
 * Gson model for one event entry record: which user entered which event, with the email, phone,
 * nation and nickname given, a registration date string and a numeric state.
 */
package com.ixretor.whosfanglobal.api.data.event;

import com.google.gson.annotations.SerializedName;

public class EnterInfo {
    @SerializedName("idx")
    public int idx;
    @SerializedName("event_id")
    public int event_id;
    @SerializedName("user_num")
    public int user_num;
    @SerializedName("email")
    public String email;
    @SerializedName("phone")
    public String phone;
    @SerializedName("nation")
    public String nation;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("rdate")
    public String rdate;
    @SerializedName("state")
    public int state;
}
