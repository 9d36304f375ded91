package com.prilatec.adapter.fc;

/**
 * FC 어댑터에 대한 각종 상수값 정리.
 *
 */
public class Constant {
    //----- 로그 관련
    public static final String LOG_NAME = "BidmadFCAdaptor";

    //----- 애드 관련
    public static final int TIMER_DELAY = 5000; // Delay in milliseconds
    /**
     * Tag used to route this adapter's messages; callers match on this exact text.
     */
    public static final String FC_NETWORK = "FCNetworkConnect";

    //----- API 버전
    private static final String API_VERSION = "3.2.0-adapter";

    public static String getSDKVersion() {
        return API_VERSION;
    }
}
