/*
 * Preloads reward and interstitial ads in the order the server gives, and keeps the created
 * modules so they can be looked up later by site id. submit fetches a map from ad type to sorted
 * SiteData lists through SiteApiTask, and takeOrder hands each list to relayReward or
 * relayInterstitial. Each relay method builds and loads a module for the head entry. That module's
 * load-success or load-failure callback removes the head and calls the relay again, so loads run
 * one after another until the list is empty and the matching flag is set. The static maps are
 * shared with BaseInterstitial, which takes a preloaded interstitial out of its map by zone id.
 */
package ad.helper.openbidding.initialize.preload;

import ad.helper.openbidding.Constant;
import ad.helper.openbidding.OBHLog;
import ad.helper.openbidding.interstitial.InterstitialModule;
import ad.helper.openbidding.reward.RewardModule;

import android.app.Activity;

import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.interstitial.InterstitialListener;
import com.prilatec.sdk.reward.RewardListener;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.rxjava3.core.Observable;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

public class AdPrecedency {

    /**
     * Keyed by site id and static, so every AdPrecedency instance and the interstitial wrappers
     * see the same entries; BaseInterstitial.setObject removes an entry when it adopts it.
     */
    public static Map<String, InterstitialModule> preloadedInterstitial = new HashMap<>();
    public static Map<String, RewardModule> preloadedReward = new HashMap<>();

    /**
     * Becomes true only when a relay method reaches an empty list. If the fetched list for a type
     * is empty, takeOrder never calls the relay, so the flag stays false.
     */
    public boolean isRewardPreloaded = false;
    public boolean isInterstitialPreloaded = false;

    private String mSiteid;
    private Activity mActivity;

    /**
     * Protected, so instances can only be made from this package or a subclass; the activity is
     * passed to every module the relay methods create.
     */
    protected AdPrecedency(Activity activity, String siteid) {
        mActivity = activity;
        mSiteid = siteid;
    }

    public void submit() {
        // execute runs the fetch on an io thread and emits on the main thread. Its Observable is
        // raw, hence the casts. A failed fetch still emits, as an empty map.
        new SiteApiTask().execute(mSiteid).subscribe(siteMap -> {
            OBHLog.write("", "siteTask subscribe map : " + ((Map) siteMap).size());
            // Each takeOrder call subscribes its own Observable, so the reward and interstitial
            // chains run independently; neither waits for the other to finish.
            takeOrder("reward", (Map) siteMap);
            takeOrder("interstitial", (Map) siteMap);
        }, throwable -> OBHLog.write("", "SiteApiTask error - " + ((Throwable) throwable).getMessage()));
    }

    /**
     * When siteMap has no entry for adtype, for example after a failed fetch, the callable returns
     * null. RxJava 3 signals that as an error, so it only reaches the log below.
     */
    private void takeOrder(String adtype, Map siteMap) {
        Observable.fromCallable(() -> {
            return (ArrayList<SiteData>) siteMap.get(adtype);
        }).subscribeOn(AndroidSchedulers.mainThread()) // 작업 스레드 지정
                .observeOn(Schedulers.io()) // 구독자 스레드 지정
                .subscribe(siteList -> {
                    if (siteList.size() > 0) {
                        // The dispatch uses the adtype of the first entry, not the key that was
                        // passed in; if that string matches neither literal, nothing is loaded.
                        switch (siteList.get(0).getAdtype()) {
                            case "reward":
                                relayReward(siteList);
                                break;
                            case "interstitial":
                                relayInterstitial(siteList);
                                break;
                        }
                    }
                }, error -> {
                    OBHLog.write("", "takeOrder error - " + error.getMessage());
                });
    }

    /**
     * Works through the list head first. Example: [A order 1, B order 2] loads A; A's onLoadAd or
     * onLoadFailAd removes A and loads B; B's callback leaves the list empty, and the next call
     * sets isRewardPreloaded.
     */
    private void relayReward(ArrayList<SiteData> siteList) {
        if (siteList.size() > 0) {
            SiteData data = siteList.get(0);

            RewardModule reward = new RewardModule(mActivity);
            reward.setAdInfo(data.getSiteid());
            reward.setObhVersion(Constant.getSDKVersion());
            reward.setRewardListener(new RewardListener() {

                @Override
                public void onLoadAd() {
                    OBHLog.write("", "Reward preload onLoadAd order : " + data.getOrder());
                    // Removing the head before recursing is what advances the chain, and a failed
                    // load advances it exactly like a success, so one bad site does not stop the
                    // rest.
                    siteList.remove(0);
                    relayReward(siteList);
                }

                @Override
                public void onLoadFailAd(BMAdError bmAdError) {
                    OBHLog.write("", "Reward preload onLoadFailAd order : " + data.getOrder());
                    siteList.remove(0);
                    relayReward(siteList);
                }

                @Override
                public void onShowAd() {

                }

                @Override
                public void onClickAd() {

                }

                @Override
                public void onCompleteAd() {

                }

                @Override
                public void onSkipAd() {

                }

                @Override
                public void onCloseAd() {

                }
            });
            reward.load();

            // The module is stored as soon as load() starts, before any result arrives; if a site
            // id is already present, the first stored module is kept.
            if (!preloadedReward.containsKey(data.getSiteid())) preloadedReward.put(data.getSiteid(), reward);

        } else {
            OBHLog.write("", "Preload Reward Complete");
            isRewardPreloaded = true;
        }
    }

    /**
     * Same head-first chain as relayReward, but for interstitial modules; it ends by setting
     * isInterstitialPreloaded.
     */
    private void relayInterstitial(ArrayList<SiteData> siteList) {
        if (siteList.size() > 0) {
            SiteData data = siteList.get(0);

            InterstitialModule ad = new InterstitialModule(mActivity);
            ad.setAdInfo(data.getSiteid());
            ad.setObhVersion(Constant.getSDKVersion());
            ad.setInterstitialListener(new InterstitialListener() {
                @Override
                public void onShowAd() {

                }

                @Override
                public void onLoadAd() {
                    OBHLog.write("", "Interstitial preload onLoadAd order new!! : " + data.getOrder());
                    siteList.remove(0);
                    relayInterstitial(siteList);

                }

                @Override
                public void onLoadFailAd(BMAdError bmAdError) {
                    OBHLog.write("", "Interstitial preload onLoadFailAd order : " + data.getOrder());
                    siteList.remove(0);
                    relayInterstitial(siteList);

                }

                @Override
                public void onCloseAd() {

                }
            });
            ad.load();

            // Stored before the load finishes, so BaseInterstitial may adopt a module that is
            // still loading or whose load failed.
            if (!preloadedInterstitial.containsKey(data.getSiteid())) preloadedInterstitial.put(data.getSiteid(), ad);

        } else {
            OBHLog.write("", "Preload Interstitial Complete");
            isInterstitialPreloaded = true;
        }
    }



}
