/*
 * Callbacks for playback of a VideoItem: prepare, seek, start, pause, buffering percent,
 * completion and finish. The item passed to onVideoError may be null, and onVideoPlayLogged
 * receives a count.
 */
package com.ixretor.whosfanglobal.core.common.util.player;

import androidx.annotation.Nullable;

public interface VideoPlayListener {
    void onVideoPrepare();
    void onVideoItemPrepared(VideoItem item);
    void onVideoItemSeekCompleted(VideoItem item);
    void onVideoItemStarted(VideoItem item);
    void onVideoItemPaused(VideoItem item);
    void onVideoItemCompleted(VideoItem item);
    void onVideoItemBufferingUpdate(VideoItem item, int percent);
    void onVideoError(@Nullable VideoItem item, VideoError error);
    void onVideoFinish();
    void onVideoPlayLogged(int count);
}
