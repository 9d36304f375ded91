// Stand-in for androidx.media3.exoplayer.video.VideoRendererEventListener (media3 is not served).
package androidx.media3.exoplayer.video;

import androidx.media3.common.VideoSize;

public interface VideoRendererEventListener {
    default void onVideoSizeChanged(VideoSize videoSize) {}
}
