/*
 * track only writes the event name to the SDK debug log, so it has no visible effect unless
 * debugging is on.
 */
package com.prilatec.sdk.reward.atom;

import com.prilatec.sdk.LogUtil;

/** Tracking events of the in-house rewarded video: st (start), sk (skip), cp (complete). */
public class RewardAdopTracker {
    public static void track(String event) {
        LogUtil.write_Log("RewardAdopTracker", "track : " + event);
    }
}
