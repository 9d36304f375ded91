// Stand-in for the Pangle ads SDK (com.bytedance.sdk.openadsdk), which the registry does not serve: only the members the code calls.
package com.bytedance.sdk.openadsdk.api.nativeAd;

import android.view.View;

public class PAGNativeAdData {
    private final View mediaView;
    PAGNativeAdData(View mediaView) { this.mediaView = mediaView; }
    /**
     * The title, description and button text are fixed strings, not the ad's own.
     */
    public String getTitle() { return "Pangle native title"; }
    public String getDescription() { return "Pangle native description"; }
    public String getButtonText() { return "Install"; }
    /** The icon on the media host of the system property pangle.media.url (default http://127.0.0.1, where nothing answers
     *  and the image load fails in the loader's own error path). */
    public PAGImageItem getIcon() { return new PAGImageItem(System.getProperty("pangle.media.url", "http://127.0.0.1") + "/media/pangle_icon.png"); }
    public View getMediaView() { return mediaView; }
}
