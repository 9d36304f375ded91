// Stand-in for Google Mobile Ads SDK (play-services-ads, not served by the registry): only the members the code calls.
package com.google.android.gms.ads;

public final class VideoController {
    public boolean hasVideoContent() { return false; }
    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {}
    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {}
    }
}
