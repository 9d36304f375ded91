package com.ixretor.whosfanglobal.common;

import com.ixretor.whosfanglobal.common.widget.WFToolbar;

/**
 * A screen shown in a host with a toolbar (MainActivity's tabs, DefaultActivity): the host hands it the toolbar to
 * set up.
 */
public interface ScreenBinder {
    void setupToolbar(WFToolbar toolbar);

    default void bindToolbar(WFToolbar toolbar) {
        setupToolbar(toolbar);
    }
}
