// Stand-in for the AdPopcorn SSP SDK (com.igaworks.ssp), which the registry does not serve: only the members the Cocos2d-x plugin calls.
package com.igaworks.ssp;

public enum AdSize {
    BANNER_320x50(0), BANNER_300x250(1);
    private final int value;
    AdSize(int value) { this.value = value; }
    public int getValue() { return value; }
}
