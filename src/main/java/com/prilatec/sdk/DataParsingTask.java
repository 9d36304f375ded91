/*
 * Fetches the ad list for one zone off the main thread and turns it into AdEntry objects for the
 * caller's callback. start() requests JSON through ConnectionUtil on an RxJava io thread and
 * builds one AdEntry per key under "ads". It keeps only entries whose adtype checkNetworkSuport
 * finds in a support map for the requested ad type, then sorts and post-processes the list and
 * hands it to DataParsingTaskCallback on the Android main thread. Any Exception while fetching or
 * parsing sets mDataReset, which empties the list and routes the outcome to fail() instead of
 * complete(). checkNetworkSuport uses Reflection to probe adapter packages before it consults
 * their maps.
 */
package com.prilatec.sdk;

import android.content.Context;

import com.prilatec.sdk.defined.ADS;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

import io.reactivex.rxjava3.core.Observable;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * 광고매체별 데이터를 가져오기 위한 클래스
 */
public class DataParsingTask {
    /**
     * JSON keys read from each object under "ads"; a missing key gives an empty string, or 0 for
     * the two integer keys.
     */
    private final String ADCODE = "adcode";
    private final String PUBID = "pubid";
    private final String PASSBACK = "passback";
    private final String ADTYPE = "adtype";
    private final String ADVIDX = "advidx";
    private final String AREAIDX = "areaidx";
    private final String ADWEIGHT = "adweight";
    private final String ORDER = "order";
    private final String WIDTH = "width";
    private final String HEIGHT = "height";
    private final String PRICE = "adv_price";

    /**
     * Last response from ConnectionUtil, written on the io thread inside start().
     */
    private JSONObject mJsonObj;
    /**
     * Request template from the constructor; start() stores the ADID on it before building the
     * URL, and every parsed entry copies that ADID from it.
     */
    private AdEntry mAdEntry;
    private String mAdType;

    /**
     * Set when fetching or parsing throws; once true, start() clears the list and the subscriber
     * calls fail(). No code here sets it back to false, so it stays true for any later start() on
     * this instance.
     */
    private boolean mDataReset = false;
    private Context mContext;
    private DataParsingTaskCallback mCallback;

    /**
     * Copied from the constructor's AdEntry once, so a later setZoneid on that entry is not seen
     * here.
     */
    private String mZoneid = "";
    /**
     * Holds the areaidx of the most recent object under "ads" with order 1; it starts empty and is
     * written during the parse loop.
     */
    private String mRealzoneid = "";
    private String mAdid = "";
    private String mCuid = "";
    private String _obhversion = "";
    /**
     * Subscription from start(); the success handler disposes it after the callback has run.
     */
    private Disposable mBackgroundTask;

    /**
     * adType becomes the prefix of support-map keys in checkNetworkSuport; zone id and obhversion
     * are read from adEntry once, here.
     */
    public DataParsingTask(String adType, AdEntry adEntry, Context context, DataParsingTaskCallback taskCallback) {
        this.mAdType = adType;
        this.mContext = context;
        this.mCallback = taskCallback;
        this.mAdEntry = adEntry;
        mZoneid = adEntry.getZoneid();
        _obhversion = adEntry.getObhversion();
    }

