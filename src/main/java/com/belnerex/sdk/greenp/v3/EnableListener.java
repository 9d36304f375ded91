package com.belnerex.sdk.greenp.v3;

/**
 * Reports a change in the enabled state.
 */
public interface EnableListener {
    void onEnable(boolean isEnable);
}
