/*
 * Portrait player for the tutorial video, streamed from a fixed remote address through MediaPlayer
 * onto a VideoSurfaceView. preparePlayer disables the controls and starts async preparation.
 * onPrepared then attaches the surface if it exists, sizes the view, reads the duration, starts
 * playback and enables the controls. While updates run, PlaybackController calls onTick, and each
 * tick copies the current position into the seek bar and the elapsed and remaining labels. The
 * surface and the player can become ready in either order; surfaceReady and the mediaPlayer null
 * check track this. Completion releases the player and closes the screen, and stopping the
 * activity also releases it.
 */
package com.ixretor.whosfanglobal.splash.tutorial;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixretor.whosfanglobal.R;
import com.ixretor.whosfanglobal.common.util.DateFormatUtils;
import com.ixretor.whosfanglobal.common.util.player.PlaybackController;
import com.ixretor.whosfanglobal.common.widget.VideoSurfaceView;

import playback.PlaybackControls;

import java.io.IOException;

public class TutorialPlayActivity extends AppCompatActivity
		implements MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener,
		SurfaceHolder.Callback,
		SeekBar.OnSeekBarChangeListener,
		PlaybackController.PlayerPresenterListener
{

	@BindView(R.id.pnl_player_frame) /* package */ View pnlPlayer;
	@BindView(R.id.surface_view) /* package */ VideoSurfaceView surfaceView;

	@BindView(R.id.pnl_control) /* package */ View pnlControl;
	@BindView(R.id.btn_start) /* package */ View btnStart;
	@BindView(R.id.btn_pause) /* package */ View btnPause;
	@BindView(R.id.seekbar) /* package */ SeekBar seekBar;
	@BindView(R.id.txt_current) /* package */ TextView txtCurrent;
	@BindView(R.id.txt_remain) /* package */ TextView txtRemain;

	/**
	 * Constructed with this activity as listener; startUpdates is called when playback starts and
	 * stopUpdates on release.
	 */
	private PlaybackController playerController;
	PlaybackControls playbackControls;

	private MediaPlayer mediaPlayer;

	/**
	 * Feeds the remaining-time text; onPrepared overwrites it with the player's reported duration.
	 */
	private int durationMs = 46300 + 1;

	/**
	 * Set by surfaceCreated and cleared by surfaceDestroyed. onPrepared reads it to decide whether
	 * to attach the display now or leave that to surfaceCreated.
	 */
	boolean surfaceReady = false;

	@SuppressLint("SourceLockedOrientationActivity")
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_tutorial_play);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

		ButterKnife.bind(this, this);

		seekBar.setOnSeekBarChangeListener(this);

		playerController = new PlaybackController(this);

		surfaceView.getHolder().addCallback(this);
		preparePlayer();

		// The control panel starts hidden until onPrepared calls playbackControls.show().
		pnlControl.setVisibility(View.GONE);
		playbackControls = new PlaybackControls(this, null, pnlPlayer, pnlControl);
		playbackControls.setAutoHide(true);
	}

	@Override
	protected void onStop() {
		super.onStop();

		// After release, a fresh player comes only from preparePlayer, reached through
		// surfaceCreated or startPlayback once mediaPlayer is null.
		releasePlayer();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// After onStop mediaPlayer is already null, so here only stopUpdates runs again.
		releasePlayer();
	}


	@Override
	protected void onPause() {
		super.onPause();

		pausePlayback();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}


	private void preparePlayer() {
		// The controls stay disabled until onPrepared, so the user cannot start, pause or seek an
		// unprepared player.
		btnStart.setEnabled(false);
		btnPause.setEnabled(false);
		seekBar.setEnabled(false);
		btnStart.setVisibility(View.VISIBLE);
		btnPause.setVisibility(View.GONE);

		// Any earlier player is released first, so at most one MediaPlayer is owned by this
		// activity.
		if(mediaPlayer!=null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}

		// create the media player
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnCompletionListener(this);

		try {
			// Set the data source to the remote URI
			String resource = "https://cdn.example/tutorial/tutorial.mp4";
			mediaPlayer.setDataSource(resource);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Preparation runs in the background, and onPrepared is called when the stream is ready.
		mediaPlayer.prepareAsync();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		int videoWidth = mp.getVideoWidth();
		int videoHeight = mp.getVideoHeight();

		// If the surface does not exist yet, surfaceCreated attaches the display later.
		if(surfaceReady) {
			mp.setDisplay(surfaceView.getHolder());
		}
		surfaceView.setVideoSize(videoWidth, videoHeight);
		durationMs = mp.getDuration();
		// The seek bar range is in milliseconds, matching getCurrentPosition and seekTo; a
		// duration of 46000 gives progress values 0 to 46000.
		seekBar.setMax(durationMs);
		updateProgress(0);

		startPlayback();

		btnStart.setEnabled(true);
		btnPause.setEnabled(true);
		seekBar.setEnabled(true);

		playbackControls.show();
	}

	@OnClick public void onClick(View v) {
		if (v.getId() == R.id.btn_start) {
			startPlayback();
		}else if (v.getId() == R.id.btn_pause) {
			pausePlayback();
		}
	}

	private void startPlayback() {
		// With no player, a new one is prepared and onPrepared starts it, so a single tap still
		// leads to playback.
		if (mediaPlayer == null) {
			preparePlayer();
			return;
		}

		try {
			mediaPlayer.start();
		}catch (Exception e) {
			preparePlayer();
			return;
		}

		playerController.startUpdates();

		// The buttons swap only after start succeeds.
		btnPause.setVisibility(View.VISIBLE);
		btnStart.setVisibility(View.GONE);
	}

	private void pausePlayback() {
		try {
			if (mediaPlayer != null) {
				mediaPlayer.pause();
			}
		}catch (Exception e) {
			// On failure the player is rebuilt and the buttons stay as preparePlayer set them:
			// start visible and both disabled.
			preparePlayer();
			return;
		}

		btnPause.setVisibility(View.GONE);
		btnStart.setVisibility(View.VISIBLE);
	}

	private void seekPlayback(int position) {
		try {
			if (mediaPlayer != null) {
				mediaPlayer.seekTo(position);
			}else {
				// With no player the seek position is dropped, and the new player starts from 0 in
				// onPrepared.
				preparePlayer();
			}
		}catch (Exception e) {
			preparePlayer();
		}
	}

	private void releasePlayer() {
		playerController.stopUpdates();
		if(mediaPlayer!=null)
		{
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		// Reaching the end releases the player and closes the screen, returning to the activity
		// that launched it.
		releasePlayer();
		finish();
	}

	private void updateProgress(int currentPositionMs) {
		// Example: duration 46000 and position 15000 leave 31000 ms for the remaining label.
		long remainMs = durationMs - currentPositionMs;

		txtCurrent.setText(DateFormatUtils.formatTime(currentPositionMs, true));

		txtRemain.setText(DateFormatUtils.formatTime(remainMs, true));

		// A programmatic setProgress reports fromUser as false, so onProgressChanged leaves
		// txtCurrent alone.
		seekBar.setProgress(currentPositionMs);
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		surfaceReady = true;
		try {
			if (mediaPlayer != null) {
				mediaPlayer.setDisplay(surfaceHolder);
			}else {
				preparePlayer();
			}
		}catch (Exception e) {
			preparePlayer();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		surfaceReady = false;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (fromUser) {
			// While dragging, only the elapsed label follows the thumb; the player itself moves in
			// onStopTrackingTouch.
			txtCurrent.setText(DateFormatUtils.formatTime(progress, true));
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// A single seek happens per drag, when the thumb is released.
		seekPlayback(seekBar.getProgress());
	}

	@Override
	public void onTick() {
		// Exceptions from a released or unprepared player are ignored, and the labels keep their
		// last values.
		try {
			if (mediaPlayer != null) {
				updateProgress(mediaPlayer.getCurrentPosition());
			}
		}catch (Exception e) {
		}
	}
}
