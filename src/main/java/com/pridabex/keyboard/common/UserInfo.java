/*
 * Holds a user id and a device id that cannot change after construction. getId returns the device
 * id, the same value as getDeviceId.
 */
package com.pridabex.keyboard.common;

/** The user and device the theme calls run for. */
public class UserInfo {
    private final String userId, deviceId;

    public UserInfo(String userId, String deviceId) { this.userId = userId; this.deviceId = deviceId; }

    public String getUserId() { return userId; }
    public String getDeviceId() { return deviceId; }
    public String getId() { return deviceId; }
}
