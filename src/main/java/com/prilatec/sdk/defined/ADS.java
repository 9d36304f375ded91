/*
 * Shared constants of the SDK: three enums whose getName gives the lowercase text that is sent or
 * compared, and a fixed table that maps network uuids to display names. A static block fills the
 * table once, and after that it is only read, through getNetworkName.
 */
package com.prilatec.sdk.defined;

import java.util.HashMap;
import java.util.Map;

/** Ad types, log types and load states the SDK sends and compares, and the network uuids' names. */
public class ADS {
    public enum ADTYPE {
        /**
         * These names differ from the adapter package suffixes in ReflectionFactor: it is
         * "banner", not "adview", and "native", not "nativead".
         */
        TYPE_BANNER("banner"), TYPE_INTERSTITIAL("interstitial"), TYPE_REWARD("reward"), TYPE_NATIVE("native"), TYPE_APPOPEN("appopen");
        private final String name;
        ADTYPE(String name) { this.name = name; }
        public String getName() { return name; }
    }

    public enum LOGTYPE {
        TYPE_REQ("req"), TYPE_LOAD("load"), TYPE_FAIL("fail"), TYPE_NOFILL("nofill"), TYPE_SHOW("show"), TYPE_CLICK("click"),
        /**
         * getName returns the lowercase event word; for example, TYPE_NOFILL gives "nofill", while
         * name() gives "TYPE_NOFILL".
         */
        TYPE_NOSHOW("noshow"), TYPE_HOUSE("house"), TYPE_COMPLETE("complete"), TYPE_SKIP("skip");
        private final String name;
        LOGTYPE(String name) { this.name = name; }
        public String getName() { return name; }
    }

    public enum LOADSTATUS {
        IDLE("idle"), LOADING("loading"), LOADED("loaded");
        private final String name;
        LOADSTATUS(String name) { this.name = name; }
        public String getName() { return name; }
    }

    /**
     * Keys match only by exact string equality, so an uppercase form of a listed uuid is not
     * found.
     */
    private static final Map<String, String> NETWORKS = new HashMap<>();
    static {
        NETWORKS.put("ce56da00-1a18-11e9-9ed2-02c31b446301", "AdMob");
        NETWORKS.put("41350b05-4415-44b2-8e17-b5fe52d1bd6e", "AdManager");
        NETWORKS.put("e2678be7-2fbf-11ec-8e02-021baddf8c08", "OpenBidding");
        NETWORKS.put("e0d7c94e-d391-11e9-9e1d-02c31b446301", "AdColony");
        NETWORKS.put("b45c4d16-fa13-11e9-9e1d-02c31b446301", "AppLovin");
        NETWORKS.put("2e88609b-d916-11e9-9e1d-02c31b446301", "UnityAds");
        NETWORKS.put("f32a2be4-476b-4ddb-85dc-27e98e81e111", "InMobi");
        NETWORKS.put("defa83bc-d2e0-11ea-8e02-021baddf8c08", "IronSource");
        NETWORKS.put("1e1947d2-eff2-11e9-9e1d-02c31b446301", "Vungle");
        NETWORKS.put("f797ee95-1172-11ed-a117-026864a21938", "Prebid");
        NETWORKS.put("2d4833cf-330b-11e8-bbc3-02c31b446301", "Atom");
        NETWORKS.put("ee5efa3b-6dd9-11ec-8e02-021baddf8c08", "AtomVideo");
        NETWORKS.put("c7923801-a94e-11ea-8e02-021baddf8c08", "AdPie");
        NETWORKS.put("5e0ce4ec-57ec-4dbd-9703-dc330d027c40", "AdFit");
        NETWORKS.put("640ab9f2-d8b8-11eb-8e02-021baddf8c08", "Pangle");
        NETWORKS.put("ec4a2c71-58c8-11ed-a117-026864a21938", "PubMatic");
        NETWORKS.put("259737b6-b23d-11e7-8214-02c31b446301", "Mobon");
        NETWORKS.put("b0745bea-6069-11eb-8e02-021baddf8c08", "Fyber");
        NETWORKS.put("6c470ac8-6069-11eb-8e02-021baddf8c08", "Tapjoy");
    }

    /**
     * A null uuid and a uuid missing from the table both give "Unknown", so callers always get a
     * printable name.
     */
    public static String getNetworkName(String uuid) {
        String name = uuid == null ? null : NETWORKS.get(uuid);
        return name == null ? "Unknown" : name;
    }
}
