/*
 * Declares three callbacks with no arguments. The loading code decides when each one fires.
 */
package com.prilatec.adapter.fnc.reward.adop;

/** Progress of loading the house video's image and player: onNext after each part. */
public interface ContentsLoadListener {
    void onComplete();
    void onFailed();
    void onNext();
}
