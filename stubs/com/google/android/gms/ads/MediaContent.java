// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which the registry does not serve: only the members the adsu wrapper calls.
package com.google.android.gms.ads;

public class MediaContent {
    private final VideoController controller = new VideoController();
    public VideoController getVideoController() { return controller; }
    public boolean hasVideoContent() { return false; }
}
