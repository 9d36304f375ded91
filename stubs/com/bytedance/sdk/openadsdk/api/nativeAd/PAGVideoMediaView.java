// Stand-in for the Pangle ads SDK (com.bytedance.sdk.openadsdk), which the registry does not serve: only the members the code calls.
package com.bytedance.sdk.openadsdk.api.nativeAd;

import android.content.Context;
import android.widget.FrameLayout;

public class PAGVideoMediaView extends FrameLayout {
    public PAGVideoMediaView(Context context) { super(context); }
    /**
     * The listener is dropped, so no video event ever arrives.
     */
    public void setVideoAdListener(PAGVideoAdListener listener) {}
}
