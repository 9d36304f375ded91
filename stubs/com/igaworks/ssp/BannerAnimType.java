// Stand-in for the AdPopcorn SSP SDK (com.igaworks.ssp), which the registry does not serve: only the members the Cocos2d-x plugin calls.
package com.igaworks.ssp;

public enum BannerAnimType {
    NONE(0), FADE_IN(1), SLIDE_LEFT(2), SLIDE_RIGHT(3), TOP_SLIDE(4), BOTTOM_SLIDE(5), CIRCLE(6);
    private final int value;
    BannerAnimType(int value) { this.value = value; }
    public int getValue() { return value; }
}
