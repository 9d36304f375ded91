/*
 * A plain holder of address, latitude and longitude as text. Each field starts as an empty string
 * rather than null, so an unset field reads as empty.
 */
package com.prilatec.sdk.userinfo.entity;

/** Location fields of the user sent with the device information. */
public class UserEntity {
    private String addr = "", latitude = "", longitude = "";
    public String getAddr() { return addr; }
    public void setAddr(String addr) { this.addr = addr; }
    public String getLatitude() { return latitude; }
    public void setLatitude(String latitude) { this.latitude = latitude; }
    public String getLongitude() { return longitude; }
    public void setLongitude(String longitude) { this.longitude = longitude; }
}
