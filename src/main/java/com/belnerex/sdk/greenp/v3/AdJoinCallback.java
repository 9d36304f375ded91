/*
 * Declares a single callback that hands its implementer an ArrayList of JoinData on success.
 */
package com.belnerex.sdk.greenp.v3;

import java.util.ArrayList;

public interface AdJoinCallback {
    void onAdJoinSuccess(ArrayList<JoinData> joinList);
}
