/*
 * The full-screen player of the house rewarded video. It takes its entry from the "adcode" extra,
 * and removes its listener, player and image from the static maps using keys from the intent. It
 * shows the video on a SurfaceView, with the image at the bottom and a Close button at the top.
 * Completion sets completed, sends the "complete" tracking task and reports onCompleteAd.
 * onDestroy releases the player and reports skip (only if not completed) followed by close.
 */
package com.prilatec.adapter.fnc.reward.adop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * Plays the house rewarded video prepared by RewardedVideoAtom (its image and player come by uuid
 * from RewardMediaMap). The end of the video completes the reward; the image opens the landing
 * page; closing before the end skips.
 */
public class RewardAtomActivity extends Activity {
    /**
     * Static reference to the running activity. onDestroy clears it only when it still points at
     * this instance.
     */
    public static Context mContext;
    /**
     * Listeners are registered by key before the activity starts. onCreate removes each one, so a
     * listener serves only one showing.
     */
    private static final Map<String, RewardAtomListener> LISTENERS = new HashMap<>();

    private RewardAtomListener listener;
    private MediaPlayer player;
    private boolean completed = false;

    /**
     * The key must match the "listener_key" extra of the intent that starts the activity.
     */
    public static void setRewardAtomListener(String key, RewardAtomListener listener) {
        LISTENERS.put(key, listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Null when the extra is missing. In that case clicks open nothing, and the completion
        // task receives null.
        RewardAtomEntry entry = (RewardAtomEntry) getIntent().getSerializableExtra("adcode");
        // Null for an unknown or already used key. No events are then reported.
        listener = LISTENERS.remove(getIntent().getStringExtra("listener_key"));
        // Removing the player and image from the map leaves this activity as their only holder.
        // The casts assume the map holds a MediaPlayer and a Bitmap under these keys.
        player = (MediaPlayer) RewardMediaMap.remove(getIntent().getStringExtra("player"));
        Bitmap image = (Bitmap) RewardMediaMap.remove(getIntent().getStringExtra("image"));

        FrameLayout layout = new FrameLayout(this);
        SurfaceView surface = new SurfaceView(this);
        layout.addView(surface);
        ImageView imageView = new ImageView(this);
        if (image != null) imageView.setImageBitmap(image);
        // Reports the click first, then opens the landing URL with ACTION_VIEW when one is
        // present.
        imageView.setOnClickListener(v -> {
            if (listener != null) listener.onClickAd();
            if (entry != null && entry.getLu() != null) startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(entry.getLu())));
        });
        layout.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        Button close = new Button(this);
        close.setText("Close");
        // finish leads to onDestroy, which reports onSkippedAd unless the video has ended.
        close.setOnClickListener(v -> finish());
        layout.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(layout);

        if (player != null) {
            surface.getHolder().addCallback(new SurfaceHolder.Callback() {
                // The player gets its display only once the surface exists.
                public void surfaceCreated(SurfaceHolder holder) { player.setDisplay(holder); }
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}
                public void surfaceDestroyed(SurfaceHolder holder) {}
            });
            // Setting completed stops onResume from restarting the finished video and stops
            // onDestroy from reporting a skip.
            player.setOnCompletionListener(mp -> {
                completed = true;
                new RewardedVideoAtom.AtomRewardTask(entry, "complete").execute();
                if (listener != null) listener.onCompleteAd();
            });
            player.start();
        }
        // onOpenAd is reported even when no player was found.
        if (listener != null) listener.onOpenAd();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses only while playing, so a finished or idle player is left alone.
        if (player != null && player.isPlaying()) player.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A completed video is not started again.
        if (player != null && !completed) player.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released here because this activity is its only holder after it was
        // removed from the map.
        if (player != null) player.release();
        if (listener != null) {
            // The order is skip then close, so the listener sees the outcome before the close.
            if (!completed) listener.onSkippedAd();
            listener.onCloseAd();
        }
        if (mContext == this) mContext = null;
    }
}
