/*
 * Plays one content item's video inside the player panel, with a poster, time labels, a seek bar
 * and a panel that auto-advances to the next item. setContentItem fetches video info through
 * LikeService; videoInfoCallback hands it to onVideoInfoLoaded, which binds the poster and then
 * bindPlaybackService; onServiceConnected loads the video into PlaybackService, registers this
 * fragment as its queue and status listener, and starts playback. From then on the service's
 * callbacks (onMediaLoaded, onProgressTick, onPlaybackCompleted and the rest) drive the views.
 * playbackBinder is non-null only while bound, savedPosition carries the position across onPause,
 * onStop and onResume, and bindPending and nextPlayed mark a switch to the next item, which
 * DetailActivity performs through reload.
 */
package com.ixretor.whosfanglobal.common.util.player;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import kotlin.Unit;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.ixretor.whosfanglobal.R;
import com.ixretor.whosfanglobal.api.data.content.ContentItem;
import com.ixretor.whosfanglobal.api.data.content.Video;
import com.ixretor.whosfanglobal.api.data.content.VideoInfo;
import com.ixretor.whosfanglobal.api.data.user.StampAlert;
import com.ixretor.whosfanglobal.common.DefaultActivity;
import com.ixretor.whosfanglobal.common.detail.DetailActivity;
import com.ixretor.whosfanglobal.common.dialog.fragment.AlertDialogFragment;
import com.ixretor.whosfanglobal.common.util.AppLogger;
import com.ixretor.whosfanglobal.common.util.CommonUtils;
import com.ixretor.whosfanglobal.common.util.DateFormatUtils;
import com.ixretor.whosfanglobal.common.util.ImageLoader;
import com.ixretor.whosfanglobal.common.util.StringUtils;
import com.ixretor.whosfanglobal.common.widget.DynamicHeightFrameLayout;
import com.ixretor.whosfanglobal.global.AppPreferences;
import com.ixretor.whosfanglobal.my.setting.AppSettingsFragment;

import network.DataCallback;
import network.LikeService;
import network.ServiceLocator;
import result.ApiResult;
import dialog.AlertDialogBuilder;
import stamp.StampDialog;
import playback.MediaItem;
import playback.PlaybackControls;
import playback.Queue;
import playback.StatusListener;
import live.LiveMedia;

/**
 * Video Player Fragment
 */
public class PlayerFragment extends Fragment implements PlaybackController.PlayerPresenterListener, SeekBar.OnSeekBarChangeListener, ServiceConnection, Queue, StatusListener, AlertDialogFragment.AlertDialogListener {

    /**
     * Height ratio of the player frame in normal screen mode.
     */
    private static final float THRESHOLD_VIDEO_DIMENSION_RATIO = 0.56f;
    /**
     * Tag of the Wi-Fi-only dialog; a positive click on a dialog with this tag opens the app
     * settings screen.
     */
    private static final String DIALOG_TAG_SETTINGS = "dlg_settings";
    /**
     * Tag of the geo-block dialog; a positive click or a dismissal of a dialog with this tag
     * finishes the host activity.
     */
    private static final String DIALOG_TAG_FINISH = "dlg_alert_finish";
    private static final String DIALOG_TAG_STAMP = "dlg_stamp";
    /**
     * Preference key holding the count of the last stamp alert, compared in showStampAlert so the
     * same count is not shown twice.
     */
    private static final String KEY_STAMP_LAST_COUNT = "stamp_video";
    /**
     * Length of the auto-next countdown; both the CountDownTimer and the progress animator use it,
     * so the bar reaches 100 just as the timer fires.
     */
    private final int nextCountdownMillis = 10000;

