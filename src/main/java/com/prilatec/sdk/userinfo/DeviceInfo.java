/*
 * Gathers device and app attributes (OS API level and release, model, network type, package name,
 * country) and sends JSON data to a server. Each private getter catches its own exceptions, logs
 * them and returns an empty string, so one failed lookup never stops the caller. getAdidLogData
 * merges these attributes with the fields of an AdEntry into one JSON log record, and
 * callApiForPost posts such a record. The Context passed to the constructor is the only shared
 * state, and the package name and network lookups need it.
 */
package com.prilatec.sdk.userinfo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.Common;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.userinfo.entity.UserEntity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Locale;

import java.net.HttpURLConnection;

import org.json.JSONObject;

public class DeviceInfo {

    private Context mContext;

    public DeviceInfo(Context context){
        mContext = context;
    }

    // 2. App First Install Check
    private boolean checkAppFirstExecute(){
        boolean mAppFirstCheck=false;

        try {
            SPUtil pref = new SPUtil(mContext, "adopPref");
            boolean isFirstChecked = pref.getData("isAdopFirstCheck", false);

            LogUtil.write_Log("", "checkAppFirstExecute : "+isFirstChecked);
            if (!isFirstChecked){
                pref.setData("isAdopFirstCheck", true);
            }
            mAppFirstCheck = isFirstChecked;
        }catch (Exception e){
            LogUtil.write_Log("", "Bidmad checkAppFirstExecute error : "+e.toString());
        }
        return !mAppFirstCheck;
    }

