// Stand-in for androidx.media3.common.Player (media3 is not served): the states and the listener the app's player
// overrides (all with empty defaults).
package androidx.media3.common;

public interface Player {
    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    interface Listener {
        default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {}
        default void onPlayerError(PlaybackException error) {}
        default void onSeekProcessed() {}
        default void onVideoSizeChanged(VideoSize videoSize) {}
        default void onRenderedFirstFrame() {}
        default void onSurfaceSizeChanged(int width, int height) {}
        default void onLoadingChanged(boolean isLoading) {}
        default void onPositionDiscontinuity(int reason) {}
        default void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {}
        default void onTimelineChanged(Timeline timeline, int reason) {}
        default void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {}
        default void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {}
        default void onRepeatModeChanged(int repeatMode) {}
    }
}
