/*
 * Hosts one VideoPlayer inside a bound service and passes its events on to registered listeners.
 * Callers bind through LocalBinder and call setVideo to supply the video and container. They then
 * call startPlayback or resumePlayback, which builds the player from those stored values, so
 * setVideo must come first. The service registers itself as the player's PlaybackListener and
 * StatusListener and forwards each callback. It requests audio focus when non-ad media starts or
 * resumes. It blocks or pauses playback on a mobile network unless the mobile_network_allow
 * preference is on.
 */
package com.ixretor.whosfanglobal.common.util.player;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.IBinder;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.ixretor.whosfanglobal.api.data.content.VideoInfo;
import com.ixretor.whosfanglobal.api.data.user.StampAlert;
import com.ixretor.whosfanglobal.common.util.NetworkUtils;
import com.ixretor.whosfanglobal.global.AppPreferences;

import videoad.AdMediaItem;
import videoplayer.MediaItem;
import videoplayer.PlaybackListener;
import videoplayer.StatusListener;
import videoplayer.VideoPlayer;

import java.lang.ref.WeakReference;
import java.util.Vector;

/**
 * Service that performs video playback through {@link VideoPlayer}.
 * The user of the service sets the {@link VideoInfo} and the container {@link ViewGroup}
 * through {@link #setVideo(VideoInfo, ViewGroup, boolean)}.
 */
public class PlaybackService extends Service implements PlaybackListener, StatusListener {
    /**
     * Listens for connectivity broadcasts and pauses the service's player when a mobile network
     * appears while mobile playback is disallowed. The weak reference does not keep the service
     * reachable.
     */
    static class ConnectivityReceiver extends BroadcastReceiver {

        WeakReference<PlaybackService> serviceRef;

        ConnectivityReceiver(PlaybackService service) {
            serviceRef = new WeakReference<>(service);
        }

        public static IntentFilter connectivityIntentFilter() {
            return new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any other action delivered to the receiver is ignored.
            if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()))
                return;

            AppPreferences appPrefs = AppPreferences.getInstance(context);
            boolean isNetworkConnected = NetworkUtils.isMobileNetwork(context);
            boolean mobileAllowed = appPrefs.getBoolean("mobile_network_allow", false);

