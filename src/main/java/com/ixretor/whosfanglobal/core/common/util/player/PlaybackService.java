/*
 * Runs one video player inside an Android service and relays its events to registered listeners.
 * Clients bind, call setup with the content and container, then call play or start. The service
 * creates the player lazily, registers itself as its event and stamp-alert listener, and forwards
 * each callback to every listener. On a mobile network playback is refused or stopped unless the
 * mobile_network_allow preference is set, both in play and when connectivity changes. Focus loss
 * pauses playback.
 */
package com.ixretor.whosfanglobal.core.common.util.player;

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

import com.ixretor.whosfanglobal.common.util.NetworkUtils;
import com.ixretor.whosfanglobal.core.common.util.player.ad.AdItem;
import com.ixretor.whosfanglobal.api.data.content.VideoInfo;
import com.ixretor.whosfanglobal.api.data.user.StampAlert;
import com.ixretor.whosfanglobal.global.AppPreferences;

import java.lang.ref.WeakReference;
import java.util.Vector;

public class PlaybackService extends Service implements VideoPlayListener, StampAlertListener {
    private static final String TAG = "PlaybackService";

    /**
     * 오디오 포커스가 다른 앱으로 이동하면 영상재생을 멈춘다.
     *
     * 예) 영상 재생 중 알림이 오거나 다른 앱을 실행
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            // Both transient and permanent loss pause; false marks the pause as not
            // user-initiated.
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT
                    | focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                pause(false);
            }
        }
    };

    /**
     * 오디오 포커스 사용 중지
     */
    public static int abandonAudioFocus(Context context, AudioManager.OnAudioFocusChangeListener audioFocusChangeListener) {
        // Returns AUDIOFOCUS_REQUEST_FAILED when no AudioManager is available, otherwise the
        // system's result.
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am == null) {
            return (AudioManager.AUDIOFOCUS_REQUEST_FAILED);
        }

