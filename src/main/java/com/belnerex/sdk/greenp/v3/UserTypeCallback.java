package com.belnerex.sdk.greenp.v3;

/**
 * Declares one success callback reporting an opt-in flag and an end-profile flag.
 */
public interface UserTypeCallback {
    void onUserTypeSuccess(boolean isOptin, boolean endProfile);
}
