// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which the registry does not serve: only the members the adsu wrapper calls.
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAdLoadCallback extends com.google.android.gms.ads.AdLoadCallback<RewardedAd> {}
