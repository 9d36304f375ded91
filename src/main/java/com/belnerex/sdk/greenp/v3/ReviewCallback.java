package com.belnerex.sdk.greenp.v3;

/**
 * Declares one success callback carrying a string payload.
 */
public interface ReviewCallback {
    void onReviewSuccess(String data);
}
