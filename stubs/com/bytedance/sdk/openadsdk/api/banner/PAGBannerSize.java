// Stand-in for the Pangle ads SDK (com.bytedance.sdk.openadsdk), which the registry does not serve: only the members the code calls.
package com.bytedance.sdk.openadsdk.api.banner;

public class PAGBannerSize {
    public static final PAGBannerSize BANNER_W_320_H_50 = new PAGBannerSize(320, 50), BANNER_W_300_H_250 = new PAGBannerSize(300, 250);
    public final int width, height;
    public PAGBannerSize(int width, int height) { this.width = width; this.height = height; }
}
