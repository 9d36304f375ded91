// Stand-in for Google Mobile Ads SDK (play-services-ads, not served by the registry): only the members the code calls.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.widget.FrameLayout;
import com.google.android.gms.ads.MediaContent;

public class MediaView extends FrameLayout {
    private MediaContent content;
    public MediaView(Context context) { super(context); }
    public void setMediaContent(MediaContent c) { content = c; }
    public MediaContent getMediaContent() { return content; }
}
