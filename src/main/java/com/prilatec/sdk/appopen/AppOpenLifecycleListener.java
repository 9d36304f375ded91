/*
 * Repeats the seven Activity lifecycle callbacks with the same parameters, so one implementer
 * receives every activity event and the foreground notice through a single interface.
 */
package com.prilatec.sdk.appopen;

import android.app.Activity;
import android.os.Bundle;

/** Activity callbacks that BaseAppOpen passes on, plus the process coming to the foreground. */
public interface AppOpenLifecycleListener {
    void onActivityCreated(Activity activity, Bundle savedInstanceState);
    void onActivityDestroyed(Activity activity);
    void onActivityPaused(Activity activity);
    void onActivityResumed(Activity activity);
    void onActivityStarted(Activity activity);
    void onActivityStopped(Activity activity);
    void onActivitySaveInstanceState(Activity activity, Bundle bundle);
    void onActivityForGround();
}
