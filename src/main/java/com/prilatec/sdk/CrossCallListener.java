/*
 * The single callback through which the open-bidding waterfall entry reaches its caller.
 */
package com.prilatec.sdk;

/** Hands the open-bidding entry of the waterfall back to the caller (ad.helper.openbidding). */
public interface CrossCallListener {
    void onCalled(AdEntry entry);
}
