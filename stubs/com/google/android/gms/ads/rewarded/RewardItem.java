// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which the registry does not serve: only the members the adsu wrapper calls.
package com.google.android.gms.ads.rewarded;

public class RewardItem {
    public int getAmount() { return 1; }
    public String getType() { return "reward"; }
}
