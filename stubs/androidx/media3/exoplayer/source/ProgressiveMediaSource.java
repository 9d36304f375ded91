// Stand-in for androidx.media3.exoplayer.source.ProgressiveMediaSource (media3 is not served): holds the media item.
package androidx.media3.exoplayer.source;

import androidx.media3.common.MediaItem;
import androidx.media3.datasource.DefaultDataSourceFactory;

public final class ProgressiveMediaSource implements MediaSource {
    private final MediaItem item;

    private ProgressiveMediaSource(MediaItem item) { this.item = item; }

    @Override
    public MediaItem getMediaItem() { return item; }

    public static final class Factory {
        /**
         * The data source factory is ignored; media3 loads the media through it.
         */
        public Factory(DefaultDataSourceFactory dataSourceFactory) {}

        public ProgressiveMediaSource createMediaSource(MediaItem mediaItem) { return new ProgressiveMediaSource(mediaItem); }
    }
}