            if (isNetworkConnected && !mobileAllowed) {
                PlaybackService service = this.serviceRef.get();
                // There is nothing to pause when the service is gone or no player exists yet.
                if (service == null || !service.hasPlayer())
                    return;

                // Clears play-when-ready as well as pausing, then reports NETWORK_WIFI_ONLY to
                // every listener with a null media item.
                service.setPlayWhenReady(false);
                service.pausePlayback();
                service.onError(null, VideoError.NETWORK_WIFI_ONLY);
            }

        }
    }

    public class LocalBinder extends Binder {
        public PlaybackService getService() {
            return PlaybackService.this;
        }
    }

    private ConnectivityReceiver connectivityReceiver;

    private VideoPlayer player;
    private ViewGroup playerContainer;

    private VideoInfo videoInfo;
    private final IBinder binder = new LocalBinder();

    /**
     * Listeners receive each forwarded player event in registration order. A listener added twice
     * is called twice.
     */
    private Vector<PlaybackListener> listeners = new Vector<>();

    private StatusListener statusListener;
    /**
     * Passed to the player when it is built, and reapplied when startPlayback finds an existing
     * player.
     */
    private boolean autoPlay = true;

    private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {

        @Override
        public void onAudioFocusChange(int focusChange) {
            // Only transient and permanent loss pause playback; any other focus change leaves it
            // as it is.
            boolean shouldPause = focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT || focusChange == AudioManager.AUDIOFOCUS_LOSS;

            if (shouldPause)
                setPlayWhenReady(false);
        }
    };

    public static Intent createIntent(Context context) {
        return new Intent(context, PlaybackService.class);
    }

    public static int requestAudioFocus(Context context, AudioManager.OnAudioFocusChangeListener listener) {
        AudioManager audioManager = (AudioManager) context.getSystemService(AUDIO_SERVICE);
        // Returns 0, the value of AUDIOFOCUS_REQUEST_FAILED, when no audio manager is available.
        if (audioManager == null)
            return 0;

        return audioManager.requestAudioFocus(listener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    /**
     * Add callback listener for playback events.
     * @param listener Callback.
     */
    public void addListener(PlaybackListener listener) {
        this.listeners.add(listener);
    }

    public int getCurrentPosition() {
        // Returns 0 when no player exists.
        return player != null ? player.getPosition() : 0;
    }

    public MediaItem getCurrentMedia() {
        return player != null ? player.getMedia() : null;
    }

    public boolean hasPlayer() {
        return player != null;
    }

    public void setPlayWhenReady(boolean yes) {
        if (player != null)
            player.setPlayWhenReady(yes);
    }

    public void startPlayback(int seekPosition) {
        boolean mobileAllowed = AppPreferences.getInstance(this).getBoolean("mobile_network_allow", false);
        boolean isNetworkConnected = NetworkUtils.isMobileNetwork(this);

        // On a mobile network without the user's permission, the player is neither built nor
        // touched, and NETWORK_WIFI_ONLY is reported instead.
        if (!mobileAllowed && isNetworkConnected) {
            onError(null, VideoError.NETWORK_WIFI_ONLY);
            return;
        }

        // An existing player only receives the current autoPlay. seekPosition is not applied here,
        // so moving it needs seekTo.
        if (player != null) {
            player.setAutoPlay(autoPlay);
            return;
        }

        // Listeners hear onPrepared before the player is constructed. The new player is then wired
        // to this service and started at seekPosition.
        onPrepared();
        player = new VideoPlayer(this, playerContainer, videoInfo, autoPlay);
        player.addListener(this);
        player.setStatusListener(this);
        player.startAt(seekPosition);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The connectivity receiver stays registered for the service's whole lifetime, not only
        // while a player exists.
        registerConnectivityReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releasePlayer(); // release the player.
        // Gives up the focus requested with audioFocusListener, then drops the stored references
        // and listeners so no further events reach them.
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (audioManager != null)
            audioManager.abandonAudioFocus(audioFocusListener);
        playerContainer = null;
        videoInfo = null;
        listeners.clear();
        unregisterConnectivityReceiver();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    private void registerConnectivityReceiver() {
        // The guard prevents registering a second receiver.
        if (connectivityReceiver != null)
            return;

        connectivityReceiver = new ConnectivityReceiver(this);
        registerReceiver(connectivityReceiver, ConnectivityReceiver.connectivityIntentFilter());
    }

    public void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public void removeListener(PlaybackListener listener) {
        listeners.remove(listener);
    }

    public boolean seekTo(int seekPosition) {
        if (player != null) {
            // Clamps the position into 0..duration. With a duration of 60000, -500 becomes 0 and
            // 70000 becomes 60000. The method returns false when no player exists.
            if (seekPosition < 0) {
                seekPosition = 0;
            } else if (seekPosition > player.getDuration()) {
                seekPosition = player.getDuration();
            }

            return player.seek(seekPosition);
        }
        return false;
    }

    public void setStatusListener(StatusListener statusListener) {
        this.statusListener = statusListener;
    }

    public void setVideo(VideoInfo info, ViewGroup playerContainer, boolean autoPlay) {
        // A different content code releases the current player, so the next startPlayback builds
        // one for the new video. The same code keeps the running player and only updates the
        // stored fields.
        if (videoInfo != null && videoInfo.getContentCode() != info.getContentCode()) {
            releasePlayer();
        }

        videoInfo       = info;
        this.playerContainer  = playerContainer;
        this.autoPlay = autoPlay;
    }

    public void resumePlayback() {
        if (player != null) {
            // Without a player, resuming starts from position 0 and goes through the network check
            // in startPlayback.
            player.resume();
        } else {
            startPlayback(0);
        }
    }

    public void pausePlayback() {
        if (player != null) {
            player.pause();
        }
    }

    private void unregisterConnectivityReceiver() {
        // Does nothing when no receiver is registered.
        if (connectivityReceiver !=null) {
            unregisterReceiver(connectivityReceiver);
            connectivityReceiver = null;
        }
    }

    @Override
    public void onPrepared() {
        for (PlaybackListener listener : listeners) {
            listener.onPrepared();
        }
    }

    @Override
    public void onStampAlert(StampAlert alert) {
        // Stamp alerts go only to the single status listener, never to the playback listeners.
        if (statusListener != null)
            statusListener.onStampAlert(alert);
    }

    @Override
    public void onMediaStarted(MediaItem mediaItem) {
        for (PlaybackListener listener : listeners) {
            listener.onMediaStarted(mediaItem);
        }

        // Request audio focus for non-ad media.
        if (mediaItem != null && !(mediaItem instanceof AdMediaItem))
            requestAudioFocus(this, audioFocusListener);
    }

    @Override
    public void onMediaPaused(MediaItem mediaItem) {
        for (PlaybackListener listener : listeners) {
            listener.onMediaPaused(mediaItem);
        }
    }

    @Override
    public void onMediaStopped(MediaItem mediaItem) {
        for (PlaybackListener listener : listeners) {
            listener.onMediaStopped(mediaItem);
        }
    }

    @Override
    public void onMediaChanged(MediaItem mediaItem) {
        for (PlaybackListener listener : listeners) {
            listener.onMediaChanged(mediaItem);
        }
    }

    @Override
    public void onMediaProgress(MediaItem mediaItem, int position) {
        for (PlaybackListener listener : listeners) {
            listener.onMediaProgress(mediaItem, position);
        }
    }

    @Override
    public void onMediaResumed(MediaItem mediaItem) {
        for (PlaybackListener listener : listeners) {
            listener.onMediaResumed(mediaItem);
        }

        // Request audio focus for non-ad media.
        if (mediaItem != null && !(mediaItem instanceof AdMediaItem))
            requestAudioFocus(this, audioFocusListener);
    }

    @Override
    public void onSeek(int seekToPos) {
        for (PlaybackListener listener : listeners) {
            listener.onSeek(seekToPos);
        }
    }

    @Override
    public void onError(MediaItem mediaItem, VideoError videoError) {
        for (PlaybackListener listener : listeners) {
            listener.onError(mediaItem, videoError);
        }
    }

    @Override
    public void onCompleted() {
        // The player is released before listeners are told. hasPlayer is therefore false during
        // their onCompleted, and a later resumePlayback builds a new player at position 0.
        if (player != null) {
            releasePlayer();
        }

        for (PlaybackListener listener : listeners) {
            listener.onCompleted();
        }
    }
}
