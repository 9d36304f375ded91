// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which the registry does not serve: only the members the adsu wrapper calls.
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
