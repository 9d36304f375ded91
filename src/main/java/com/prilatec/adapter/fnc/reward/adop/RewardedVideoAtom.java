/*
 * Loads and shows a rewarded video ad described by a JSON ad code. The constructor parses the code
 * into an entry, kept per instance and also in a static field that the static tracking call reads.
 * loadAd starts an image download and a media player preparation in parallel. Each task stores its
 * result in RewardMediaMap under a fresh UUID and reports to a shared listener, which signals
 * success only after both keys are set and reports failure on any error. show then starts
 * RewardAtomActivity with the entry, both keys and the listener key, while AtomRewardTask sends
 * tracking requests.
 */
package com.prilatec.adapter.fnc.reward.adop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;

import com.prilatec.adapter.fnc.FNCLog;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.ConnectionUtil;
import com.google.gson.Gson;

import java.net.URL;
import java.net.URLConnection;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.Observer;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.disposables.Disposable;

public class RewardedVideoAtom {
    private Context mContext;
    /**
     * Holds the last entry parsed by any instance. It is shared so that the static
     * requestAtomVideoLog can send tracking without an instance.
     */
    private static RewardAtomEntry rewardAtomEntry;
    private RewardAtomEntry mAtomEntry;
    private RewardAtomListener mRewardAtomListener = null;
    /**
     * This field and mediaUuid are the RewardMediaMap keys of the loaded bitmap and the prepared
     * player. They stay empty until each load succeeds, and onNext tests exactly that.
     */
    private String imageUuid = "";
    private MediaPlayer mediaPlayer = null;
    private String mediaUuid = "";
    /**
     * The listener key from setRewardAtomListener, which is passed to the activity so it finds the
     * same listener.
     */
    private String sessionId;

    public RewardedVideoAtom(Context context, AdEntry entry) throws Exception {
        this.mContext = context;
        try {
            // Gson maps the adcode JSON onto RewardAtomEntry. A null entry makes this line throw,
            // and the catch handles that like a parse error.
            rewardAtomEntry = mAtomEntry = atomRewardInfoJonToObject(entry.getAdcode());
        } catch (Exception e) {
            e.printStackTrace();

            if(entry != null) {
                FNCLog.write("ee5efa3b-6dd9-11ec-8e02-021baddf8c08", entry.toString());
            }

            // Only rethrow when a previously parsed entry exists
            if(rewardAtomEntry != null) {
                FNCLog.write("ee5efa3b-6dd9-11ec-8e02-021baddf8c08", rewardAtomEntry.toString());
                throw new Exception(e.getMessage());
            }
        }
    }

    public static RewardAtomEntry atomRewardInfoJonToObject(String strJson) throws Exception {
        return new Gson().fromJson(strJson, RewardAtomEntry.class);
    }

    /**
     * Sends a tracking request of the given type for the entry in the static field, so it uses
     * whichever instance was constructed most recently.
     */
    public static void requestAtomVideoLog(String type) {
        new AtomRewardTask(rewardAtomEntry, type).execute();
    }

    /**
     * Builds a tracking URL from the entry's fields and calls it through ConnectionUtil on an io
     * thread, then logs the outcome on the main thread.
     */
    public static class AtomRewardTask {
        Disposable backgroundTask;
        private RewardAtomEntry e;
        private String type;

        public AtomRewardTask(RewardAtomEntry entry, String type) {
            this.e = entry;
            this.type = type;
        }

