/*
 * Declares one success callback carrying a tab string, a type string and an integer position.
 */
package com.belnerex.sdk.greenp.v3;

public interface SelfReviewCallback {
    void onSelfReviewSuccess(String tab, String type, int position);
}
