/*
 * Reports whether an ad requested through AdPlayer.prepare loaded or failed.
 */
package com.ixretor.whosfanglobal.core.common.util.player.ad;

public interface AdPreparedCallback {
    void onPrepared();
    void onError();
}
