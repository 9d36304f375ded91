// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which the registry does not serve: only the members the adsu wrapper calls.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50), LARGE_BANNER = new AdSize(320, 100), MEDIUM_RECTANGLE = new AdSize(300, 250);
    public final int width, height;
    public AdSize(int width, int height) { this.width = width; this.height = height; }
}
