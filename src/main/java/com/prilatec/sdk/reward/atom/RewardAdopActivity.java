/*
 * Plays a reward video full screen with a countdown to its end, then opens the end card. Two
 * CountDownTimers drive the flow: one counts down the video's duration and opens the end card when
 * it runs out, and the other reveals the end image after a delay. Back, leaving the app and
 * tapping the end image all pause playback and cancel the timers, while the last tick of each
 * timer stays in a field so resume can restart it from there. The static listener hears opened,
 * skipped, closed and failed.
 */
package com.prilatec.sdk.reward.atom;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.Nullable;

import com.prilatec.sdk.LogUtil;
import com.ixretor.whosfanglobal.R;

import model.RewardAdopEntry;
import model.RewardAdopListener;

/**
 * Reward 캠페인 출력을 위한 Activity 작업 클래스입니다.
 */

public class RewardAdopActivity extends Activity {
    private VideoView videoView;
    private ImageView endImage;
    private TextView countdownText;
    
    /**
     * This is static, so setCallback must run before the activity starts, because the skip, error,
     * prepare and failure handlers all call it.
     */
    private static RewardAdopListener callback;
    private RewardAdopEntry adEntry;
    private CountDownTimer pauseTimer, endImageTimer;
    /**
     * Holds the last tick of the countdown in milliseconds, and resume restarts the countdown from
     * it.
     */
    private long remainingMillis = 0;
    /**
     * Holds the last tick of the end-image timer, used the same way.
     */
    private long pendingDelay = 0;
    /**
     * Stays true until the first countdown starts, and onPrepared uses it to tell the first
     * prepare from a later one.
     */
    private boolean firstPlay = true;
    private int savedPosition;
    /**
     * Holds this activity so openEndCard can start the card after finish().
     */
    public static Context appContext;
    
    private void startCountdown(long duration) {
        countdownText.setVisibility(View.VISIBLE);
        firstPlay = false;
        if (pauseTimer != null) {
            pauseTimer.cancel();
        }
        // Each one-second tick stores the remainder and shows whole seconds, so with 14,600 ms
        // left the text reads 14 seconds remaining.
        pauseTimer = new CountDownTimer(duration, 1000) {
            public void onTick(long millis) {
                remainingMillis = millis;
                countdownText.setText((millis / 1000) + " seconds remaining");
            }
            // The end card opens when this countdown runs out, not when the video completes.
            public void onFinish() {
                openEndCard();
            }
        }.start();
    }
    
    /**
     * Hides the end image and shows it again once the delay has passed. The ticks keep
     * pendingDelay current so that a pause can carry the rest of the delay over.
     */
    private void startEndImageTimer(long delay) {
        endImage.setVisibility(View.GONE);
        if (endImageTimer != null) {
            endImageTimer.cancel();
        }
        endImageTimer = new CountDownTimer(delay, 1000) {
            public void onTick(long millis) {
                pendingDelay = millis;
            }
            public void onFinish() {
                endImage.setVisibility(View.VISIBLE);
            }
        }.start();
    }
    
    /**
     * Tracks the completion event, then starts the card with the same entry under "adcode".
     * finish() only schedules the close, so appContext can still start the next activity.
     */
    private void openEndCard() {
        RewardAdopTracker.track("cp");
        finish();
        Intent intent = new Intent(appContext, RewardAdopCard.class);
        intent.putExtra("adcode", adEntry);
        appContext.startActivity(intent);
    }
    
    public static void setCallback(RewardAdopListener cb) {
        callback = cb;
    }

    
    private void cancelTimers() {
        pauseTimer.cancel();
        endImageTimer.cancel();
    }
    
    private void pausePlayback() {
        if (videoView != null && videoView.isPlaying()) {
            // The position is kept in milliseconds so that resumePlayback can seek back to it.
            savedPosition = videoView.getCurrentPosition();
            videoView.pause();
            cancelTimers();
        }
    }
    
    /**
     * No other code calls start(), so the first onResume after onCreate is also what begins
     * playback.
     */
    private void resumePlayback() {
        if (videoView != null) {
            videoView.seekTo(savedPosition);
            videoView.start();
        }
    }
    
    @Override
    public void onBackPressed() {
        // Back never closes the ad. It shows the pause overlay, whose buttons resume or skip.
        findViewById(R.id.adop_pauseLayout).setVisibility(View.VISIBLE);
        pausePlayback();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        pausePlayback();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // While the overlay is shown, playback waits for the overlay's resume button instead.
        if (findViewById(R.id.adop_pauseLayout).getVisibility() != View.VISIBLE) {
            resumePlayback();
            if (!firstPlay) {
                // Both start methods cancel their earlier timer, so a call here plus another from
                // onPrepared still leaves only one of each running.
                startCountdown(remainingMillis);
                if (endImage.getVisibility() != View.VISIBLE) {
                    startEndImageTimer(pendingDelay);
                }
            }
        }
    }
    
