// Stand-in for the Vungle SDK 6.x (not served by the registry): only the members the code calls; loads end in no serve (1).
package com.vungle.warren;

public class BannerAdConfig {
    private AdConfig.AdSize size = AdConfig.AdSize.BANNER;
    public void setAdSize(AdConfig.AdSize size) { this.size = size; }
    public AdConfig.AdSize getAdSize() { return size; }
}