    /**
     * Adtype별로 지원되는 네트워크 List
     */
    private final Map networkSupportListForD = new HashMap<String, String>() {{
        // Keys are the ad type name, an underscore and an adtype code, with the bare code as
        // value. checkNetworkSuport looks up the joined key, so a code is accepted only for the
        // types it is listed under; native has two entries here against three for each other type.
        put(ADS.ADTYPE.TYPE_BANNER.getName()+"_ce56da00-1a18-11e9-9ed2-02c31b446301","ce56da00-1a18-11e9-9ed2-02c31b446301");
        put(ADS.ADTYPE.TYPE_BANNER.getName()+"_41350b05-4415-44b2-8e17-b5fe52d1bd6e","41350b05-4415-44b2-8e17-b5fe52d1bd6e");
        put(ADS.ADTYPE.TYPE_BANNER.getName()+"_e2678be7-2fbf-11ec-8e02-021baddf8c08","e2678be7-2fbf-11ec-8e02-021baddf8c08");

        put(ADS.ADTYPE.TYPE_INTERSTITIAL.getName()+"_ce56da00-1a18-11e9-9ed2-02c31b446301","ce56da00-1a18-11e9-9ed2-02c31b446301");
        put(ADS.ADTYPE.TYPE_INTERSTITIAL.getName()+"_41350b05-4415-44b2-8e17-b5fe52d1bd6e","41350b05-4415-44b2-8e17-b5fe52d1bd6e");
        put(ADS.ADTYPE.TYPE_INTERSTITIAL.getName()+"_e2678be7-2fbf-11ec-8e02-021baddf8c08","e2678be7-2fbf-11ec-8e02-021baddf8c08");

        put(ADS.ADTYPE.TYPE_REWARD.getName()+"_ce56da00-1a18-11e9-9ed2-02c31b446301","ce56da00-1a18-11e9-9ed2-02c31b446301");
        put(ADS.ADTYPE.TYPE_REWARD.getName()+"_41350b05-4415-44b2-8e17-b5fe52d1bd6e","41350b05-4415-44b2-8e17-b5fe52d1bd6e");
        put(ADS.ADTYPE.TYPE_REWARD.getName()+"_e2678be7-2fbf-11ec-8e02-021baddf8c08","e2678be7-2fbf-11ec-8e02-021baddf8c08");

        put(ADS.ADTYPE.TYPE_APPOPEN.getName()+"_ce56da00-1a18-11e9-9ed2-02c31b446301","ce56da00-1a18-11e9-9ed2-02c31b446301");
        put(ADS.ADTYPE.TYPE_APPOPEN.getName()+"_41350b05-4415-44b2-8e17-b5fe52d1bd6e","41350b05-4415-44b2-8e17-b5fe52d1bd6e");
        put(ADS.ADTYPE.TYPE_APPOPEN.getName()+"_e2678be7-2fbf-11ec-8e02-021baddf8c08","e2678be7-2fbf-11ec-8e02-021baddf8c08");

        put(ADS.ADTYPE.TYPE_NATIVE.getName()+"_ce56da00-1a18-11e9-9ed2-02c31b446301","ce56da00-1a18-11e9-9ed2-02c31b446301");
        put(ADS.ADTYPE.TYPE_NATIVE.getName()+"_41350b05-4415-44b2-8e17-b5fe52d1bd6e","41350b05-4415-44b2-8e17-b5fe52d1bd6e");
    }};
    /**
     * Second map, paired with the FC adapter slot; checkNetworkSuport uses it only when that
     * adapter's version call succeeds.
     */
    private final Map networkSupportListForC = new HashMap<String, String>() {{
        put(ADS.ADTYPE.TYPE_BANNER.getName()+"_e0d7c94e-d391-11e9-9e1d-02c31b446301","e0d7c94e-d391-11e9-9e1d-02c31b446301");
        put(ADS.ADTYPE.TYPE_BANNER.getName()+"_b45c4d16-fa13-11e9-9e1d-02c31b446301","b45c4d16-fa13-11e9-9e1d-02c31b446301");
        put(ADS.ADTYPE.TYPE_BANNER.getName()+"_2e88609b-d916-11e9-9e1d-02c31b446301","2e88609b-d916-11e9-9e1d-02c31b446301");
        put(ADS.ADTYPE.TYPE_BANNER.getName()+"_f32a2be4-476b-4ddb-85dc-27e98e81e111","f32a2be4-476b-4ddb-85dc-27e98e81e111");
        put(ADS.ADTYPE.TYPE_BANNER.getName()+"_defa83bc-d2e0-11ea-8e02-021baddf8c08","defa83bc-d2e0-11ea-8e02-021baddf8c08");
        put(ADS.ADTYPE.TYPE_BANNER.getName()+"_1e1947d2-eff2-11e9-9e1d-02c31b446301","1e1947d2-eff2-11e9-9e1d-02c31b446301");

        put(ADS.ADTYPE.TYPE_INTERSTITIAL.getName()+"_e0d7c94e-d391-11e9-9e1d-02c31b446301","e0d7c94e-d391-11e9-9e1d-02c31b446301");
        put(ADS.ADTYPE.TYPE_INTERSTITIAL.getName()+"_b45c4d16-fa13-11e9-9e1d-02c31b446301","b45c4d16-fa13-11e9-9e1d-02c31b446301");
        put(ADS.ADTYPE.TYPE_INTERSTITIAL.getName()+"_2e88609b-d916-11e9-9e1d-02c31b446301","2e88609b-d916-11e9-9e1d-02c31b446301");
        put(ADS.ADTYPE.TYPE_INTERSTITIAL.getName()+"_f32a2be4-476b-4ddb-85dc-27e98e81e111","f32a2be4-476b-4ddb-85dc-27e98e81e111");
        put(ADS.ADTYPE.TYPE_INTERSTITIAL.getName()+"_defa83bc-d2e0-11ea-8e02-021baddf8c08","defa83bc-d2e0-11ea-8e02-021baddf8c08");
        put(ADS.ADTYPE.TYPE_INTERSTITIAL.getName()+"_1e1947d2-eff2-11e9-9e1d-02c31b446301","1e1947d2-eff2-11e9-9e1d-02c31b446301");

        put(ADS.ADTYPE.TYPE_REWARD.getName()+"_e0d7c94e-d391-11e9-9e1d-02c31b446301","e0d7c94e-d391-11e9-9e1d-02c31b446301");
        put(ADS.ADTYPE.TYPE_REWARD.getName()+"_2e88609b-d916-11e9-9e1d-02c31b446301","2e88609b-d916-11e9-9e1d-02c31b446301");
        put(ADS.ADTYPE.TYPE_REWARD.getName()+"_b45c4d16-fa13-11e9-9e1d-02c31b446301","b45c4d16-fa13-11e9-9e1d-02c31b446301");
        put(ADS.ADTYPE.TYPE_REWARD.getName()+"_f32a2be4-476b-4ddb-85dc-27e98e81e111","f32a2be4-476b-4ddb-85dc-27e98e81e111");
        put(ADS.ADTYPE.TYPE_REWARD.getName()+"_defa83bc-d2e0-11ea-8e02-021baddf8c08","defa83bc-d2e0-11ea-8e02-021baddf8c08");
        put(ADS.ADTYPE.TYPE_REWARD.getName()+"_1e1947d2-eff2-11e9-9e1d-02c31b446301","1e1947d2-eff2-11e9-9e1d-02c31b446301");
    }};
    /**
     * Third map, paired with the FNC adapter slot; each type has its own set, e.g. reward lists a
     * code that banner lacks and banner lists codes that reward lacks.
     */
    private final Map networkSupportListForNC = new HashMap<String, String>() {{
        put(ADS.ADTYPE.TYPE_BANNER.getName()+"_f797ee95-1172-11ed-a117-026864a21938","f797ee95-1172-11ed-a117-026864a21938");
        put(ADS.ADTYPE.TYPE_BANNER.getName()+"_2d4833cf-330b-11e8-bbc3-02c31b446301","2d4833cf-330b-11e8-bbc3-02c31b446301");
        put(ADS.ADTYPE.TYPE_BANNER.getName()+"_c7923801-a94e-11ea-8e02-021baddf8c08","c7923801-a94e-11ea-8e02-021baddf8c08");
        put(ADS.ADTYPE.TYPE_BANNER.getName()+"_5e0ce4ec-57ec-4dbd-9703-dc330d027c40","5e0ce4ec-57ec-4dbd-9703-dc330d027c40");
        put(ADS.ADTYPE.TYPE_BANNER.getName()+"_640ab9f2-d8b8-11eb-8e02-021baddf8c08","640ab9f2-d8b8-11eb-8e02-021baddf8c08");
        put(ADS.ADTYPE.TYPE_BANNER.getName()+"_ec4a2c71-58c8-11ed-a117-026864a21938","ec4a2c71-58c8-11ed-a117-026864a21938");
        put(ADS.ADTYPE.TYPE_BANNER.getName()+"_259737b6-b23d-11e7-8214-02c31b446301","259737b6-b23d-11e7-8214-02c31b446301");
        put(ADS.ADTYPE.TYPE_BANNER.getName()+"_b0745bea-6069-11eb-8e02-021baddf8c08","b0745bea-6069-11eb-8e02-021baddf8c08");

        put(ADS.ADTYPE.TYPE_INTERSTITIAL.getName()+"_2d4833cf-330b-11e8-bbc3-02c31b446301","2d4833cf-330b-11e8-bbc3-02c31b446301");
        put(ADS.ADTYPE.TYPE_INTERSTITIAL.getName()+"_c7923801-a94e-11ea-8e02-021baddf8c08","c7923801-a94e-11ea-8e02-021baddf8c08");
        put(ADS.ADTYPE.TYPE_INTERSTITIAL.getName()+"_640ab9f2-d8b8-11eb-8e02-021baddf8c08","640ab9f2-d8b8-11eb-8e02-021baddf8c08");
        put(ADS.ADTYPE.TYPE_INTERSTITIAL.getName()+"_b0745bea-6069-11eb-8e02-021baddf8c08","b0745bea-6069-11eb-8e02-021baddf8c08");
        put(ADS.ADTYPE.TYPE_INTERSTITIAL.getName()+"_6c470ac8-6069-11eb-8e02-021baddf8c08","6c470ac8-6069-11eb-8e02-021baddf8c08");
        put(ADS.ADTYPE.TYPE_INTERSTITIAL.getName()+"_ec4a2c71-58c8-11ed-a117-026864a21938","ec4a2c71-58c8-11ed-a117-026864a21938");
        put(ADS.ADTYPE.TYPE_INTERSTITIAL.getName()+"_259737b6-b23d-11e7-8214-02c31b446301","259737b6-b23d-11e7-8214-02c31b446301");
        put(ADS.ADTYPE.TYPE_INTERSTITIAL.getName()+"_f797ee95-1172-11ed-a117-026864a21938","f797ee95-1172-11ed-a117-026864a21938");

        put(ADS.ADTYPE.TYPE_REWARD.getName()+"_ee5efa3b-6dd9-11ec-8e02-021baddf8c08","ee5efa3b-6dd9-11ec-8e02-021baddf8c08");
        put(ADS.ADTYPE.TYPE_REWARD.getName()+"_c7923801-a94e-11ea-8e02-021baddf8c08","c7923801-a94e-11ea-8e02-021baddf8c08");
        put(ADS.ADTYPE.TYPE_REWARD.getName()+"_640ab9f2-d8b8-11eb-8e02-021baddf8c08","640ab9f2-d8b8-11eb-8e02-021baddf8c08");
        put(ADS.ADTYPE.TYPE_REWARD.getName()+"_b0745bea-6069-11eb-8e02-021baddf8c08","b0745bea-6069-11eb-8e02-021baddf8c08");
        put(ADS.ADTYPE.TYPE_REWARD.getName()+"_6c470ac8-6069-11eb-8e02-021baddf8c08","6c470ac8-6069-11eb-8e02-021baddf8c08");
        put(ADS.ADTYPE.TYPE_REWARD.getName()+"_ec4a2c71-58c8-11ed-a117-026864a21938","ec4a2c71-58c8-11ed-a117-026864a21938");
        put(ADS.ADTYPE.TYPE_REWARD.getName()+"_f797ee95-1172-11ed-a117-026864a21938","f797ee95-1172-11ed-a117-026864a21938");

        put(ADS.ADTYPE.TYPE_NATIVE.getName()+"_640ab9f2-d8b8-11eb-8e02-021baddf8c08","640ab9f2-d8b8-11eb-8e02-021baddf8c08");
        put(ADS.ADTYPE.TYPE_NATIVE.getName()+"_259737b6-b23d-11e7-8214-02c31b446301","259737b6-b23d-11e7-8214-02c31b446301");
    }};

