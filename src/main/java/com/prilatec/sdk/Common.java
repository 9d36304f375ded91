/*
 * Holds process-wide SDK settings in static fields, with a few helpers around them. getADID
 * returns the advertising id or, when it cannot or may not be used, a random id stored in shared
 * preferences, and it records the outcome in the isGetAdid flag. getAdapterVersion reads an
 * adapter's version by reflection. serverUrl rewrites server URLs once a host has been set with
 * setServerHost.
 */
package com.prilatec.sdk;

import android.content.Context;

import com.prilatec.sdk.userinfo.SPUtil;
import com.prilatec.sdk.userinfo.consent.Consent;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.UUID;

public class Common {
	
	public final static String LOG_NAME = "Bidmad";
	private static final String API_VERSION = "3.2.0-androidx";
   	private static boolean DEBUG = false;
   	private static String GG_TEST_DEVICEID = "";
   	private static String APPLOVIN_SDK_KEY = "";
    /**
     * Starts as "Y"; getADID sets "N" on refusal or failure, and no code in this class sets it
     * back to "Y".
     */
    private static String isGetAdid = "Y";
    /**
     * Null means serverUrl leaves URLs unchanged.
     */
    private static String SERVER_HOST = null;
   	
	/**
	 * The stored UUID is fetched first so that it is the fallback whenever the advertising id is
	 * refused or fails. A GDPR consent of NO, or an id equal to the literal compared below, keeps
	 * the UUID and sets isGetAdid to "N". Any exception also sets "N", and if the exception comes
	 * from getUUID itself the result is null.
	 */
	public static String getADID(Context context) {
        String adid = null;
        try {
            adid = getUUID(context);
            AdvertisingIdClient.Info adInfo  = AdvertisingIdClient.getAdvertisingIdInfo(context);
            String googleId = adInfo.getId();
            Consent consent = new Consent(context);
            if (Consent.GDPRConsentStatus.NO == consent.getGdprConsent()) {
                isGetAdid = "N";
            } else if ("00000000-0000-0000-0000-000000000000".equals(googleId)) {
                isGetAdid = "N";
            } else {
                adid = googleId;
            }
        } catch (IOException e) {
            isGetAdid = "N";
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            isGetAdid = "N";
            e.printStackTrace();
        } catch (GooglePlayServicesRepairableException e) {
            isGetAdid = "N";
            e.printStackTrace();
        }catch (Exception e) {
            isGetAdid = "N";
            e.printStackTrace();
        }
        return adid;
    }
	
	/**
	 * what 1 and 2 pick two different adapter packages. Any other value, an error result, a null
	 * result (whose getReturnVaule call throws and is caught) or a NoClassDefFoundError gives an
	 * empty string.
	 */
	public static String getAdapterVersion(int what){
        String result = "";
        Reflection ref = null;
        Reflection.RunResult ret = null;
        switch (what){
            case 1:
                try {
                    ref = new Reflection(ReflectionFactor.ClassName.CONSTANT.pop());
                    ref.setAll(ReflectionFactor.PackageName.FC_ADAPTER.addDetail(""));
                    ret = ref.run(ReflectionFactor.MethodName.GETVERSION.pop());
                    if( ret != null && ret.isError() == true){
                        return result;
                    }
                    result = (String) ret.getReturnVaule();
                }catch (Exception e){
                    e.getMessage();
                } catch (NoClassDefFoundError noClassDefFoundError) {
                    noClassDefFoundError.getMessage();
                }
                break;

            case 2:
                try{
                    ref = new Reflection(ReflectionFactor.ClassName.CONSTANT.pop());
                    ref.setAll(ReflectionFactor.PackageName.FNC_ADAPTER.addDetail(""));
                    ret = ref.run(ReflectionFactor.MethodName.GETVERSION.pop());
                    if( ret != null && ret.isError() == true){
                        return result;
                    }
                    result = (String) ret.getReturnVaule();
                }catch (Exception e){
                    e.getMessage();
                } catch (NoClassDefFoundError noClassDefFoundError) {
                    noClassDefFoundError.getMessage();
                }
                break;
        }
        return  result;
    }
	
	public static String getApplovinSDKKey() {
        return APPLOVIN_SDK_KEY;
    }
	
	public static String getGgTestDeviceid() {
        return GG_TEST_DEVICEID;
    }

    /**
     * Reads the saved id with "None" as the marker for a missing value. On first use a random UUID
     * is generated and saved, so later calls return the same value.
     */
    private static String getUUID(Context context) {
        SPUtil spUtil = new SPUtil(context);
        String adid = spUtil.getData("BidmadUUID","None");
        if ("None".equals(adid)) {
            adid = UUID.randomUUID().toString();
            spUtil.setData("BidmadUUID",adid);
        }
        return adid;
    }
	
	public static boolean isDEBUG() {
        return DEBUG;
    }

    public static String getSDKVersion() {
        return API_VERSION;
    }
   	
   	public static String isGetAdid() {
        return isGetAdid;
    }
   	
   	public static void setApplovinSDKKey(String applovinSDKKey) {
        APPLOVIN_SDK_KEY = applovinSDKKey;
    }

    public static void setDebugging(boolean debug) {
        DEBUG = debug;
    }

    public static void setGgTestDeviceid(String ggTestDeviceid) {
        GG_TEST_DEVICEID = ggTestDeviceid;
    }



    /**
     * The one host setting of the SDK's servers: when set (e.g. "http://127.0.0.1:8080"), a URL
     * https://NAME.example/PATH goes to HOST/NAME/PATH.
     */
    public static void setServerHost(String host) {
        SERVER_HOST = host;
    }

    public static String serverUrl(String url) {
        if (SERVER_HOST == null) return url;
        return url.replaceFirst("^https://([A-Za-z0-9.-]+)\\.example", SERVER_HOST + "/$1");
    }
}
