/*
 * Shows a video player panel for one content item, fetches its video info, binds to a playback
 * service and mirrors the service's playback state into thumbnail, seek bar, time labels and
 * control panels. setContentItem starts a fetch whose callback goes through setVideoInfo into
 * bindPlaybackService, and onServiceConnected then sets up the service on pnlPlayer and plays from
 * pausedPosition. Service callbacks drive the controls and the PlayTimer, which polls
 * checkPosition. The lifecycle methods save, pause, resume or stop playback. When a video finishes
 * and a next content exists, a 10 second countdown calls playNext, which hands the next code to
 * DetailActivity and clears per-content state.
 */
package com.ixretor.whosfanglobal.core.common.util.player;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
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
import com.ixretor.whosfanglobal.common.util.StringUtils;
import com.ixretor.whosfanglobal.common.util.ViewUtils;
import com.ixretor.whosfanglobal.common.widget.DynamicHeightFrameLayout;
import com.ixretor.whosfanglobal.core.common.util.player.ad.AdItem;
import com.ixretor.whosfanglobal.global.AppPreferences;
import com.ixretor.whosfanglobal.my.setting.AppSettingsFragment;

import dialog.AlertDialogBuilder;
import network.DataCallback;
import network.LikeService;
import network.ServiceLocator;
import response.ApiResult;
import stamp.StampView;

/**
 * Acts as its own seek bar listener, service connection, playback listener, stamp listener and
 * dialog listener, so every callback lands on this one instance and shares its fields.
 */