    /**
     * Returns whether _adTypeCode is supported for _adType by walking the three maps in order and
     * stopping at the first that holds _adType+"_"+_adTypeCode. The basic SDK map is always used;
     * the others replace networkTemp only when their adapter's constant class loads and its
     * version method runs without error. Example: a banner code found only in the third map misses
     * at i=0 and i=1 and, if the FNC adapter loads, hits at i=2 and returns true; a code in no map
     * sets false at i=2.
     */
    private boolean checkNetworkSuport(String _adType, String _adTypeCode){
        boolean _isSuport = true;
        try{
            Map [] type = new Map[]
                    {networkSupportListForD, networkSupportListForC, networkSupportListForNC};
            String [] address = new String[]
                    {
                            ReflectionFactor.PackageName.BASIC_SDK.addDetail(null),
                            ReflectionFactor.PackageName.FC_ADAPTER.addDetail(null),          //FC
                            ReflectionFactor.PackageName.FNC_ADAPTER.addDetail(null),          //FNC
                    };

            // Kept across iterations: a probe that fails leaves the previously chosen map in place
            // for that iteration's lookup.
            Map networkTemp = new HashMap();
            for(int i=0; i<3; i++){
                String addAddress = address[i];
                // Slot 0 is matched by the same addDetail(null) value used to fill the array, so
                // the basic SDK map needs no reflection probe.
                if(ReflectionFactor.PackageName.BASIC_SDK.addDetail(null).equals(addAddress))
                    networkTemp = type[i];
                else{
                    // Success of the version call is taken as proof the adapter is present. A null
                    // result, which run() returns when setAll found no constructor, leaves
                    // networkTemp unchanged with nothing logged here.
                    Reflection reflection = new Reflection(ReflectionFactor.ClassName.CONSTANT.pop());
                    reflection.setAll(addAddress);
                    Reflection.RunResult result = reflection.run(ReflectionFactor.MethodName.GETVERSION.pop());
                    if(result != null) {
                        if (!result.isError()) {
                            networkTemp = type[i];
                        } else {
                            // Reports BMAdError 112 for this code; the loop still goes on to the
                            // next slot.
                            new BMAdError(112).printMsg(_adTypeCode, null);
                        }
                    }
                }
                // The break leaves _isSuport true; only a miss at the last slot sets it false.
                if(networkTemp.containsKey(_adType+"_"+_adTypeCode)) break;
                else if (i == 2) _isSuport = false;
            }
        }catch(Exception e){
            e.getMessage();
            LogUtil.write_Log("", "Exception : " + e.toString());
            // Both an Exception and a NoClassDefFoundError mark the code unsupported, so the
            // caller drops that single entry instead of failing the whole parse.
            _isSuport = false;
        }catch(NoClassDefFoundError e1){ e1.getMessage();
            LogUtil.write_Log("", "FC/FNC NoClassDefFoundError");
            _isSuport = false;}
        LogUtil.write_Log("", "Support FC/FNC Adapter : "+_isSuport);
        return _isSuport;
    }