        protected void execute() {
            backgroundTask = Observable.fromCallable(() -> {
                try {
                    String return_url_info = "";

                    // Both branches build the same query. The imp case fixes ty to imp, while any
                    // other type is passed through as ty.
                    switch (type){
                        case "imp" :
                            return_url_info = String.format("https://atomvideolog.nimbus.example/imp_v?u=%s&g=%s&c=%s&cm=%s&ta=%s&i=%s&ig=%s&ar=%s&tp=%s&pa=%s&pf=%s&pp=%s&rg=%s&ty=%s",
                                    e.getUi(), e.getGi(), e.getCi(), e.getCmi(), e.getTi(), e.getIi(), e.getIgi(), e.getArea_idx(), e.getTp(), e.getTar_price_agency(), e.getTar_price_fee(), e.getTar_price_adop(), e.getTr(), "imp");
                            break;
                        default :
                            return_url_info = String.format("https://atomvideolog.nimbus.example/imp_v?u=%s&g=%s&c=%s&cm=%s&ta=%s&i=%s&ig=%s&ar=%s&tp=%s&pa=%s&pf=%s&pp=%s&rg=%s&ty=%s",
                                    e.getUi(), e.getGi(), e.getCi(), e.getCmi(), e.getTi(), e.getIi(), e.getIgi(), e.getArea_idx(), e.getTp(), e.getTar_price_agency(), e.getTar_price_fee(), e.getTar_price_adop(), e.getTr(), type);
                            break;
                    }
                    return ConnectionUtil.callApi(return_url_info);
                } catch (Exception e){
                    FNCLog.write("ee5efa3b-6dd9-11ec-8e02-021baddf8c08", "Nimbus Atom Reward Tracking url encode error : " + e.toString());
                    // Any failure while building or calling the URL becomes the result 400. That
                    // value reaches the success handler below and is logged as a result, not as an
                    // error.
                    return "400";
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
                FNCLog.write("ee5efa3b-6dd9-11ec-8e02-021baddf8c08", "Nimbus Atom Reward Tracking result : " + type + " : " + result);
                // Disposes the subscription once the single result is logged.
                backgroundTask.dispose();
            }, e -> {
                FNCLog.write("ee5efa3b-6dd9-11ec-8e02-021baddf8c08", "Nimbus Atom Reward subscribe onError : " + e.toString());
            });
        }
    }

    /**
     * Requires setRewardAtomListener to be called first, because load outcomes go straight to that
     * listener. getAic, which DownloadImageTask downloads, and getAit, which the player uses as
     * its data source, must both be non-null; otherwise failure is reported at once.
     */
    public void loadAd() {
        try{
            if(mAtomEntry.getAic() != null && mAtomEntry.getAit() != null){
                new DownloadImageTask(mAtomEntry.getAic()).execute();
                // mediaPlayer is passed as it is, and MediaPlayerTask creates a player whenever it
                // receives null.
                new MediaPlayerTask(mediaPlayer).execute();
            } else {
                contentsListener.onFailed();
            }
        } catch (Exception e){
            e.printStackTrace();

            FNCLog.write("ee5efa3b-6dd9-11ec-8e02-021baddf8c08", "mediaPlayer Data load fail : " + e.getMessage());

            contentsListener.onFailed();
        }
    }

    public void onPause(){
        // Forwards to the activity held in RewardAtomActivity.mContext, which must be a
        // RewardAtomActivity for this cast to succeed.
        RewardAtomActivity atomActivity = ((RewardAtomActivity)RewardAtomActivity.mContext);

        atomActivity.onPause();
    }

    public void onResume(){
        RewardAtomActivity atomActivity = ((RewardAtomActivity)RewardAtomActivity.mContext);

        atomActivity.onResume();
    }

    public void setRewardAtomListener(String key, RewardAtomListener rewardAtomListener) {
        mRewardAtomListener = rewardAtomListener;

        sessionId = key;

        // Registers the listener with the activity under the same key that show later sends as
        // listener_key.
        RewardAtomActivity.setRewardAtomListener(key, rewardAtomListener);
    }

    /**
     * The activity receives the two keys as they stand at this call, so it should follow a
     * completed load.
     */
    public void show() {
        Intent intent = new Intent(mContext, RewardAtomActivity.class);
        intent.putExtra("adcode", mAtomEntry);
        intent.putExtra("image",imageUuid);
        intent.putExtra("player",mediaUuid);
        intent.putExtra("listener_key", sessionId);
        mContext.startActivity(intent);
        mRewardAtomListener.onShowAd();
    }