public class PlayerFragment extends Fragment implements PlayTimer.IVideoPositionChecker, SeekBar.OnSeekBarChangeListener,
        ServiceConnection, VideoPlayListener, StampAlertListener, AlertDialogFragment.AlertDialogListener {
    @BindView(R.id.pnl_player)
    ViewGroup pnlPlayer;
    @BindView(R.id.img_thumbnail)
    ImageView imgThumbnail;
    @BindView(R.id.progress)
    View progress;
    @BindView(R.id.seekbar)
    SeekBar seekBar;
    @BindView(R.id.txt_current)
    TextView txtCurrent;
    @BindView(R.id.txt_remain)
    TextView txtRemain;
    @BindView(R.id.txt_duration)
    TextView txtDuration;
    @BindView(R.id.btn_play)
    View btnPlay;
    @BindView(R.id.pnl_playing)
    View pnlPlaying;
    @BindView(R.id.btn_full_screen)
    View btnFullScreen;
    @BindView(R.id.btn_normal_screen)
    View btnNormalScreen;
    @BindView(R.id.btn_pause)
    View btnPause;
    @BindView(R.id.btn_start)
    View btnStart;
    @BindView(R.id.pnl_player_frame)
    DynamicHeightFrameLayout pnlPlayerFrame;
    // 다음재생 관련
    @BindView(R.id.pnl_ready)
    View pnlReady;
    @BindView(R.id.pnl_next)
    View pnlNextPlay;
    @BindView(R.id.next_progress)
    ProgressBar progressNext;
    @BindView(R.id.btn_next_play)
    View btnNextPlay;
    private ShapeDrawable nextPlayShape;

    private ContentItem contentItem;
    private VideoInfo videoInfo;

    /**
     * Playback position saved by onPause and onStop, and passed to play() by onResume and
     * onServiceConnected; 0 for a fresh content.
     */
    private int pausedPosition = 0;
    /**
     * Set only by the pause button and reset by clear; onPause passes it to the service, and
     * onResume uses its negation as the third argument of setup.
     */
    private boolean pausedFromUser = false;
    private boolean isFullScreen = false;
    /**
     * Set when the whole video finishes, so onResume sets up the service again but does not call
     * play.
     */
    private boolean isCompleted = false;
    /**
     * Created in onCreate with this fragment as the position checker; started when an item starts
     * and stopped on item completion, on finish and in onDestroy.
     */
    private PlayTimer timer;
    /**
     * Non-null only between onServiceConnected and unbind or disconnect; most methods do nothing
     * or return 0 while it is null.
     */
    private PlaybackService.PlaybackServiceBinder binder;
    private PlayerControlTouchHelper touchHelper;
    /**
     * Half the screen width, used as the thumbnail request size; for example a 1080 px wide screen
     * gives 540.
     */
    private int approximateColWidth;
    /**
     * Guards initVideoView so the thumbnail and labels are set once per content; clear resets it.
     */
    private boolean initVideoView = false;
    /**
     * The item last reported by onVideoItemPrepared; supplies the duration for the labels and
     * decides whether ad rules apply.
     */
    private VideoItem currentItem;
    /**
     * Countdown length in milliseconds before the next content plays on its own.
     */
    private final int nextPlayCountDownMS = 10000;
    /**
     * Set by playNext so the next bindPlaybackService reuses the existing binder with the new
     * video info.
     */
    private boolean isContentChanged = false;
    private ObjectAnimator progressSmoothAnimator;
    private CountDownTimer countDownTimer;
    /**
     * Set only by playNext and not reset by clear; setVideoInfo turns it into the play_type value
     * of the play log URLs.
     */
    private boolean isContinuousPlay = false;


    /**
     * Binds on first use, otherwise applies new content or just hides the spinner. The binding
     * uses the application context, and the result arrives in onServiceConnected.
     */
    private void bindPlaybackService() {
        AppLogger.log(TAG, "bindPlaybackService");
        if (binder == null) {
            Activity activity = getActivity();

            if (activity == null) {
                return;
            }

            Context context = activity.getApplicationContext();

            if (context == null) {
                return;
            }

            context.bindService(PlaybackService.bind(context), this, Context.BIND_AUTO_CREATE);
        } else {
            // Content changed while still bound: no new connection callback will come, so setup
            // and a restart from 0 are done here.
            if (isContentChanged) {
                isContentChanged = false;
                PlaybackService service = binder.getService();
                service.setup(videoInfo, pnlPlayer, true);
                service.play(0);
                btnPlay.setEnabled(true);
            } else {
                progress.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns from the next-play panel to the ready panel; the timer and the animator are null if
     * no countdown ever started, hence the checks.
     */
    private void cancelNextPlay() {
        pnlReady.setVisibility(View.VISIBLE);
        pnlNextPlay.setVisibility(View.GONE);

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (progressSmoothAnimator != null) {
            progressSmoothAnimator.cancel();
        }
    }

    /**
     * A next content code above 0 means one exists; contentItem must be set when this is called.
     */
    private boolean hasNextContent() {
        return contentItem.getNextContentCode() > 0;
    }

    /**
     * Fills the thumbnail and the time labels from the video. Playtime is in seconds, so 90
     * becomes 90000 ms; current shows 0 and remaining shows the full length.
     */
    private void initVideoView(Video video) {
        if (video == null || initVideoView) {
            return;
        }

        initVideoView = true;

        if (video.getPoster() != null && !StringUtils.isEmpty(video.getPoster().getImageUrl())) {
            // Thumbnail size is width by 0.56 of width, for example 540 by 302.
            ViewUtils.setImage(
                    Glide.with(this),
                    imgThumbnail,
                    approximateColWidth,
                    (int) (approximateColWidth * 0.56F),
                    video.getPoster(),
                    0
            );
        }

        txtDuration.setText(DateFormatUtils.formatTime(video.getPlaytime() * 1000L, true));
        txtCurrent.setText(DateFormatUtils.formatTime(0L, true));
        txtRemain.setText(DateFormatUtils.formatTime(video.getPlaytime() * 1000L, true));
    }

    private boolean isPortrait() {
        Configuration configuration = getResources().getConfiguration();

        return configuration.orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Stops any running countdown, shows the spinner and asks the host activity for the next
     * content. The flags are set before that request so the following load reports continuous play
     * and rebinds with the new info.
     */
    private void playNext() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        if (progressSmoothAnimator != null) {
            progressSmoothAnimator.cancel();
        }

        if (progress != null) {
            progress.setVisibility(View.VISIBLE);
        }

        DetailActivity activity = (DetailActivity) getActivity();

        if (activity != null) {
            isContentChanged = true;
            isContinuousPlay = true;
            if (contentItem != null) {
                activity.nextPlay(contentItem.getNextContentCode());
            }
            // Drops per-content state so the next content starts from position 0 with its own
            // thumbnail.
            clear();
        }
    }

    /**
     * Stores fetched video info and starts playback binding; ignored once the fragment is
     * detached, and a missing video shows a failure toast.
     */
    private void setVideoInfo(VideoInfo videoInfo) {
        if (!isAdded()) {
            return;
        }

        if (videoInfo == null || videoInfo.getVideo() == null) {
            CommonUtils.showToastRes(getContext(), R.string.msg_failed);
            return;
        }

        if (videoInfo.getPlayLog() != null) {
            for (String key : videoInfo.getPlayLog().keySet()) {
                String playLogUrl = videoInfo.getPlayLog().get(key);
                // Tags each play log URL with how playback began, for example "…&play_type=1"
                // after a countdown or next button and "…&play_type=0" otherwise.
                playLogUrl += "&play_type=" + (isContinuousPlay ? "1" : "0");
                videoInfo.getPlayLog().put(key, playLogUrl);
            }
        }

        initVideoView(videoInfo.getVideo());

        // Uses the code of the content item set in setContentItem, which must still be present
        // here.
        videoInfo.setContentCode(contentItem.getContentCode());
        this.videoInfo = videoInfo;

        // Does nothing until an item has been prepared, since updatePosition needs currentItem.
        updatePosition(0);
        bindPlaybackService();
    }

    /**
     * Alerts are dropped unless the fragment is added and resumed; the tag decides what
     * onPositiveClick and onDismissed do.
     */
    private void showAlertDialog(int contentsResId, String tag) {
        if (!isAdded() || !isResumed()) {
            return;
        }

        new AlertDialogBuilder()
                .setMessage(contentsResId)
                .setPositiveButton(R.string.ok)
                .setNegativeButton(0)
                .build()
                .show(getChildFragmentManager(), tag);
    }

    /**
     * Tagged DLG_SETTINGS so its positive button opens the app settings screen.
     */
    private void showLteAlertDialog() {
        if (!isAdded() || !isResumed()) {
            return;
        }

        new AlertDialogBuilder()
                .setMessage(R.string.msg_play_error_wifi_only)
                .setPositiveButton(R.string.go_settings_and_play)
                .build()
                .show(getChildFragmentManager(), DLG_SETTINGS);
    }

    /**
     * Runs two timers side by side: the animator fills the bar from 0 to 100 linearly over 10 s
     * for a smooth look, while the CountDownTimer only matters for onFinish, which pins the bar at
     * 100 and plays the next content.
     */
    private void startCountDown() {
        progressNext.setMax(100);
        progressNext.setIndeterminate(false);

        progressSmoothAnimator = ObjectAnimator.ofInt(progressNext, "progress", 0, 100);
        progressSmoothAnimator.setDuration(nextPlayCountDownMS);
        progressSmoothAnimator.setInterpolator(new LinearInterpolator());

        countDownTimer = new CountDownTimer(nextPlayCountDownMS, 1000) {
            @Override
            public void onFinish() {
                progressNext.setProgress(100);
                playNext();
            }

            @Override
            public void onTick(long millisUntilFinished) {
            }
        };

        countDownTimer.start();
        progressSmoothAnimator.start();
    }

    /**
     * Unbinds only when a binder exists and then nulls it, so later calls do nothing and the next
     * bind makes a new connection; Android does not call onServiceDisconnected after an explicit
     * unbind, so the null is set here.
     */
    private void unbindPlaybackService() {
        AppLogger.log(TAG, "unbindPlaybackService");
        Activity activity = getActivity();

        if (activity == null) {
            return;
        }

        Context context = activity.getApplicationContext();

        if (binder != null && context != null) {
            context.unbindService(this);
            binder = null;
        }
    }

    /**
     * Switches between the ready state (thumbnail and ready panel) and the playing state, always
     * hides the next-play panel, and hides the playing controls for ad items.
     */
    private void updateControls(VideoItem item, boolean isReady, boolean isPaused) {
        // next play 패널 안보이게
        pnlNextPlay.setVisibility(View.GONE);

        // 재생 준비인 경우 thumbnail 이미지와 준비 패널을 보이고 재생 컨트롤은 숨김
        if (isReady) {
            imgThumbnail.setVisibility(View.VISIBLE);
            pnlPlaying.setVisibility(View.GONE);
            pnlReady.setVisibility(View.VISIBLE);
        } else {
            imgThumbnail.setVisibility(View.GONE);
            pnlReady.setVisibility(View.GONE);
            if (item instanceof AdItem) {
                pnlPlaying.setVisibility(View.GONE);
            } else {
                pnlPlaying.setVisibility(View.VISIBLE);
            }
        }

        btnStart.setVisibility(isPaused ? View.VISIBLE : View.GONE);
        btnPause.setVisibility(isPaused ? View.GONE : View.VISIBLE);
        btnNormalScreen.setVisibility(isFullScreen ? View.VISIBLE : View.GONE);
        btnFullScreen.setVisibility(isFullScreen ? View.GONE : View.VISIBLE);
    }

    /**
     * Position and duration are in milliseconds, the same unit as the seek bar max; duration
     * 120000 and position 45000 show a remaining time of 75000 ms.
     */
    private void updatePosition(int position) {
        if (currentItem == null) {
            return;
        }

        int duration = currentItem.duration;
        long remain = duration - position;

        txtCurrent.setText(DateFormatUtils.formatTime(position, true));
        txtRemain.setText(DateFormatUtils.formatTime(remain, true));
        seekBar.setProgress(position);
    }

    /**
     * Called by PlayTimer while playing to refresh the labels and the seek bar from the service.
     */
    @Override
    public void checkPosition() {
        if (binder == null) {
            return;
        }

        PlaybackService service = binder.getService();
        int position = service.getCurrentPosition();

        updatePosition(position);
    }

    public int getCurrentPosition() {
        if (binder == null) {
            return 0;
        }

        return binder.getService().getCurrentPosition();
    }

    public int getDuration() {
        if (binder == null) {
            return 0;
        }

        return binder.getService().getDuration();
    }

    /**
     * Puts the player in a loading state with play and seek disabled; they are enabled again by
     * onServiceConnected and onVideoItemPrepared.
     */
    public void initView(ContentItem contentItem) {
        if (contentItem == null) {
            return;
        }

        if (contentItem.getVideo() != null) {
            initVideoView(contentItem.getVideo());
        }

        progress.setVisibility(View.VISIBLE);
        btnPlay.setEnabled(false);
        seekBar.setEnabled(false);
        updatePosition(0);
        updateControls(currentItem, true, false);
    }

    /**
     * False for ads and before any item has been prepared.
     */
    public boolean isSeekable() {
        return currentItem != null && !(currentItem instanceof AdItem);
    }

    /**
     * Dismissing the geo-block alert also finishes the host activity, the same as pressing OK.
     */
    @Override
    public void onDismissed(Dialog dialog, String tag) {
        dialog.dismiss();

        if (DLG_ALERT_FINISH.equalsIgnoreCase(tag)) {
            CommonUtils.finishFragmentActivity(this);
        }
    }

    @OnClick
    public void onClick(View v) {
        int id = v.getId();
        // Play, start and replay share one path: resume the bound service, or bind first and let
        // onServiceConnected play from pausedPosition.
        if (id == R.id.btn_play || id == R.id.btn_start || id == R.id.btn_replay) {
            cancelNextPlay();
            if (binder != null) {
                binder.getService().start();
                updateControls(currentItem, false, false);
            } else {
                updateControls(currentItem, true, false);
                bindPlaybackService();
            }
        } else if (id == R.id.btn_pause) {
            if (binder != null) {
                // Marks the pause as the user's so lifecycle resumes keep the video paused.
                pausedFromUser = true;
                binder.getService().pause(true);
                updateControls(currentItem, false, true);
            }
        } else if (id == R.id.btn_normal_screen) {
            setFullScreen(false);
        } else if (id == R.id.btn_full_screen) {
            setFullScreen(true);
        } else if (id == R.id.btn_next_play) { // 다음 재생
            playNext();
        } else if (id == R.id.btn_next_cancel) { // 다음 재생 취소 (닫기)
            cancelNextPlay();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Computed once per fragment instance from the current screen width.
        approximateColWidth = getResources().getDisplayMetrics().widthPixels / 2;
        timer = new PlayTimer(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frg_player, container, false);

        // Views must be bound before the touch helper is created, because it takes pnlPlayer and
        // pnlPlaying.
        ButterKnife.bind(this, v);

        touchHelper = new PlayerControlTouchHelper(getContext(), this, pnlPlayer, pnlPlaying);

        seekBar.setOnSeekBarChangeListener(this);

        return v;
    }

    /**
     * Listeners are removed before release so the service no longer calls back into this fragment,
     * then the binding and the timer are stopped.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (binder != null) {
            PlaybackService service = binder.getService();
            service.removeOnVideoPlayListener(this);
            binder.getService().setOnStampAlertListener(null);
            service.release();
        }

        unbindPlaybackService();
        timer.stop();
    }

    @Override
    public void onPositiveClick(Dialog dialog, String tag, @Nullable Bundle bundle) {
        dialog.dismiss();

        // Settings dialog opens the settings screen; the geo-block dialog finishes the activity.
        if (DLG_SETTINGS.equalsIgnoreCase(tag)) {
            startActivity(DefaultActivity.createIntent(getContext(), AppSettingsFragment.class, "AppSettingsFragment"));
        } else if (DLG_ALERT_FINISH.equalsIgnoreCase(tag)) {
            CommonUtils.finishFragmentActivity(this);
        }
    }

    /**
     * Saves the position for onResume and pauses, telling the service whether the pause came from
     * the user.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (binder == null) {
            return;
        }

        PlaybackService service = binder.getService();

        pausedPosition = service.getCurrentPosition();
        service.pause(pausedFromUser);
    }

    /**
     * While dragging, only the current time label follows the thumb; the actual seek waits for
     * onStopTrackingTouch.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            txtCurrent.setText(DateFormatUtils.formatTime(progress, true));
        }
    }

    /**
     * Sets the service up again on pnlPlayer and resumes from the saved position, starting on its
     * own only if the user had not paused; a finished video is not replayed.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (binder == null) {
            return;
        }

        PlaybackService service = binder.getService();

        if (videoInfo != null) {
            service.setup(videoInfo, pnlPlayer, !pausedFromUser);

            if (!isCompleted) {
                service.play(pausedPosition);
            }
        }
    }

    /**
     * Stores the binder, registers this fragment for playback and stamp callbacks, and starts from
     * pausedPosition, which is 0 on a first load.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        AppLogger.log(TAG, "onServiceConnected");
        binder = (PlaybackService.PlaybackServiceBinder) service;
        btnPlay.setEnabled(true);

        PlaybackService playbackService = binder.getService();
        playbackService.setup(videoInfo, pnlPlayer, true);
        playbackService.addOnVideoPlayListener(this);
        playbackService.setOnStampAlertListener(this);
        playbackService.play(pausedPosition);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        binder = null;
    }

    /**
     * Shows the stamp dialog only when the reported count is higher than the stored one.
     */
    @Override
    public void onStampAlert(StampAlert stampAlert) {
        if (!isAdded() || !isResumed()) {
            return;
        }

        AppPreferences preferences = AppPreferences.getInstance(getActivity());

        // 획득한 개수가 지속적으로 오를 수 있어서 새로운 값만 받아서 처리함
        if (preferences.getInt("stamp_video") >= stampAlert.getCount()) {
            preferences.putInt("stamp_video", stampAlert.getCount());
            return;
        } else {
            preferences.putInt("stamp_video", stampAlert.getCount());
        }

        StampView contentsView = new StampView(
                requireContext(),
                v -> {
                    v.setStampInfo("VIDEO_PLAY", stampAlert.getCount(), stampAlert.getCredit());
                    return null;
                });

        new AlertDialogBuilder()
                .setTitle(contentsView.getStampTitle())
                .setPositiveButton(R.string.ok)
                .setNegativeButton(0)
                .setCustomView(contentsView)
                .build()
                .show(getChildFragmentManager(), DLG_STAMP);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Playback is stopped only when the activity is not changing configuration, so rotating for
     * full screen keeps it going; otherwise the position is saved for later.
     */
    @Override
    public void onStop() {
        super.onStop();

        if (binder == null) {
            return;
        }

        Activity activity = getActivity();

        if (activity == null || !activity.isChangingConfigurations()) {
            PlaybackService service = binder.getService();

            pausedPosition = service.getCurrentPosition();
            service.stop();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        seekTo(seekBar.getProgress());
    }

    /**
     * A Wi-Fi-only error offers the settings dialog; any other error shows a toast. Both return to
     * the ready state.
     */
    @Override
    public void onVideoError(@Nullable VideoItem item, VideoError error) {
        if (VideoError.NETWORK_WIFI_ONLY == error) {
            showLteAlertDialog();
        } else {
            CommonUtils.showToastRes(getContext(), R.string.msg_play_error);
        }

        progress.setVisibility(View.GONE);
        updateControls(item, true, false);
    }

    /**
     * Marks completion, empties the seek bar and either starts the next-play countdown or leaves
     * full screen.
     */
    @Override
    public void onVideoFinish() {
        progress.setVisibility(View.GONE);
        isCompleted = true;
        timer.stop();

        // 위치 초기화
        seekBar.setProgress(0);
        seekBar.setMax(0);

        updateControls(currentItem, true, false);
        touchHelper.stop();

        // 다음 재생할 게 있다면 다음 재생 카운트 다운 시작
        if (hasNextContent()) {
            pnlReady.setVisibility(View.GONE);
            pnlNextPlay.setVisibility(View.VISIBLE);

            startCountDown();
        } else {
            setFullScreen(false);
        }
    }

    /**
     * Turns the buffered percent into seek bar units; duration 200000 at 25 percent gives 50000.
     * Ads are skipped because they do not use the seek bar.
     */
    @Override
    public void onVideoItemBufferingUpdate(VideoItem videoItem, int percent) {
        if (videoItem == null || videoItem instanceof AdItem) {
            return;
        }

        int duration = videoItem.duration;
        float rate = percent / 100f;
        int secondaryPosition = (int) (duration * rate);

        seekBar.setSecondaryProgress(secondaryPosition);
    }

    @Override
    public void onVideoItemCompleted(VideoItem videoItem) {
        timer.stop();
    }

    @Override
    public void onVideoItemPaused(VideoItem videoItem) {
        updateControls(videoItem, false, true);
    }

    /**
     * Ads get no seeking and no control touch handling; content items get both. The seek bar max
     * becomes the item duration.
     */
    @Override
    public void onVideoItemPrepared(VideoItem videoItem) {
        currentItem = videoItem;

        if (videoItem instanceof AdItem) {
            touchHelper.stop();
            seekBar.setEnabled(false);
        } else {
            touchHelper.start();
            seekBar.setEnabled(true);
        }

        seekBar.setProgress(0);
        seekBar.setMax(videoItem.duration);
        updateControls(videoItem, false, false);
    }

    @Override
    public void onVideoItemSeekCompleted(VideoItem videoItem) {
        progress.setVisibility(View.GONE);
    }

    /**
     * Starting playback hides the spinner and starts position polling.
     */
    @Override
    public void onVideoItemStarted(VideoItem item) {
        progress.setVisibility(View.GONE);
        timer.start();

        if (item instanceof AdItem) {
            touchHelper.stop();
        } else {
            touchHelper.start();
        }

        updateControls(item, false, false);
    }

    /**
     * Counts the play locally and asks a DetailActivity host to refresh its displayed counts.
     */
    @Override
    public void onVideoPlayLogged(int second) {
        contentItem.setPlayCnt(contentItem.getPlayCnt() + 1);

        Activity activity = getActivity();
        if (activity instanceof DetailActivity) {
            ((DetailActivity) activity).updateCount();
            ((DetailActivity) activity).updateCountChild();
        }
    }

    @Override
    public void onVideoPrepare() {
        progress.setVisibility(View.VISIBLE);
    }

    /**
     * The spinner is shown only when the service accepts the seek; onVideoItemSeekCompleted hides
     * it.
     */
    public void seekTo(int position) {
        if (binder == null) {
            return;
        }

        PlaybackService service = binder.getService();
        boolean result = service.seekTo(position);

        if (result) {
            progress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 영상 정보가 없는 경우만 조회
     */
    public void setContentItem(ContentItem contentItem) {
        if (contentItem == null) {
            return;
        }

        // Already holding video info skips the fetch and goes straight to binding.
        this.contentItem = contentItem;

        if (videoInfo == null) {
            ServiceLocator.getService(LikeService.class)
                    .getVideoInfo(this.contentItem.getContentCode(), callback);
        } else {
            updatePosition(0);
            bindPlaybackService();
        }
    }

    /**
     * Ignored while unbound or while an ad plays. Entering full screen forces sensor landscape
     * only for wide videos (width greater than height, or unknown size); leaving it always forces
     * sensor portrait. Only a DetailActivity host changes state.
     */
    public void setFullScreen(boolean fullScreen) {
        if (binder == null) {
            return;
        }

        VideoItem videoItem = binder.getService().getVideoItem();

        if (videoItem instanceof AdItem) {
            return;
        }

        boolean isLandscape;

        if (videoItem == null) {
            isLandscape = true;
        } else if (videoItem.width <= videoItem.height) {
            isLandscape = false;
        } else {
            isLandscape = true;
        }

        Activity activity = getActivity();

        if (activity instanceof DetailActivity) {
            isFullScreen = fullScreen;

            if (isFullScreen) {
                if (isLandscape) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                }
                ((DetailActivity) activity).setVideoFull();
            } else {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                ((DetailActivity) activity).setVideoNormal();
            }

            updateViewState(isFullScreen);
        }
    }

    public void updateViewState(boolean isFull) {
        // Normal mode uses a 0.56 height-to-width ratio, about 16:9.
        pnlPlayerFrame.setHeightRatio(isFull ? 0.0F : 0.56F);
        btnFullScreen.setVisibility(isFull ? View.GONE : View.VISIBLE);
        btnNormalScreen.setVisibility(isFull ? View.VISIBLE : View.GONE);
    }

    /**
     * Resets per-content state only; the binder, full screen flag, isContentChanged and
     * isContinuousPlay are kept.
     */
    private void clear() {
        videoInfo = null;
        contentItem = null;
        isCompleted = false;
        initVideoView = false;
        pausedPosition = 0;
        pausedFromUser = false;
        currentItem = null;
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }

    /**
     * Every failure, whether error, failed result or unknown state, goes through
     * setVideoInfo(null), which shows the failure toast.
     */
    private DataCallback<ApiResult<VideoInfo>> callback = new DataCallback<ApiResult<VideoInfo>>() {
        @Override
        protected void onError(@Nullable Throwable t) {
            setVideoInfo(null);
        }

        @Override
        protected void onSuccess(@Nullable ApiResult<VideoInfo> response) {
            if (response == null || !response.isSuccess()) {
                setVideoInfo(null);
                return;
            }

            if ("SUCCESS".equalsIgnoreCase(response.data.getState())) {
                setVideoInfo(response.data);
            } else if ("GEO_BLOCK".equalsIgnoreCase(response.data.getState())) {
                showAlertDialog(R.string.msg_content_deny_country, DLG_ALERT_FINISH);
            } else {
                setVideoInfo(null);
            }
        }
    };

    public static final String TAG = "PlayerFragment";

    /**
     * Dialog tags that route button and dismiss results in onPositiveClick and onDismissed.
     */
    private static final String DLG_SETTINGS = "dlg_settings";
    private static final String DLG_STAMP = "dlg_stamp";
    private static final String DLG_ALERT_FINISH = "dlg_alert_finish";
}