    // 3. Api 버전 조회
    private String getApiVersion(){
        String api="";
        try{
            // Example: an API 33 device gives "33".
            api= String.valueOf(Build.VERSION.SDK_INT);
        }catch (Exception e){
            LogUtil.write_Log("", "Bidmad getApiVersion error : "+e.toString());
        }
        return api;
    }
    // 4. Model Name 조회
    private String getModelName(){

        String model="";
        try{

            model = android.os.Build.MODEL;
        }catch (Exception e){
            LogUtil.write_Log("", "Bidmad modelName error : "+e.toString());
        }
        return model;
    }
    // 5. NetWork Connection Check : 연결 타입(Wifi or LTE or None) 조회
    private NetworkInfo getNetworkInfo() {
        return ((ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }
    private String getNetworkType(){
        String networkType="";
        try {
            NetworkInfo info = getNetworkInfo();
            // The method returns "N" when there is no active network or it is not connected, "W"
            // for Wi-Fi, "M" for mobile, "N" for any other connected type, and "" only when an
            // exception occurs.
            if (info == null || !info.isConnected())
                return "N"; //not connected
            if (info.getType() == ConnectivityManager.TYPE_WIFI)
                return "W";
            if (info.getType() == ConnectivityManager.TYPE_MOBILE)
                return "M";
            networkType = "N"; // connected through another network type
        }catch (Exception e){
            LogUtil.write_Log("", "Bidmad getNetworkType error : "+e.toString());
        }
        return networkType;
    }
    // 6. App Package Name 조회
    private String getPackageName(){
        String packageName="";
        try {
            // Returns from inside the try, so the empty default is used only when getPackageName
            // throws.
            return mContext.getPackageName();
        }catch (Exception e){
            LogUtil.write_Log("", "Bidmad getPackageName error : "+e.toString());
        }
        return packageName;
    }
    // 7. Android OS Rel 버전 조회
    private String getRelVersion(){
        String relVersion="";
        try {
            return Build.VERSION.RELEASE;
        }catch (Exception e){
            LogUtil.write_Log("", "Bidmad getRelVersion error : "+e.toString());
        }
        return relVersion;
    }
    // 9. Ad Id 값으로 Log Data
    public JSONObject getAdidLogData(String pType, String pLogType, AdEntry model){

        JSONObject adidLog = new JSONObject();
        try {

            String adidData = "";
            String adidNetworkName = ADS.getNetworkName(model.getAdtype());

            // For the two ad types matched by these fixed IDs, "param" is empty. Otherwise it is
            // the ad code, with "/pubid" appended when pubid is not empty. Example: code "abc"
            // with pubid "123" gives "abc/123", and with an empty pubid it gives "abc".
            if("2d4833cf-330b-11e8-bbc3-02c31b446301".equals(model.getAdtype()) || "ee5efa3b-6dd9-11ec-8e02-021baddf8c08".equals(model.getAdtype())) adidData="";
            else adidData = model.getAdcode() + (model.getPubid().isEmpty()?"":"/"+model.getPubid());

            adidLog.put("id",model.getAdid());
            adidLog.put("packageNm",getPackageName());
            adidLog.put("p","a");
            adidLog.put("originIdx",model.getRealzoneid());
            adidLog.put("areaIdx",model.getAreaidx());
            adidLog.put("networkIdx",model.getAdtype());
            adidLog.put("networkNm",adidNetworkName);
            adidLog.put("fp",model.getPrice());
            adidLog.put("param",adidData);
            adidLog.put("order", model.getOrder());
            adidLog.put("country",getCountry());
            adidLog.put("adType",pType);
            adidLog.put("logType", pLogType);
            adidLog.put("sessionId", model.getUuid());
            adidLog.put("sdkVer", Common.getSDKVersion());
            adidLog.put("obhVer", model.getObhversion());
            adidLog.put("apiVer", getApiVersion());
            adidLog.put("modelNm", getModelName());
            adidLog.put("cuid", AdOption.getInstance().getCuid());
            adidLog.put("fcVer", Common.getAdapterVersion(1));
            adidLog.put("fncVer", Common.getAdapterVersion(2));

        }catch(Exception e){
            LogUtil.write_Log("", "Bidmad getAdidLogData : "+e.toString());
        }

        return adidLog;
    }
    // 10. Country 값 조회
    public String getCountry(){
        String country="";
        try {
            // Returns the region code of the default locale, which is empty when the locale has no
            // region.
            country = Locale.getDefault().getCountry();
        }catch (Exception e){
            LogUtil.write_Log("", "Bidmad getCountry error : "+e.toString());
        }
        return country;
    }

    // 12. Device Infomation ( User Entity ) set
    public void getDeviceInfo() {

        try {
            UserEntity tempUserInfo = new UserEntity();

            tempUserInfo.setLatitude("");
            tempUserInfo.setLongitude("");
            tempUserInfo.setAddr("");

        } catch (Exception e) { LogUtil.write_Log("", "Bidmad deviceInfo error : " + e.toString()); }
    }

    /**
     * Returns the HTTP status code as a string, for example "204". It returns "" if the request
     * fails before a status is received. The response body is never read.
     */
    public String callApiForPost(String url, JSONObject param) {

        HttpURLConnection urlConnection = null;
        OutputStream outputStream = null;
        BufferedReader bufferedReader = null;
        String result = "";

        try{
            // Common.serverUrl turns the url argument into the full address, and a failure there
            // is caught and logged like any other.
            URL tmpURL = new URL(Common.serverUrl(url));
            urlConnection = (HttpURLConnection)tmpURL.openConnection();
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Content-Type","application/json");
            urlConnection.setRequestProperty("Accept","application/json");

            // Sets both the connect and the read timeout to 3 seconds, so a slow server ends in
            // the catch branch instead of blocking the caller.
            urlConnection.setConnectTimeout(3000);
            urlConnection.setReadTimeout(3000);
            urlConnection.setDoOutput(true);

            outputStream = urlConnection.getOutputStream();
            outputStream.flush();
            // The body is the JSON text encoded as UTF-8, which matches the Content-Type set
            // above.
            outputStream.write(param.toString().getBytes(Charset.forName("UTF-8")));

            // getResponseCode completes the request. If an exception occurs after this line,
            // result already holds the status code.
            result = String.valueOf(urlConnection.getResponseCode());
            // Statuses from 200 to 299 open the input stream, and any other status opens the error
            // stream.
            if(200 <= Integer.parseInt(result) && Integer.parseInt(result) <= 299){
                bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            }else{
                bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getErrorStream()));
            }

        }catch (Exception e){

            LogUtil.write_Log("", "Bidmad callApiForPost Error URL : " + url);
            LogUtil.write_Log("", "Bidmad callApiForPost Error : " + e.toString());
        }finally {
            // The reader, the output stream and the connection are released in that order. Each
            // close swallows its own exception, so a failure in one does not skip the others.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception e) {

                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {

                }
            }
            if (urlConnection != null) {
                try {
                    urlConnection.disconnect();
                } catch (Exception e) {

                }
            }
        }
        return result;
    }

}
