/*
 * Fetches the priority list for a site from the ad server and turns it into a map with a "reward"
 * and an "interstitial" list of SiteData, each sorted by order. execute wraps this blocking fetch
 * in an Observable that runs on an io thread and emits on the Android main thread. Failures are
 * caught and logged, and an empty map is emitted in place of an error. These cover a missing
 * response, a non-200 status, priority turned off, an empty list and a parse error.
 */
package ad.helper.openbidding.initialize.preload;

import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.ConnectionUtil;
import com.prilatec.sdk.defined.ADS;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import io.reactivex.rxjava3.core.Observable;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

public class SiteApiTask {


    /**
     * Both lists are added to the map only after every entry has been parsed, so callers see
     * either both keys or neither.
     */
    private Map getSiteList(String siteid) {
        ArrayList<SiteData> RewardList = new ArrayList<>();
        ArrayList<SiteData> InterstitialList = new ArrayList<>();
        Map siteMap = new HashMap();

        try {
            String finalUrl = ConnectionUtil.makeUrl("https://ads.example/api/priorityInfo.php?sid=%s", new Object[]{siteid});
            JSONObject json = ConnectionUtil.getJSONFromUrl(finalUrl);
            // A null response from ConnectionUtil counts as a server error.
            if (json == null) throw new Exception("SiteTask SERVER ERROR");
            if (!json.getString("status").equals("200")) throw new Exception("NetworkCode Not 200");
            JSONObject res = json.getJSONObject("result");

            // The server must answer "Y" here; otherwise error 101 is printed and no lists are
            // returned.
            if (!res.getString("priority_yn").equals("Y")) {
                new BMAdError(101).printMsg();
                throw new Exception("Empty Site Not Allowed");
            }

            JSONArray priority_info = res.getJSONArray("priority_info");

            if (priority_info.length() > 0) {
                for (int i = 0; i < priority_info.length(); i++) {
                    SiteData data = new SiteData();
                    JSONObject info_json = priority_info.getJSONObject(i);

                    // Each object holds an "adtype" key plus a site-id key whose value is the
                    // order. Example: {"adtype":"reward","abc":"2"} gives adtype reward, siteid
                    // abc and order 2. With several non-adtype keys, the last one iterated sets
                    // both fields.
                    Iterator<?> keys = info_json.keys();
                    while (keys.hasNext()) {
                        String key = keys.next().toString();
                        // 사이트 리스트 값을 조회한다.
                        String _getValue = info_json.getString(key);

                        if (key.equals("adtype")) {
                            data.setAdtype(_getValue);
                        } else {
                            // A non-numeric order makes parseInt throw, and the outer catch then
                            // drops the whole map, not just this entry.
                            data.setOrder(Integer.parseInt(_getValue));
                            data.setSiteid(key);
                        }
                    }

                    // An object without an "adtype" key leaves adtype null, so this equals call
                    // throws and the catch returns the empty map.
                    if (data.getAdtype().equals(ADS.ADTYPE.TYPE_REWARD.getName())) {
                        // Entries with a non-zero order are always added. An order-0 entry is kept
                        // only while the list is still empty, so at most the first order-0 entry
                        // before any other reaches the list.
                        if (data.getOrder() != 0 || RewardList.size() < 1) {
                            RewardList.add(data);
                        }
                    }

                    if (data.getAdtype().equals(ADS.ADTYPE.TYPE_INTERSTITIAL.getName())) {
                        if (data.getOrder() != 0 || InterstitialList.size() < 1) {
                            InterstitialList.add(data);
                        }
                    }
                }

                // SiteData sorts by ascending order, so the lowest order number is preloaded
                // first.
                Collections.sort(RewardList);
                Collections.sort(InterstitialList);
                siteMap.put("reward", RewardList);
                siteMap.put("interstitial", InterstitialList);
            } else throw new Exception("Empty Site List");

        } catch (Exception e) {
            // One catch covers every step, so a failure partway through discards any lists built
            // so far.
            e.printStackTrace();
        }

        return siteMap;
    }

    /**
     * subscribeOn(io) keeps the network call off the main thread, and observeOn(mainThread)
     * delivers the map where AdPrecedency creates modules with its activity.
     */
    public Observable execute(String siteid) {
        return Observable.fromCallable(() -> {
            return getSiteList(siteid);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public SiteApiTask() {
    }
}
