/*
 * Failure kinds reported to the player; only NETWORK_WIFI_ONLY gets a dialog.
 */
package com.ixretor.whosfanglobal.common.util.player;

public enum VideoError {
    LOGIN_REQUIRED,
    NOT_SUPPORTED,
    PREPARE_ERROR,
    SERVER_ERROR,
    NETWORK_WIFI_ONLY,
    NETWORK,
    UNKNOWN,
}
