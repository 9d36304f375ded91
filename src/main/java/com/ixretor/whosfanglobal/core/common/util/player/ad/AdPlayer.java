/*
 * Contract for a preroll ad player. prepare loads an ad from a URL and reports the result through
 * AdPreparedCallback. playPreroll plays the ad and reports through AdPlayerCallback. The remaining
 * methods control playback and the player's lifetime.
 */
package com.ixretor.whosfanglobal.core.common.util.player.ad;

import android.view.ViewGroup;

public interface AdPlayer {
    void prepare(String url, AdPreparedCallback callback);
    void changeParent(ViewGroup parent);
    void playPreroll(AdPlayerCallback callback);
    void reset();
    void release();

    boolean isPlaying();
    void pause();
    void resume();
    void stop();
    int getCurrentPosition();
}