    // UI Property
    @BindView(R.id.img_thumbnail) ImageView imgThumbnail;
    @BindView(R.id.progress) View progress;
    @BindView(R.id.pnl_player_frame) DynamicHeightFrameLayout pnlPlayerFrame;
    @BindView(R.id.pnl_player) ViewGroup pnlPlayer;
    @BindView(R.id.pnl_ready) View pnlReady;
    @BindView(R.id.btn_play) View btnPlay;
    @BindView(R.id.txt_duration) TextView txtDuration;
    @BindView(R.id.pnl_playing) View pnlPlaying;
    @BindView(R.id.btn_start) View btnStart;
    @BindView(R.id.btn_pause) View btnPause;
    @BindView(R.id.txt_current) TextView txtCurrent;
    @BindView(R.id.txt_remain) TextView txtRemain;
    @BindView(R.id.btn_full_screen) View btnFullScreen;
    @BindView(R.id.btn_normal_screen) View btnNormalScreen;
    @BindView(R.id.seekbar) SeekBar seekBar;
    @BindView(R.id.pnl_next) View pnlNextPlay;
    @BindView(R.id.btn_next_play) View btnNextPlay;
    @BindView(R.id.next_progress) ProgressBar progressNext;

    // Fragment Property
    private int thumbWidth;

    // Playback Property
    private ContentItem contentItem;
    private VideoInfo videoInfo;
    /**
     * Non-null only between onServiceConnected and unbind or disconnect; most playback methods
     * return early while it is null.
     */
    private PlaybackService.LocalBinder playbackBinder;
    private PlaybackControls playbackControls;
    private PlaybackController playerPresenter;
    /**
     * Position read from the service in onPause and onStop and replayed by onResume and
     * onServiceConnected; clearPlayback resets it to 0 for a new item.
     */
    private int savedPosition = 0;
    /**
     * Set by playNextContent so that, if the service is still bound when the next item's info
     * arrives, bindPlaybackService loads that info from position 0 instead of only hiding the
     * spinner.
     */
    private boolean bindPending = false;
    /**
     * Set only by the pause button; it stops onPause and onResume from resuming playback the user
     * paused.
     */
    private boolean pausedByUser = false;
    private boolean fullScreen = false;
    /**
     * Set when playback completes so that onResume does not restart the finished video.
     */
    private boolean mediaFinished = false;
    /**
     * Makes bindVideo run once per item; clearPlayback resets it.
     */
    private boolean posterShown = false;
    private MediaItem currentMedia;
    private ObjectAnimator nextAnimator;
    private CountDownTimer nextCountDown;
    /**
     * Set when the next item is started and not reset by clearPlayback; onVideoInfoLoaded appends
     * it to each play log as play_type 1, otherwise 0.
     */
    private boolean nextPlayed = false;

    // Callback
    private DataCallback<ApiResult<VideoInfo>> videoInfoCallback = new DataCallback<ApiResult<VideoInfo>>() {
        @Override
        protected void onError(@Nullable Throwable error) {
            onVideoInfoLoaded(null);
        }

        @Override
        protected void onSuccess(@Nullable ApiResult<VideoInfo> result) {
            if (result == null || !result.isSuccessful()) {
                onVideoInfoLoaded(null);
            } else if ("SUCCESS".equalsIgnoreCase(result.data.getState())) {
                onVideoInfoLoaded(result.data);
            } else if ("GEO_BLOCK".equalsIgnoreCase(result.data.getState())) {
                showErrorDialog(R.string.msg_content_deny_country, DIALOG_TAG_FINISH);
            } else {
                onVideoInfoLoaded(null);
            }
        }
    };

    public PlayerFragment() {
        // Required empty public constructor
    }

