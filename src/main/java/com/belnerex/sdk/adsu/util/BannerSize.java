/*
 * Lists three banner dimensions, each carrying a width-by-height label that getValue returns.
 */
package com.belnerex.sdk.adsu.util;

/**
 * 배너 타입
 */
public enum BannerSize {
    SIZE_320X50("320X50")
    ,SIZE_300X250("300X250")
    ,SIZE_320X100("320X100");

    private String size;

    BannerSize(String size) {
        this.size = size;
    }

    public String getValue() {
        return size;
    }
}
