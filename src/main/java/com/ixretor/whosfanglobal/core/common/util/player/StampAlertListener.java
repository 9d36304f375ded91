/*
 * Callback interface that receives a StampAlert through onStampAlert.
 */
package com.ixretor.whosfanglobal.core.common.util.player;

import com.ixretor.whosfanglobal.api.data.user.StampAlert;

public interface StampAlertListener {
    void onStampAlert(StampAlert data);
}
