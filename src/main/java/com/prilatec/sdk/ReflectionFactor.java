/*
 * Builds the names that reflective calls into adapters use. The enums hold the package, network
 * and method parts of those names. adapterClass and adapterMethod join them by reading the ad type
 * from the last segment of the package. Both helpers share typeOf, so a package that ends in an
 * unknown segment gets no type prefix and keeps the plain method name.
 */
package com.prilatec.sdk;

/**
 * Package, class and method names of the adapters that Reflection reaches. An adapter class is
 * named by its ad type and network (adview + UnityAds = AdViewUnityAds) and its load method by
 * its ad type (loadAdView); see {@link #adapterClass} and {@link #adapterMethod}.
 */
public class ReflectionFactor {
    public enum PackageName {
        BASIC_SDK("com.prilatec.sdk"), FC_ADAPTER("com.prilatec.adapter.fc"), FNC_ADAPTER("com.prilatec.adapter.fnc");
        private final String name;
        PackageName(String name) { this.name = name; }
        public String addDetail(String detail) {
            // A null or empty detail gives the bare package; for example,
            // FC_ADAPTER.addDetail("adview") gives "com.prilatec.adapter.fc.adview".
            return detail == null || detail.isEmpty() ? name : name + "." + detail;
        }
    }

    public enum ClassName {
        CONSTANT("Constant"), ADCOLONY("AdColony"), ADFIT("Adfit"), ADPIE("Adpie"), APPLOVIN("Applovin"), ATOM("Atom"),
        FYBER("Fyber"), INMOBI("InMobi"), IRONSOURCE("IronSource"), MOBON("Mobon"), PANGLE("Pangle"), PREBID("Prebid"),
        PUBMATIC("PubMatic"), TAPJOY("Tapjoy"), UNITYADS("UnityAds"), VUNGLE("Vungle");
        private final String name;
        ClassName(String name) { this.name = name; }
        public String pop() { return name; }
    }

    public enum MethodName {
        GETVERSION("getSDKVersion"), LOAD("load"), SHOW("Show"), ONDESTROY("onDestroy"), ONPAUSE("onPause"),
        ONRESUME("onResume"), ONSTART("onStart"), ONSTOP("onStop");
        private final String name;
        MethodName(String name) { this.name = name; }
        public String pop() { return name; }
    }

    private static final String[][] TYPES = {
            {"adview", "AdView", "loadAdView"}, {"interstitial", "Interstitial", "loadInterstitial"},
            {"reward", "Reward", "loadReward"}, {"nativead", "Native", "loadNativeAd"}};

    private static String[] typeOf(String packageName) {
        // Matches on the suffix with a dot in front, so "nativead" needs ".nativead" at the end;
        // packageName must be non-null.
        for (String[] type : TYPES) if (packageName.endsWith("." + type[0])) return type;
        return null;
    }

    /** Full class name of network {@code name} in the adapter package {@code packageName}. */
    public static String adapterClass(String packageName, String name) {
        String[] type = typeOf(packageName);
        // For example, "com.prilatec.adapter.fc.reward" with "Vungle" gives
        // "com.prilatec.adapter.fc.reward.RewardVungle"; with no known type the result is package
        // + "." + name.
        return packageName + "." + (type == null ? "" : type[1]) + name;
    }

    /** The adapter's own name of method {@code function}: LOAD becomes the ad type's load method. */
    public static String adapterMethod(String packageName, String function) {
        String[] type = typeOf(packageName);
        // Only "load" is renamed, for example to "loadNativeAd" for a nativead package; other
        // names such as "onPause" pass through unchanged.
        return type != null && MethodName.LOAD.pop().equals(function) ? type[2] : function;
    }
}
