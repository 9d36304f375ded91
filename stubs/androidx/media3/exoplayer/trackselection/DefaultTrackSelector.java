// Stand-in for androidx.media3.exoplayer.trackselection.DefaultTrackSelector (media3 is not served).
package androidx.media3.exoplayer.trackselection;

import android.content.Context;

public class DefaultTrackSelector {
    public DefaultTrackSelector(Context context) {}
}
