// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which the registry does not serve: only the members the adsu wrapper calls.
package com.google.android.gms.ads;

public class VideoController {
    private VideoLifecycleCallbacks callbacks;
    public VideoLifecycleCallbacks getVideoLifecycleCallbacks() { return callbacks; }
    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks c) { callbacks = c; }
    public abstract static class VideoLifecycleCallbacks { public void onVideoEnd() {} }
}
