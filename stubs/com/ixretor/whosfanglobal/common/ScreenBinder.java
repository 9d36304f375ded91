// TEMPORARY placeholder for common.ScreenBinder (part "app shared layers"), which is not written yet: only what
// the chart, vote and news tabs implement. Delete this file when the real ScreenBinder is in the build.
package com.ixretor.whosfanglobal.common;

import com.ixretor.whosfanglobal.common.widget.WFToolbar;

public interface ScreenBinder {
    void bindToolbar(WFToolbar toolbar);
}
