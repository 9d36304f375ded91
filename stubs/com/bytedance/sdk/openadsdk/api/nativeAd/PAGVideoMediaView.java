// Stand-in for the Pangle SDK (PAG API; not served by the registry): only the members the code calls; loads end in no fill (20001).
package com.bytedance.sdk.openadsdk.api.nativeAd;

import android.content.Context;
import android.widget.FrameLayout;

public class PAGVideoMediaView extends FrameLayout {
    public PAGVideoMediaView(Context context) { super(context); }
    public void setVideoAdListener(PAGVideoAdListener listener) {}
}