    /**
     * Reports failure to the callback; it is reached when mDataReset was set or the stream
     * errored, and does nothing when no callback was given.
     */
    protected void cancel() {
        if ( mCallback != null ) {
            mCallback.fail();
        }
    }


    /**
     * 광고 매체별 데이터를 가져오는 작업 시작
     */
    public void start( ) {
        // The callable runs on an io thread and the result is delivered on the main thread, so
        // both callback methods run on the main thread. Exceptions inside are caught and turned
        // into an empty list with mDataReset set, so they surface as fail() rather than onError.
        mBackgroundTask = Observable.fromCallable( ( ) -> {
            List<AdEntry> adList = new ArrayList<>();
            try {
                // ADID append json request URL
                mAdEntry.setAdid( Common.getADID ( mContext ) );
                // The ADID has to be on mAdEntry before makeUrl reads it; a null response is
                // treated as a failed request.
                mJsonObj = ConnectionUtil.getJSONFromUrl(ConnectionUtil.makeUrl(mAdEntry, mAdEntry.getCountry()));

                if(mJsonObj == null) {
                    new BMAdError(200).printMsg();
                    throw new Exception("jsonObj null");
                }

                // getJSONObject throws when "ads" is missing or not an object, which lands in the
                // catch below and fails the task.
                JSONObject ads = mJsonObj.getJSONObject("ads");

                // One UUID per start() call, shared by every entry built from this response.
                String uuid = UUID.randomUUID().toString();
                Iterator<String> keys = ads.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    JSONObject adInfoTemp = ads.getJSONObject(key);
                    // 현재 지면의 우선순위 1위 areaidx 값 갱신
                    if (adInfoTemp.has("areaidx") && adInfoTemp.has("order")) {
                        // A non-numeric order makes getInt throw, which fails the whole parse, not
                        // just this entry.
                        if (adInfoTemp.getInt("order") == 1) {
                            // Each later object with order 1 overwrites this, and entries built
                            // earlier keep the older value: keys A (order 2) then B (order 1,
                            // areaidx "7") give A the prior mRealzoneid and B "7".
                            mRealzoneid = adInfoTemp.getString("areaidx");
                        }
                    }
                    // Optional fields default to "" or 0, so a partial object still becomes an
                    // entry.
                    String strAdcode = adInfoTemp.has(ADCODE) ? adInfoTemp.getString(ADCODE) : "";
                    String strPubid = adInfoTemp.has(PUBID) ? adInfoTemp.getString(PUBID) : "";
                    String strPassback = adInfoTemp.has(PASSBACK) ? adInfoTemp.getString(PASSBACK) : "";
                    String strAdtype = adInfoTemp.has(ADTYPE) ? adInfoTemp.getString(ADTYPE) : "";
                    String strAdvidx = adInfoTemp.has(ADVIDX) ? adInfoTemp.getString(ADVIDX) : "";
                    String strAreaidx = adInfoTemp.has(AREAIDX) ? adInfoTemp.getString(AREAIDX) : "";
                    int iAdweight = adInfoTemp.has(ADWEIGHT) ? adInfoTemp.getInt(ADWEIGHT) : 0;
                    int iOrder = adInfoTemp.has(ORDER) ? adInfoTemp.getInt(ORDER) : 0;
                    String strWidth = adInfoTemp.has(WIDTH) ? adInfoTemp.getString(WIDTH) : "";
                    String strHeight = adInfoTemp.has(HEIGHT) ? adInfoTemp.getString(HEIGHT) : "";
                    String strPrice = adInfoTemp.has(PRICE) ? adInfoTemp.getString(PRICE) : "";

                    // Each entry joins request data (ADID, zone id, uuid, realzoneid, obhversion)
                    // with the parsed fields; bSize joins width and height, e.g. "320" and "50"
                    // give "320x50", and just "x" when both are missing.
                    AdEntry adEntry = new AdEntry("");
                    adEntry.setAdid(mAdEntry.getAdid());
                    adEntry.setZoneid(mZoneid);
                    adEntry.setUuid(uuid);
                    adEntry.setWidth(strWidth);
                    adEntry.setHeight(strHeight);
                    adEntry.setbSize(strWidth+"x"+strHeight);
                    adEntry.setAdcode(strAdcode);
                    adEntry.setPubid(strPubid);
                    adEntry.setAdtype(strAdtype);
                    adEntry.setAdvidx(strAdvidx);
                    adEntry.setAreaidx(strAreaidx);
                    adEntry.setPassback(strPassback);
                    adEntry.setWeight(iAdweight);
                    adEntry.setOrder(iOrder);
                    adEntry.setPrice(strPrice);
                    adEntry.setRealzoneid(mRealzoneid);
                    adEntry.setCrossCall(true);
                    adEntry.setObhversion(_obhversion);

                    // Unsupported entries are dropped silently; checkNetworkSuport repeats its
                    // adapter probes for every key.
                    if(checkNetworkSuport(mAdType, strAdtype)) {
                        adList.add(adEntry);
                    }

                }
                // An empty list after filtering, including a response with no keys under "ads", is
                // thrown so it takes the same failure path as a bad response.
                if (adList.isEmpty()) {
                    LogUtil.write_Log("", "adList null");
                    new BMAdError(110).printMsg();
                    throw new Exception("Ad Data size 0");
                }

            } catch (Exception e) {
                // Flags failure for the subscriber; the list built so far is cleared just below.
                mDataReset = true;
                e.printStackTrace();
            }

            // Clears entries added before the exception, so a partial list is never passed to
            // complete().
            if ( mDataReset ) {
                adList.clear();
            }

            // Post Logic
            if ( !adList.isEmpty() ) {
                // The list is sorted with CompareFPDesc before processNewAdList, and the list that
                // method returns is the one delivered.
                Collections.sort ( adList, new AdEntry.CompareFPDesc() );
                adList = AdEntry.processNewAdList ( adList );
                LogUtil.write_Log ( "", "processNewAdList : " + adList.size ( ) );
            }

            return adList;
        } )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( adList -> {
                    // A flagged run reaches fail() here even though onNext fired, since the
                    // callable returns the cleared list instead of throwing.
                    if ( mDataReset ) {
                        cancel ( );
                    } else {
                        if ( mCallback != null ) {
                            mCallback.complete ( adList );
                        }
                    }
                    // Disposes the subscription only on this path; the error handler does not
                    // dispose it.
                    mBackgroundTask.dispose();
                }, e -> {
                    // Reached by throwables the callable does not catch, such as Errors, since its
                    // Exceptions are caught inside it.
                    LogUtil.write_Log ( "", "Subscribe onError : " + e.toString ( ) );
                    cancel ( );
                } );
    }


    /**
     * Called on the main thread: complete() with the sorted, processed list, or fail() with no
     * detail.
     */
    public interface DataParsingTaskCallback {
        void complete(List<AdEntry> result);
        void fail();
    }
}