    /**
     * Collects the results of the two load tasks. onNext runs after each success and completes the
     * load only when both keys exist, so whichever task finishes last triggers onComplete.
     */
    private ContentsLoadListener contentsListener = new ContentsLoadListener() {
        @Override
        public void onComplete() {
            FNCLog.write("ee5efa3b-6dd9-11ec-8e02-021baddf8c08", "ContentsLoadListener onComplete");
            mRewardAtomListener.onLoadAd();
            // The impression request is sent when loading finishes, not when the ad is shown.
            new AtomRewardTask(mAtomEntry, "imp").execute();
        }

        @Override
        public void onFailed() {
            mRewardAtomListener.onFailedAd();
        }

        @Override
        public void onNext() {
            if(imageUuid != null && !imageUuid.equals("") && mediaUuid != null && !mediaUuid.equals("")) {
                onComplete();
            }
        }
    };

    private class MediaPlayerTask{
        private MediaPlayer mPlayer = null;

        public MediaPlayerTask(MediaPlayer player){
            mPlayer = player;
        }

        protected void execute() {
            // The emitter completes only from the prepared callback, so the stream stays open
            // until preparation ends or the timeout below fires.
            Observable.create(new ObservableOnSubscribe<Boolean>() {
                @Override
                public void subscribe(final ObservableEmitter emitter) throws Exception {
                    if(mPlayer == null){
                        mPlayer = new MediaPlayer();
                    }
                    mPlayer.setDataSource(mAtomEntry.getAit());

                    mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            FNCLog.write("ee5efa3b-6dd9-11ec-8e02-021baddf8c08", "MediaPlayer onPrepared");
                            // The player is stored and its key is set before onNext runs, so the
                            // check there sees this result.
                            mediaUuid = UUID.randomUUID().toString();
                            RewardMediaMap.getInstance(mediaUuid, mPlayer);
                            contentsListener.onNext();

                            emitter.onComplete();
                        }
                    });
                    mPlayer.prepareAsync();
                }
            }).subscribeOn(Schedulers.computation()).timeout(2, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
                private Disposable disposable;

                @Override
                public void onSubscribe(final Disposable d) {
                    disposable = d;
                }

                @Override
                public void onNext(Boolean b) {
                }

                // Runs if setDataSource or preparation throws, or if no completion arrives within
                // the two-second timeout. Either way the load is reported as failed and the player
                // is released.
                @Override
                public void onError(Throwable e) {
                    FNCLog.write("ee5efa3b-6dd9-11ec-8e02-021baddf8c08", "Media prepared Error!");
                    contentsListener.onFailed();
                    mPlayer.release();

                }

                @Override
                public void onComplete() {
                    FNCLog.write("ee5efa3b-6dd9-11ec-8e02-021baddf8c08", "Media prepared onComplete!");
                }
            });
        }
    }

    private class DownloadImageTask {
        //unused object
        Disposable backgroundTask;

        String url;

        public DownloadImageTask(String url){
            this.url = url;
        }

        protected void execute() {

            // Downloads and decodes the image on an io thread with a five-second read timeout,
            // then hands the key to the main thread.
            backgroundTask = Observable.fromCallable(() -> {
                String return_type = null;
                try {
                    URL imageURL = new URL(url);
                    URLConnection conn = imageURL.openConnection();
                    conn.setReadTimeout(5000);
                    conn.connect();
                    Bitmap result = BitmapFactory.decodeStream(conn.getInputStream());

                    return_type = UUID.randomUUID().toString();

                    RewardMediaMap.getInstance(return_type, result);

                } catch (Exception e) {
                    e.printStackTrace();
                    FNCLog.write("ee5efa3b-6dd9-11ec-8e02-021baddf8c08", "bitmap download error: " + e.getMessage());
                    // The failure is passed on to the error handler below, which reports it.
                    throw e;
                }
                // This is set only after the bitmap is stored, so a non-null result means
                // RewardMediaMap holds it.
                return return_type;
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
                if(result != null) {
                    FNCLog.write("ee5efa3b-6dd9-11ec-8e02-021baddf8c08", "img download result ok!");
                    imageUuid = result;
                    contentsListener.onNext();
                }
            }, e -> {
                FNCLog.write("ee5efa3b-6dd9-11ec-8e02-021baddf8c08", "img download error!");
                contentsListener.onFailed();
            });
        }
    }
}
