/*
 * Gives each ad list style an int code. The two UAD styles use the fixed codes 2 and 3; the others
 * take theirs from AdViewType.
 */
package com.belnerex.sdk.greenp.v3;

/**
 * Ad List View Type.
 * @noinspection ALL
 */
public enum ListType {
    NORMAL_LIST(AdViewType.LIST.getTypeValue()),
    NORMAL_FEED(AdViewType.FEED.getTypeValue()),
    UAD_LIST(2),
    UAD_FEED(3);

    private final int value;
    ListType(int adViewType) {
        value = adViewType;
    }

    public final int getTypeValue() {
        return value;
    }
}
