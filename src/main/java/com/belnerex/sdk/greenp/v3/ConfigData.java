/*
 * Mutable holder for configuration data: a two-level string-keyed menu map ending in
 * SubCategoryData, a map from strings to string sets, a SystemInfo and a SettingData, each with a
 * plain getter and setter.
 */
package com.belnerex.sdk.greenp.v3;

import java.util.Map;
import java.util.Set;

public final class ConfigData {
    /**
     * Every field stays null until its setter is called, and getters return the stored object
     * itself, so callers share and can change the same map.
     */
    private Map<String, Map<String, SubCategoryData>> menuData;
    private Map<String, Set<String>> menuKeyData;

    private SystemInfo settingInfo;

    private SettingData wallData;

    public final Map<String, Map<String, SubCategoryData>> getMenuData() {
        return this.menuData;
    }

    public final Map<String, Set<String>> getMenuKeyData() {
        return this.menuKeyData;
    }

    public final SystemInfo getSettingInfo() {
        return this.settingInfo;
    }

    public final SettingData getWallData() {
        return this.wallData;
    }

    public final void setMenuData(Map<String, Map<String, SubCategoryData>> map) {
        this.menuData = map;
    }

    public final void setMenuKeyData(Map<String, Set<String>> map) {
        this.menuKeyData = map;
    }

    public final void setSettingInfo(SystemInfo systemInfo) {
        this.settingInfo = systemInfo;
    }

    public final void setWallData(SettingData settingData) {
        this.wallData = settingData;
    }
}
