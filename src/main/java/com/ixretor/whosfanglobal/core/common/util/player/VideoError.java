/*
 * Categories of playback failure passed to VideoPlayListener.onVideoError.
 */
package com.ixretor.whosfanglobal.core.common.util.player;

public enum  VideoError {
    LOGIN_REQUIRED, NOT_SUPPORTED, PREPARE_ERROR, SERVER_ERROR, NETWORK_WIFI_ONLY, NETWORK, UNKNOWN
}
