package com.belnerex.sdk.greenp.v3;

import java.util.List;

/**
 * Receives loaded event information.
 */
public interface InfoEventListener {
    /**
     * The list holds GreenPEvent or any subtype; it is read-only in practice because of the
     * wildcard.
     */
    void onEventInfoSuccess(List<? extends GreenPEvent> data);
}