    /**
     * Connects the fragment to PlaybackService in one of two ways. When unbound, it binds through
     * the application context, the same context unbindPlaybackService unbinds from, and the work
     * continues in onServiceConnected. When already bound, a pending next item is loaded into the
     * existing service from position 0; otherwise the loading spinner is only hidden.
     */
    private void bindPlaybackService() {
        AppLogger.log("PlayerFragment", "bindPlaybackService");
        if (playbackBinder == null) {
            final FragmentActivity activity = getActivity();
            // A detached fragment has no activity, so nothing is bound.
            if (activity == null) {
                return;
            }
            final Context context = activity.getApplicationContext();
            if (context != null) {
                context.bindService(PlaybackService.createIntent(context), this, Context.BIND_AUTO_CREATE);
            }
        } else {
            if (bindPending) {
                bindPending = false;
                final PlaybackService service = playbackBinder.getService();
                service.setVideo(videoInfo, pnlPlayer, true);
                // Starts from 0 because this is a new item; savedPosition belongs to the previous
                // one.
                service.startPlayback(0);
                btnPlay.setEnabled(true);
            } else {
                progress.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Cancels both the timer and the animator so that onFinish cannot call playNextContent after
     * the user dismisses or replays, and shows the ready panel again.
     */
    private void resetNextPlay() {
        pnlReady.setVisibility(View.VISIBLE);
        pnlNextPlay.setVisibility(View.GONE);
        if (nextCountDown != null) {
            nextCountDown.cancel();
        }
        if (nextAnimator != null) {
            nextAnimator.cancel();
        }
    }

    /**
     * Resets the per-item state: with videoInfo null the next setContentItem fetches info again,
     * and with posterShown false bindVideo binds the new poster. The binder, fullScreen and
     * nextPlayed are left untouched.
     */
    private void clearPlayback() {
        videoInfo = null;
        contentItem = null;
        mediaFinished = false;
        posterShown = false;
        savedPosition = 0;
        pausedByUser = false;
        currentMedia = null;
    }

    /**
     * A next content code above 0 means there is a next item; contentItem must be set before this
     * is called.
     */
    private boolean hasNextContent() {
        return contentItem.getNextContentCode() > 0;
    }

    private void bindVideo(Video video) {
        if (video == null || posterShown) {
            return;
        }
        posterShown = true;
        if (video.getPoster() != null && !StringUtils.isEmpty(video.getPoster().getImageUrl())) {
            // Show thumbnail image view
            final RequestManager manager = Glide.with(this);
            // The poster is requested at the player's 0.56 ratio; on a 1080-pixel-wide screen
            // thumbWidth is 540 and the height is (int) 302.4 = 302.
            ImageLoader.loadImage(manager, imgThumbnail, thumbWidth, (int) (thumbWidth * 0.56f), video.getPoster(), 0);
        }
        // Update time labels
        txtDuration.setText(DateFormatUtils.formatTime(video.getPlaytime() * 1000L, true));
        txtCurrent.setText(DateFormatUtils.formatTime(0L, true));
        // Before playback the remaining time equals the full length.
        txtRemain.setText(DateFormatUtils.formatTime(video.getPlaytime() * 1000L, true));
    }

    @Override
    public void onDismissed(Dialog dialog, String tag) {
        dialog.dismiss();
        if (DIALOG_TAG_FINISH.equalsIgnoreCase(tag)) {
            CommonUtils.finishFragmentActivity(this);
        }
    }

    @Override
    public void onPositiveClick(Dialog dialog, String tag, @Nullable Bundle extra) {
        dialog.dismiss();
        // Tags are compared ignoring case.
        if (DIALOG_TAG_SETTINGS.equalsIgnoreCase(tag)) {
            startActivity(DefaultActivity.newIntent(getContext(), AppSettingsFragment.class, "AppSettingsFragment"));
        } else if (DIALOG_TAG_FINISH.equalsIgnoreCase(tag)) {
            CommonUtils.finishFragmentActivity(this);
        }
    }

    @Override
    public void onPlaybackStarted(int count) {
        // Increase play count
        contentItem.setPlayCnt(contentItem.getPlayCnt() + 1);

        final FragmentActivity activity = getActivity();
        if (activity instanceof DetailActivity) {
            ((DetailActivity) activity).updateCounts();
            ((DetailActivity) activity).refreshComments();
        }
    }

    /**
     * Puts the views into the loading state: it binds the poster, shows the spinner, disables play
     * and seek, and shows the ready panel. updateProgress(0) does nothing until onMediaLoaded has
     * set currentMedia.
     */
    public void prepareContent(ContentItem contentItem) {
        if (contentItem == null) {
            return;
        }
        if (contentItem.getVideo() != null) {
            bindVideo(contentItem.getVideo());
        }
        progress.setVisibility(View.VISIBLE);
        btnPlay.setEnabled(false);
        seekBar.setEnabled(false);
        updateProgress(0);
        updateControls(currentMedia, true, false);
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    /**
     * The service returns false for a seek it skips as a duplicate, and in that case no spinner is
     * shown; status callbacks such as onMediaReady hide the spinner again.
     */
    public void seekTo(int offset) {
        if (playbackBinder == null) {
            return;
        }
        final PlaybackService service = playbackBinder.getService();
        // skip duplicated task.
        final boolean seekStarted = service.seekTo(offset);
        if (seekStarted) {
            progress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Without video info it starts the request, and the result comes back through
     * videoInfoCallback; with info already loaded it resets the progress and binds or resumes
     * directly.
     */
    public void setContentItem(ContentItem contentItem) {
        if (contentItem == null) {
            return;
        }
        this.contentItem = contentItem;
        if (videoInfo == null) {
            final LikeService service = ServiceLocator.getService(LikeService.class);
            service.getVideoInfo(this.contentItem.getContentCode(), videoInfoCallback);
        } else {
            updateProgress(0);
            bindPlaybackService();
        }
    }

    /**
     * Does nothing while unbound, for live media, or when the host is not DetailActivity;
     * otherwise it records the mode, adjusts orientation, tells the activity and updates the
     * layout.
     */
    public void setFullScreen(boolean fullScreen) {
        if (playbackBinder == null) {
            return;
        }
        final PlaybackService service = playbackBinder.getService();
        final MediaItem media = service.getCurrentMedia();
        if (media instanceof LiveMedia) {
            // On live streaming, ignore full screen mode.
            return;
        }
        // Null media counts as landscape, and equal sides count as portrait: 1920x1080 rotates to
        // landscape, while 720x1280 enters full screen without a forced orientation.
        final boolean landscape = media == null || media.width > media.height;
        final FragmentActivity activity = getActivity();
        if (activity instanceof DetailActivity) {
            this.fullScreen = fullScreen;
            if (fullScreen) {
                if (landscape) {
                    // Landscape mode
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                }
                ((DetailActivity) activity).enterFullscreen();
            } else {
                // Leaving full screen always requests portrait, whatever the media's shape.
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                ((DetailActivity) activity).exitFullscreen();
            }
            applyFullScreenLayout(this.fullScreen);
        }
    }

    /**
     * Passes a height ratio of 0 in full screen and 0.56 otherwise to the frame, and shows
     * whichever toggle button switches to the other mode.
     */
    public void applyFullScreenLayout(boolean fullScreen) {
        pnlPlayerFrame.setHeightRatio(fullScreen ? 0 : THRESHOLD_VIDEO_DIMENSION_RATIO);
        btnFullScreen.setVisibility(fullScreen ? View.GONE : View.VISIBLE);
        btnNormalScreen.setVisibility(fullScreen ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onMediaChanged(MediaItem media) {
        playerPresenter.reset();
    }

    @Override
    public void showStampAlert(StampAlert stampAlert) {
        if (!isAdded() || !isResumed()) {
            return;
        }
        final AppPreferences preferences = AppPreferences.get(getActivity());
        final int lastCount = preferences.getInt(KEY_STAMP_LAST_COUNT);
        if (lastCount >= stampAlert.getCount()) {
            preferences.putInt(KEY_STAMP_LAST_COUNT, stampAlert.getCount());
            return;
        }
        preferences.putInt(KEY_STAMP_LAST_COUNT, stampAlert.getCount());
        // The StampDialog callback sends the stamp log through sendStampLog.
        final StampDialog dialog = new StampDialog(requireContext(), stampDialog -> sendStampLog(stampAlert, stampDialog));
        new AlertDialogBuilder().setTitle(dialog.getStampTitle())
                .setPositiveButton(R.string.ok)
                .setNegativeButton(0)
                .setCustomView(dialog).build()
                .show(getChildFragmentManager(), DIALOG_TAG_STAMP);
    }

    /**
     * Reports the stamp through the dialog with type VIDEO_PLAY and the alert's count and credit;
     * the Unit return type lets it serve as the dialog's Kotlin callback.
     */
    private static Unit sendStampLog(StampAlert stampAlert, StampDialog dialog) {
        dialog.send("VIDEO_PLAY", stampAlert.getCount(), stampAlert.getCredit());
        return null;
    }

    /**
     * Can be reached from the next button or from the countdown's onFinish, so it cancels both
     * timers first. It then asks DetailActivity to reload with the next content code and clears
     * per-item state; bindPending makes the reload reuse a bound service.
     */
    private void playNextContent() {
        if (nextCountDown != null) {
            nextCountDown.cancel();
        }
        if (nextAnimator != null) {
            nextAnimator.cancel();
        }
        // progress is null once the view binding has been unbound.
        if (progress != null) {
            progress.setVisibility(View.VISIBLE);
        }
        final DetailActivity activity = (DetailActivity) getActivity();
        if (activity != null) {
            // play next content
            bindPending = true;
            nextPlayed = true;
            if (contentItem != null) {
                // The reload must run before clearPlayback, which sets contentItem to null and
                // would lose the next content code.
                activity.reload(contentItem.getNextContentCode());
            }
            clearPlayback();
        }
    }

    @Override
    public void onBuffering() {
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onProgressTick() {
        if (playbackBinder == null) {
            return;
        }
        final PlaybackService service = playbackBinder.getService();
        updateProgress(service.getCurrentPosition());
    }

    @Override
    public void onMediaPaused(MediaItem media) {
        progress.setVisibility(View.GONE);
        playerPresenter.pause();
        if (media instanceof LiveMedia) {
            playbackControls.hideControls();
        } else {
            playbackControls.showControls();
        }
        updateControls(media, false, false);
    }

    @Override
    public void onPlaybackCompleted() {
        progress.setVisibility(View.GONE);
        // media playback completed
        mediaFinished = true;
        playerPresenter.reset();
        seekBar.setProgress(0);
        seekBar.setMax(0);
        // updateControls always hides the next panel, so it must run before the panel is shown
        // below.
        updateControls(currentMedia, true, false);
        playbackControls.hideControls();
        if (hasNextContent()) {
            pnlReady.setVisibility(View.GONE);
            pnlNextPlay.setVisibility(View.VISIBLE);
            startNextCountdown();
        } else {
            setFullScreen(false);
        }
    }

    @Override
    public void onMediaReady(MediaItem media) {
        progress.setVisibility(View.GONE);
    }

    @Override
    public void onPlaybackPaused(MediaItem media) {
        updateControls(media, false, true);
    }

    /**
     * Unbinds only when bound, through the same application context used to bind, and drops the
     * binder; it does nothing when the fragment is detached.
     */
    private void unbindPlaybackService() {
        AppLogger.log("PlayerFragment", "unbindPlaybackService");
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        final Context context = activity.getApplicationContext();
        if (playbackBinder != null && context != null) {
            context.unbindService(this);
            playbackBinder = null;
        }
    }

    @OnClick({R.id.btn_play, R.id.btn_start, R.id.btn_pause, R.id.btn_full_screen, R.id.btn_normal_screen,
            R.id.btn_next_play, R.id.btn_next_cancel, R.id.btn_replay})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_play:
            case R.id.btn_start:
            case R.id.btn_replay:
                resetNextPlay();
                if (playbackBinder != null) {
                    playbackBinder.getService().resumePlayback();
                    updateControls(currentMedia, false, false);
                } else {
                    updateControls(currentMedia, true, false);
                    bindPlaybackService();
                }
                break;

            case R.id.btn_pause:
                if (playbackBinder != null) {
                    // Stays set through onPause and onResume, so leaving the app and coming back
                    // keeps the video paused.
                    pausedByUser = true;
                    playbackBinder.getService().setPlayWhenReady(false); // pause
                    updateControls(currentMedia, false, true);
                }
                break;

            case R.id.btn_full_screen:
                setFullScreen(true);
                break;

            case R.id.btn_normal_screen:
                setFullScreen(false);
                break;

            case R.id.btn_next_cancel:
                resetNextPlay();
                break;

            case R.id.btn_next_play:
                playNextContent();
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calculate thumbnail sizes by half size of device width
        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        thumbWidth = metrics.widthPixels / 2;

        playerPresenter = new PlaybackController(this);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.frg_player, container, false);
        // Views must be bound before PlaybackControls is built, because it takes pnlPlayer and
        // pnlPlaying.
        ButterKnife.bind(this, rootView); // bind views

        // init playback status controls
        playbackControls = new PlaybackControls(getContext(), this, pnlPlayer, pnlPlaying);

        seekBar.setOnSeekBarChangeListener(this);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (playbackBinder != null) {
            playbackBinder.getService().removeListener(this);
            playbackBinder.getService().setStatusListener(null);
            playbackBinder.getService().releasePlayer();
        }
        unbindPlaybackService();
        playerPresenter.reset();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (playbackBinder == null) {
            return;
        }
        final PlaybackService service = playbackBinder.getService();
        savedPosition = service.getCurrentPosition();
        service.setPlayWhenReady(!pausedByUser);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            txtCurrent.setText(DateFormatUtils.formatTime(progress, true));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (playbackBinder == null) {
            return;
        }
        final PlaybackService service = playbackBinder.getService();
        if (videoInfo != null) {
            service.setVideo(videoInfo, pnlPlayer, !pausedByUser);
            if (!mediaFinished) {
                service.startPlayback(savedPosition);
            }
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        AppLogger.log("PlayerFragment", "onServiceConnected");
        playbackBinder = (PlaybackService.LocalBinder) service;
        btnPlay.setEnabled(true);
        final PlaybackService playbackService = playbackBinder.getService();
        playbackService.setVideo(videoInfo, pnlPlayer, true);
        playbackService.addListener(this); // add Queue listener
        playbackService.setStatusListener(this); // add status listener
        playbackService.startPlayback(savedPosition);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Dropping the binder makes the playback methods return early until the service is bound
        // again.
        playbackBinder = null;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // ignore tracking change
    }

    @Override
    public void onStop() {
        super.onStop();
        if (playbackBinder == null) {
            return;
        }
        final Activity activity = getActivity();
        if (activity == null || !activity.isChangingConfigurations()) {
            // Not a configuration changing
            final PlaybackService service = playbackBinder.getService();
            savedPosition = service.getCurrentPosition();
            service.pausePlayback();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        seekTo(seekBar.getProgress());
    }

    /**
     * Remaining time is duration minus offset: a duration of 120000 at offset 30000 shows 90000
     * remaining. Does nothing until onMediaLoaded sets currentMedia.
     */
    private void updateProgress(int offset) {
        // Progress bar update for slide bar
        if (currentMedia == null) {
            return;
        }
        final long remains = currentMedia.duration - offset;
        txtCurrent.setText(DateFormatUtils.formatTime(offset, true));
        txtRemain.setText(DateFormatUtils.formatTime(remains, true));
        seekBar.setProgress(offset);
    }

    /**
     * Loading shows the poster and ready panel; otherwise both are hidden and the playing panel is
     * shown, except for live media. The playing argument true shows start and hides pause. The
     * next panel is always hidden, and the screen toggles follow fullScreen.
     */
    private void updateControls(MediaItem item, boolean loading, boolean playing) {
        pnlNextPlay.setVisibility(View.GONE);
        if (loading) {
            imgThumbnail.setVisibility(View.VISIBLE);
            pnlPlaying.setVisibility(View.GONE);
            pnlReady.setVisibility(View.VISIBLE);
        } else {
            imgThumbnail.setVisibility(View.GONE);
            pnlReady.setVisibility(View.GONE);
            // for live streaming, hide video controls
            if (item instanceof LiveMedia) {
                pnlPlaying.setVisibility(View.GONE);
            } else {
                pnlPlaying.setVisibility(View.VISIBLE);
            }
        }
        btnStart.setVisibility(playing ? View.VISIBLE : View.GONE);
        btnPause.setVisibility(playing ? View.GONE : View.VISIBLE);
        btnNormalScreen.setVisibility(fullScreen ? View.VISIBLE : View.GONE);
        btnFullScreen.setVisibility(fullScreen ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onMediaLoaded(MediaItem media) {
        currentMedia = media;
        if (media instanceof LiveMedia) {
            playbackControls.hideControls();
            seekBar.setEnabled(false);
        } else {
            playbackControls.showControls();
            seekBar.setEnabled(true);
        }
        seekBar.setProgress(0);
        seekBar.setMax(media.duration);
        updateControls(media, false, false);
    }

    @Override
    public void onBufferUpdate(MediaItem media, int percent) {
        // update buffer slider
        if (media == null || media instanceof LiveMedia) {
            return;
        }
        final int secondary = (int) (media.duration * (percent / 100f));
        seekBar.setSecondaryProgress(secondary);
    }

    @Override
    public void onPlaybackError(@Nullable MediaItem media, VideoError error) {
        if (VideoError.NETWORK_WIFI_ONLY == error) {
            showWifiOnlyDialog();
        } else {
            CommonUtils.showToastRes(getContext(), R.string.msg_play_error);
        }
        progress.setVisibility(View.GONE);
        // show media info with start button
        updateControls(media, true, false);
    }

    /**
     * Runs the animator from 0 to 100 and the timer over the same 10000 ms, ignoring the
     * one-second ticks; onFinish fills the bar and starts the next item. resetNextPlay or
     * playNextContent cancel both.
     */
    private void startNextCountdown() {
        progressNext.setMax(100);
        progressNext.setIndeterminate(false);

        nextAnimator = ObjectAnimator.ofInt(progressNext, "progress", 0, 100);
        nextAnimator.setDuration(nextCountdownMillis);
        nextAnimator.setInterpolator(new LinearInterpolator());

        nextCountDown = new CountDownTimer(nextCountdownMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // ignore every tick event
            }

            @Override
            public void onFinish() {
                progressNext.setProgress(100);
                playNextContent();
            }
        };
        nextCountDown.start();
        nextAnimator.start();
    }

    private void showErrorDialog(int resId, String tag) {
        // When the fragment is not added and resumed the dialog is dropped; the tag decides what
        // onDismissed and onPositiveClick do.
        if (!isAdded() || !isResumed()) {
            return;
        }
        new AlertDialogBuilder().setMessage(resId).setPositiveButton(R.string.ok).setNegativeButton(0).build()
                .show(getChildFragmentManager(), tag);
    }

    private void showWifiOnlyDialog() {
        // Dropped unless the fragment is added and resumed; the settings tag makes the positive
        // button open app settings.
        if (!isAdded() || !isResumed()) {
            return;
        }
        new AlertDialogBuilder().setMessage(R.string.msg_play_error_wifi_only).
                setPositiveButton(R.string.go_settings_and_play).build()
                .show(getChildFragmentManager(), DIALOG_TAG_SETTINGS);
    }

    /**
     * Ignored once the fragment is detached. Missing info or a missing video shows a failure
     * toast. Otherwise it appends play_type to every play log value, for example "...&play_type=0"
     * on a first play, binds the poster, stamps the content code, stores the info and binds the
     * service; contentItem must be set.
     */
    private void onVideoInfoLoaded(VideoInfo videoInfo) {
        if (!isAdded()) {
            return;
        }
        if (videoInfo == null || videoInfo.getVideo() == null) {
            final Context context = getContext();
            CommonUtils.showToastRes(context, R.string.msg_failed);
        } else {
            if (videoInfo.getPlayLog() != null) {
                for (String key : videoInfo.getPlayLog().keySet()) {
                    String playLog = videoInfo.getPlayLog().get(key);
                    playLog += "&play_type=";
                    playLog += (nextPlayed ? "1" : "0");
                    // Only existing keys are replaced, so the loop over keySet keeps its set of
                    // keys.
                    videoInfo.getPlayLog().put(key, playLog); // replace value with the play type appended
                }
            }
            // Bind video data to view
            bindVideo(videoInfo.getVideo());
            // The content code is taken from the current item before the info reaches the service.
            videoInfo.setContentCode(contentItem.getContentCode());
            this.videoInfo = videoInfo;

            updateProgress(0);
            // Bind and start playback
            bindPlaybackService();
        }
    }
}
