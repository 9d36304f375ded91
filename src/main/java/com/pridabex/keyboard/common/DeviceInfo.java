/*
 * Wraps the shared AppConfig instance and packs its user id and uuid into a new UserInfo on every
 * call. getIdInfo returns the same thing.
 */
package com.pridabex.keyboard.common;

import android.content.Context;

import data.AppConfig;

/** The account and device ids of this install. */
public class DeviceInfo {
    private final AppConfig config;

    public DeviceInfo(Context context) { config = AppConfig.getInstance(context); }

    public UserInfo getUserInfo() { return new UserInfo(config.getUserId(), config.getUuid()); }

    public UserInfo getIdInfo() { return getUserInfo(); }
}
