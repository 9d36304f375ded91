// Stand-in for the Unity Ads SDK (not served by the registry): only the members the code calls; loads end in no fill.
package com.unity3d.services.banners;

public class UnityBannerSize {
    /**
     * Width and height are dropped here, whereas Unity's UnityBannerSize keeps them for its
     * getters.
     */
    public UnityBannerSize(int width, int height) {}
}
