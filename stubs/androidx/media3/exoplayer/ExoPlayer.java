// Stand-in for androidx.media3.exoplayer.ExoPlayer (media3 is not served). It decodes and shows nothing: prepare()
// reports READY on the main looper, the position runs on the looper's clock while playWhenReady is set, and ENDED
// follows after the clip's length (DURATION_MS). Listeners get the calls the app's player waits for.
package androidx.media3.exoplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

import androidx.media3.common.Player;
import androidx.media3.common.VideoSize;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

import java.util.ArrayList;
import java.util.List;

public class ExoPlayer implements Player {
    /** Length of every clip this stand-in "plays". */
    public static final long DURATION_MS = 10_000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Player.Listener> listeners = new ArrayList<>();
    private final Runnable end = this::onEnded;
    private MediaSource source;
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private long position;
    private long playingSince = -1;

    private ExoPlayer() {}

    public static final class Builder {
        public Builder(Context context) {}

        /**
         * Ignored; the library's player picks tracks through this selector.
         */
        public Builder setTrackSelector(DefaultTrackSelector trackSelector) { return this; }

        public ExoPlayer build() { return new ExoPlayer(); }
    }

    public void addListener(Player.Listener listener) { listeners.add(listener); }

    /**
     * Ignored, so nothing is drawn, where the library renders video onto this view.
     */
    public void setVideoSurfaceView(SurfaceView surfaceView) {}

    public void setMediaSource(MediaSource mediaSource) { source = mediaSource; }

    public void prepare() {
        if (source == null) return;
        state = STATE_BUFFERING;
        handler.post(() -> {
            if (state != STATE_BUFFERING) return;
            // Always 1280×720 whatever the media, where the library reports the decoded size.
            for (Player.Listener l : new ArrayList<>(listeners)) l.onVideoSizeChanged(new VideoSize(1280, 720));
            state = STATE_READY;
            run();
            report();
        });
    }

    public boolean getPlayWhenReady() { return playWhenReady; }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) return;
        position = getCurrentPosition();
        this.playWhenReady = playWhenReady;
        if (state == STATE_READY) { run(); report(); }
    }

    public void seekTo(long positionMs) {
        position = Math.max(0, Math.min(positionMs, DURATION_MS));
        if (state != STATE_READY) return;
        run();
        for (Player.Listener l : new ArrayList<>(listeners)) l.onSeekProcessed();
        report();
    }

    public long getCurrentPosition() {
        return playingSince < 0 ? position : Math.min(DURATION_MS, position + SystemClock.uptimeMillis() - playingSince);
    }

    public long getDuration() { return DURATION_MS; }

    /**
     * Only 0 or 100; the library reports how much of the media is buffered.
     */
    public int getBufferedPercentage() { return state == STATE_READY ? 100 : 0; }

    public void stop() { halt(STATE_IDLE); }

    public void release() { halt(STATE_IDLE); listeners.clear(); }

    /** Starts or holds the clock as playWhenReady says, and schedules the end. */
    private void run() {
        handler.removeCallbacks(end);
        if (playWhenReady && state == STATE_READY) {
            playingSince = SystemClock.uptimeMillis();
            handler.postDelayed(end, DURATION_MS - position);
        } else {
            playingSince = -1;
        }
    }

    private void onEnded() {
        position = DURATION_MS;
        halt(STATE_ENDED);
        report();
    }

    private void halt(int newState) {
        position = getCurrentPosition();
        playingSince = -1;
        handler.removeCallbacks(end);
        state = newState;
    }

    private void report() {
        for (Player.Listener l : new ArrayList<>(listeners)) l.onPlayerStateChanged(playWhenReady, state);
    }
}
