// Stand-in for Google Mobile Ads SDK (play-services-ads, not served by the registry): only the members the code calls.
package com.google.android.gms.ads;

public class MediaContent {
    private final VideoController controller = new VideoController();
    public VideoController getVideoController() { return controller; }
    /**
     * Always false in this stub, while the SDK reports whether the ad holds video.
     */
    public boolean hasVideoContent() { return false; }
}