    protected void onCreate( @Nullable Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        try {
            // After recreation, the position comes from the saved state. The entry always comes
            // from the intent extra.
            if (savedInstanceState != null) {
                savedPosition = savedInstanceState.getInt("position");
            }
            adEntry = (RewardAdopEntry) getIntent().getSerializableExtra("adcode");
            appContext = this;
            
            // 화면 타이틀 바 제거
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            
            setContentView(R.layout.adop_reward_video);
            
            // video view
            videoView = myFindViewById(R.id.adop_videoView);
            
            // 종료 이미지
            endImage = myFindViewById(R.id.adop_videoEndImage);
            
            // orientation
            if( Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation ) {
                // In landscape the video fills the height and keeps a 100 pixel margin on the
                // right. In either case the requested orientation stays on the sensor side of the
                // current one.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);                
                RelativeLayout.LayoutParams adopLayout = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
                adopLayout.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                adopLayout.setMargins(0, 0, 100, 0);
                videoView.setLayoutParams(adopLayout);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
            
            View resumeBtn = findViewById(R.id.adop_resumeButton);
            View skipBtn = findViewById(R.id.adop_skipButton);
            resumeBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                findViewById(R.id.adop_pauseLayout).setVisibility(View.GONE);
                resumePlayback();
                // 중단시점의 카운트 다운
                startCountdown(remainingMillis);
                // 종료 이미지가 아직 보이지 않으면 endImageTimer도 중단시점부터 다시 시작
                if (endImage.getVisibility()!=View.VISIBLE) {
                    startEndImageTimer(pendingDelay);
                }
                }
            });
            // Skipping reports skipped and then closed and tracks the skip, and no end card is
            // shown.
            skipBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    callback.onSkipped();
                    callback.onClosed();
                    RewardAdopTracker.track("sk");
                    finish();
                }
            });
           
            
            MediaController mediaController = new MediaController(this);
            mediaController.setAnchorView(videoView);
            mediaController.setMediaPlayer(videoView);
            videoView.setMediaController(mediaController);
            // The controller is attached but hidden, so no seek bar is offered.
            mediaController.setVisibility(View.GONE);

            // 동영상 소스 지정
            Uri uri = Uri.parse(adEntry.getVideoUrl());
            
            // Loading starts here, and the start event is tracked at once, before the source is
            // prepared.
            videoView.setVideoURI(uri); 
            videoView.requestFocus();
            RewardAdopTracker.track("st");
 
            // Completion does nothing, because the countdown begun from the video's duration is
            // what opens the end card.
            videoView.setOnCompletionListener(
                    new MediaPlayer.OnCompletionListener() {
                        
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                        }
                    }); 

            endImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            
            // 동영상 예외처리 핸들러
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                // Returning true marks the error as handled, so VideoView shows no dialog of its
                // own. The listener hears failed and the activity closes.
                @Override  
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    LogUtil.write_Log("143e7311-4538-11e9-9e1d-02c31b446301","VideoView Exception : " +what);
                    callback.onFailed();
                    finish();
                    return true;
                }
            });
            
            // 동영상 프로그레스바
            final ProgressDialog progressDialog = new ProgressDialog(RewardAdopActivity.this);
            // The dialog cannot be cancelled and is dismissed only on the first prepare, so it
            // covers the screen until the video can start.
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getString(R.string.adop_loading_message));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();

            // 동영상 준비 완료 처리
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                
                @Override  
                public void onPrepared (MediaPlayer mp) {
                    // On the first prepare the whole duration is counted down, the end image is
                    // set to appear after 10,000 ms, and opened is reported. A later prepare
                    // restarts both timers from their saved remainders unless the overlay is
                    // shown.
                    if(firstPlay) {
                        // 시작전 전체 타이머 시작
                        startCountdown(videoView.getDuration());
                        startEndImageTimer(10000);
                        progressDialog.dismiss();
                        callback.onOpened();
                    }
                    else if (findViewById(R.id.adop_pauseLayout).getVisibility() != View.VISIBLE) {
                        // 중단시점의 카운트 다운
                        startCountdown(remainingMillis);
                        startEndImageTimer(pendingDelay);
                    }
                    LogUtil.write_Log("143e7311-4538-11e9-9e1d-02c31b446301",mp.getCurrentPosition() + "  /   동영상시작!!!!");
                }
            });
            
            countdownText = findViewById(R.id.adop_countdownText);
        } catch(Exception e) {
            // On any setup failure the activity closes and the listener hears failed.
            LogUtil.write_Log("143e7311-4538-11e9-9e1d-02c31b446301","RewardAdopActivity Exception : " +e.toString());
            finish();
            callback.onFailed();
        }
    }

    /**
     *
     * @param resId
     * 변환된 findViewById
     */
    @SuppressWarnings("unchecked")
    private <VIEW extends View> VIEW myFindViewById(final int resId){
        // The cast is unchecked, so the result takes the type of the caller's variable, and a view
        // of another type throws ClassCastException at that assignment.
        return (VIEW) findViewById(resId);
    }
}
