/*
 * Gson writes this body from the private fields under their @SerializedName keys, so renaming a
 * Java field does not change the JSON. There are only setters, and any field not set stays null;
 * with Gson's default settings, null fields are left out of the JSON.
 */
package com.ixretor.whosfanglobal.api.apiv4;

import com.google.gson.annotations.SerializedName;

/** Body of PUT v4/user/join. */
public class JoinRequest {
    @SerializedName("joinType") private String joinType;
    @SerializedName("accessToken") private String accessToken;
    @SerializedName("birthDate") private String birthDate;
    @SerializedName("gender") private String gender;
    @SerializedName("userName") private String userName;
    @SerializedName("snsId") private String snsId;
    @SerializedName("deviceModel") private String deviceModel;
    @SerializedName("language") private String language;
    /**
     * This is a boxed Integer rather than int, so an offset that was never set stays null instead
     * of being sent as 0.
     */
    @SerializedName("timeZoneOffset") private Integer timeZoneOffset;
    @SerializedName("advertisingId") private String advertisingId;

    public void setJoinType(String joinType) { this.joinType = joinType; }
    public void setAccessToken(String accessToken) { this.accessToken = accessToken; }
    public void setBirthDate(String birthDate) { this.birthDate = birthDate; }
    public void setGender(String gender) { this.gender = gender; }
    public void setUserName(String userName) { this.userName = userName; }
    public void setSnsId(String snsId) { this.snsId = snsId; }
    public void setDeviceModel(String deviceModel) { this.deviceModel = deviceModel; }
    public void setLanguage(String language) { this.language = language; }
    public void setTimeZoneOffset(Integer timeZoneOffset) { this.timeZoneOffset = timeZoneOffset; }
    public void setAdvertisingId(String advertisingId) { this.advertisingId = advertisingId; }
}
