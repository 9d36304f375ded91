// Stand-in for the Pangle ads SDK (com.bytedance.sdk.openadsdk), which the registry does not serve: only the members the code calls.
package com.bytedance.sdk.openadsdk.api.nativeAd;

import android.view.View;

public class PAGNativeAdData {
    private final View mediaView;
    PAGNativeAdData(View mediaView) { this.mediaView = mediaView; }
    public String getTitle() { return "Pangle native title"; }
    public String getDescription() { return "Pangle native description"; }
    public String getButtonText() { return "Install"; }
    public PAGImageItem getIcon() { return new PAGImageItem(""); }
    public View getMediaView() { return mediaView; }
}