        return(am.abandonAudioFocus(audioFocusChangeListener));
    }

    public static Intent bind(Context context) {
        // Explicit intent for binding; onBind answers it with the binder that exposes this
        // instance.
        return new Intent(context, PlaybackService.class);
    }

    /**
     * 이동 통신망 사용여부가 바뀌면 영상 재생을 멈춘다.
     */
    static class Receiver extends BroadcastReceiver {

        /**
         * Weak so the registered receiver does not keep a destroyed service alive.
         */
        WeakReference<PlaybackService> ref;

        Receiver(PlaybackService service) {
            ref = new WeakReference<>(service);
        }

        public static IntentFilter getIntentFilter() {
            return new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                AppPreferences prefs = AppPreferences.getInstance(context);
                boolean isCellular = NetworkUtils.isConnectedOnMobileNetwork(context);
                boolean isThrow = prefs.getBoolean("mobile_network_allow", false);

                // Continues only on a mobile network with the allow preference off; for example,
                // Wi-Fi, or cellular with the preference true, returns here.
                if(!(isCellular && !isThrow)) {
                    return;
                }

                PlaybackService service = ref.get();
                // isPlaying only means a player exists, so a paused player is also stopped, and
                // listeners get NETWORK_WIFI_ONLY with a null item.
                if (service != null && service.isPlaying()) {
                    service.pause(false);
                    service.stop();
                    service.onVideoError(null, VideoError.NETWORK_WIFI_ONLY);
                }
            }
        }
    }

    /**
     * PlaybackService 를 실행하기 위해 필요한 AudioManager.requestAudioFocus를 호출
     */
    public static int requestAudioFocus(final Context context, AudioManager.OnAudioFocusChangeListener audioFocusChangeListener) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am == null) {
            return (AudioManager.AUDIOFOCUS_REQUEST_FAILED);
        }

        // Requests long-term focus on the music stream, so later focus loss reaches the listener
        // above.
        return (am.requestAudioFocus(audioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN));
    }

    public class PlaybackServiceBinder extends Binder {
        /**
         * Lets clients bound in the same process call the service directly.
         */
        public PlaybackService getService() {
            return PlaybackService.this;
        }
    }

    private Receiver            receiver;
    private final IBinder       binder = new PlaybackServiceBinder();
    /**
     * Vector gives synchronized add and remove; each event is relayed to entries in the order they
     * were added.
     */
    private Vector<VideoPlayListener> listeners = new Vector<>();

    /**
     * Null until play creates it and again after release; isPlaying and the getters depend on
     * this.
     */
    private VideoPlayer player;
    private VideoInfo   playInfo;

    private ViewGroup   parent;
    /**
     * Passed to the player on creation and on resume; replaced by each setup call.
     */
    private boolean autoStart = true;

    private StampAlertListener stampAlertListener;

    /**
     * 안드로이드 서비스 수명주기 중 동작
     */
    @Override
    public void onCreate() {
        super.onCreate();
        /**
         * 이동통신망으로 접속이 연결되는 경우 자동으로 영상재생을 멈추기 위한 broadcast receiver
         */
        registerBroadcastReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player and audio focus before dropping references and the receiver.
        release();
        parent = null;
        playInfo = null;
        listeners.clear();
        unRegisterBroadcastReceiver();
    }

    @Override
    public void onStampAlert(StampAlert stampAlert) {
        if(stampAlertListener != null) {
            stampAlertListener.onStampAlert(stampAlert);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * 이동 통신망으로 접속이 연결되는 경우 자동으로 영상재생을 멈추기 위한 broadcast receiver 등록
     */
    private void registerBroadcastReceiver() {
        // The null check keeps a second call from registering the receiver twice.
        if (receiver == null) {
            receiver = new Receiver(this);
            registerReceiver(receiver, Receiver.getIntentFilter());
        }
    }

    /**
     * 이동 통신망으로 접속이 연결되는 경우 자동으로 영상재생을 멈추기 위한 broadcast receiver 해제
     */
    private void unRegisterBroadcastReceiver() {
        if (receiver != null) {
            unregisterReceiver(receiver);
            // Cleared so a second call does not unregister again.
            receiver = null;
        }
    }

    public void addOnVideoPlayListener(VideoPlayListener listener) {
        listeners.add(listener);
    }
    public int getCurrentPosition() {
        // 0 when there is no player, and the same for duration.
        return (player != null ? player.getCurrentPosition(): 0);
    }

    public int getDuration() {
        return (player != null ? player.getDuration(): 0);
    }

    public  VideoItem getVideoItem() {
        return (player != null ? player.getCurrentVideoItem(): null);
    }

    @Override
    public void onVideoError(VideoItem videoItem, VideoError e) {
        for( VideoPlayListener listener : listeners ) {
            listener.onVideoError(videoItem, e);
        }
    }

    @Override
    public void onVideoFinish() {
        // The player is released before listeners hear of the finish, so isPlaying already returns
        // false for them.
        if ( player != null ) {
            release();
        }

        for( VideoPlayListener listener : listeners ) {
            listener.onVideoFinish();
        }
    }

    @Override
    public void onVideoItemBufferingUpdate(VideoItem videoItem, int percent) {
        for( VideoPlayListener listener : listeners ) {
            listener.onVideoItemBufferingUpdate(videoItem, percent);
        }
    }

    @Override
    public void onVideoItemCompleted(VideoItem videoItem) {
        for( VideoPlayListener listener : listeners ) {
            listener.onVideoItemCompleted(videoItem);
        }
    }

    @Override
    public void onVideoItemPaused(VideoItem videoItem) {
        for( VideoPlayListener listener : listeners ) {
            listener.onVideoItemPaused(videoItem);
        }
    }

    @Override
    public void onVideoItemPrepared(VideoItem videoItem) {
        for( VideoPlayListener listener : listeners ) {
            listener.onVideoItemPrepared(videoItem);
        }

        // Ad items and null items don't request audio focus; content items request it on prepare
        // and again on start.
        if(videoItem != null && !(videoItem instanceof AdItem))
        requestAudioFocus(this, audioFocusChangeListener);
    }

    @Override
    public void onVideoItemSeekCompleted(VideoItem videoItem) {
        for( VideoPlayListener listener : listeners ) {
            listener.onVideoItemSeekCompleted(videoItem);
        }
    }

    @Override
    public void onVideoItemStarted(VideoItem videoItem) {
        for( VideoPlayListener listener : listeners ) {
            listener.onVideoItemStarted(videoItem);
        }

        if(videoItem != null && !(videoItem instanceof AdItem))
        requestAudioFocus(this, audioFocusChangeListener);
    }

    @Override
    public void onVideoPlayLogged(int onLoggedSecond) {
        for( VideoPlayListener listener : listeners ) {
            listener.onVideoPlayLogged(onLoggedSecond);
        }
    }

    @Override
    public void onVideoPrepare() {
        for( VideoPlayListener listener : listeners ) {
            listener.onVideoPrepare();
        }
    }

    public void pause(boolean userAction) {
        if (player != null) {
            player.pause(userAction);
        }
    }

    public void play(int time) {
        // Same rule as the connectivity receiver: on cellular without the allow preference,
        // listeners get NETWORK_WIFI_ONLY and nothing plays.
        boolean isThrow = AppPreferences.getInstance(this).getBoolean("mobile_network_allow", false);
        boolean isCellular = NetworkUtils.isConnectedOnMobileNetwork(this);

        if(!isThrow && isCellular) {
            onVideoError(null, VideoError.NETWORK_WIFI_ONLY);
            return;
        }

        // An existing player resumes and the time argument is ignored. Otherwise a new player is
        // built from the state given to setup and prepared at time.
        if ( player != null ) {
            player.resume( autoStart );
        }
        else {
            // Listeners hear onVideoPrepare before the player exists.
            onVideoPrepare();
            player = new VideoPlayer(this, parent, playInfo, autoStart);
            // Registering this service routes every player event through the relay methods above.
            player.setListener(this);
            player.setStampAlertListener(this);
            player.prepare( time );
        }
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        // Focus is abandoned even when no player exists.
        abandonAudioFocus(this, audioFocusChangeListener);
    }

    public void removeOnVideoPlayListener(VideoPlayListener listener) {
        listeners.remove(listener);
    }

    public boolean seekTo(int amount) {
        if ( player != null ) {
            // Clamps into 0..duration: with a 60000 duration, -500 becomes 0 and 70000 becomes
            // 60000. Returns false when there is no player.
            if ( amount < 0 ) {
                amount = 0;
            }
            else if ( amount > player.getDuration() ) {
                amount = player.getDuration();
            }

            return player.seekTo(amount);
        }

        return false;
    }

    public void setParent(ViewGroup parent) {
        this.parent = parent;

        if(player != null) {
            // Moves a live player into the new container; otherwise the parent is used only when a
            // player is created.
            player.changeParent(parent);
        }
    }

    public void setup( VideoInfo playInfo, ViewGroup parent, boolean autoStart ) {
        // Switching to different content releases the current player so the next play builds a new
        // one; the same content keeps it, so play resumes it.
        if ( this.playInfo != null && this.playInfo.getContentCode() != playInfo.getContentCode() )  {
            release();
        }

        this.playInfo = playInfo;
        this.parent = parent;
        this.autoStart = autoStart;
    }

    public void start() {
        // Without a player this plays from position 0, subject to the network check.
        if ( player != null ) {
            player.start();
        } else {
            play(0);
        }
    }

    public void stop() {
        // Keeps the player object, so isPlaying stays true after stop.
        if ( player != null ) {
            player.stop();
        }
    }

    public boolean isPlaying() {
        return player != null;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void setOnStampAlertListener(StampAlertListener stampAlertListener) {
        this.stampAlertListener = stampAlertListener;
    }
}
