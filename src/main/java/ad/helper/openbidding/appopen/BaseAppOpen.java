/*
 * Connects process and activity lifecycle events to an app-open ad module. start() registers the
 * object for per-activity callbacks and for process-level events, and end() removes both
 * registrations. On the first activity start, the module is created from the zone id, orientation,
 * ad listener and SDK version held at that moment. Each later start or resume hands it the current
 * activity. When the process comes to the foreground, onStart loads an ad if initialization has
 * run; otherwise it reports a load failure to the ad listener. Each activity callback is logged
 * and then forwarded to the optional lifecycle listener.
 */
package ad.helper.openbidding.appopen;

import ad.helper.openbidding.Constant;
import ad.helper.openbidding.OBHLog;
import ad.helper.openbidding.initialize.BaseAuthTask;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.appopen.AppOpenLifecycleListener;
import com.prilatec.sdk.appopen.AppOpenListener;

import java.util.HashMap;
import java.util.Map;

public class BaseAppOpen implements LifecycleObserver, Application.ActivityLifecycleCallbacks
{
    /**
     * Values meant for mOrientation; the constructor stores whatever int it is given without
     * checking it against these two.
     */
    public static final int ORIENTATION_PORTRAIT = 1;
    public static final int ORIENTATION_LANDSCAPE = 2;

    private AppOpenLifecycleListener mAppOpenLifecycleListener;
    private AppOpenListener mAppOpenListener;
    private String mCuid;
    private int mOrientation;

    protected static Map<String, BaseAppOpen> mInstanceMap = new HashMap<>();
    protected final Application mApplication;
    protected String mZoneId;
    protected AppOpenModule mAppOpenModule;

    /**
     * Nothing is registered here, so no callbacks arrive and no module exists until start() is
     * called and an activity starts.
     */
    protected BaseAppOpen(Application application , @NonNull String zoneId, int orientation)
    {
        mApplication = application;
        mZoneId = zoneId;
        mOrientation = orientation;
    }

    /**
     * Before the first activity start there is no module, so the call is only logged and no ad is
     * requested.
     */
    public void adLoad()
    {
        OBHLog.write("AppOpenManager","adLoad");
        if(mAppOpenModule != null)
        {
            OBHLog.write("AppOpenManager","adLoad Call");
            mAppOpenModule.load();
        }
    }

    /**
     * When no ad is ready, nothing is shown and no listener is told, so callers wanting feedback
     * should check isAdLoaded first.
     */
    public void adShow()
    {
        OBHLog.write("AppOpenManager","adShow");
        //로드되었는지 체크를 합니다.
        if(mAppOpenModule != null && mAppOpenModule.isLoaded())
        {
            OBHLog.write("AppOpenManager","adShow Call");
            mAppOpenModule.show();
        }
    }

    /**
     * Undoes start() but keeps the module and listeners, so a later start() reuses the same module
     * instead of building a new one.
     */
    public void end()
    {
        mApplication.unregisterActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(this);
    }

    /**
     * Returns false both before the module exists and while it has no loaded ad; callers cannot
     * tell these two cases apart.
     */
    public boolean isAdLoaded()
    {
        OBHLog.write("AppOpenManager","isAdLoaded");
        if(mAppOpenModule != null)
        {
            OBHLog.write("AppOpenManager","isAdLoaded Call");
            return mAppOpenModule.isLoaded();
        }

        return false;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        OBHLog.write("AppOpenManager","created Activity.");
        if(mAppOpenLifecycleListener != null)
            mAppOpenLifecycleListener.onActivityCreated(activity, savedInstanceState);
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        OBHLog.write("AppOpenManager","onActivityDestroyed.");
        if(mAppOpenLifecycleListener != null)
            mAppOpenLifecycleListener.onActivityDestroyed(activity);
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        OBHLog.write("AppOpenManager","onActivityPaused.");
        if(mAppOpenLifecycleListener != null)
            mAppOpenLifecycleListener.onActivityPaused(activity);
    }

    /**
     * The module is re-pointed at each resumed activity, so a later show uses the activity now in
     * front.
     */
    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        OBHLog.write("AppOpenManager","resumed Activity.");
        if(mAppOpenModule != null)
            mAppOpenModule.setActivity(activity);

        if(mAppOpenLifecycleListener != null)
            mAppOpenLifecycleListener.onActivityResumed(activity);
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
        OBHLog.write("AppOpenManager","onActivitySaveInstanceState.");
        if(mAppOpenLifecycleListener != null)
            mAppOpenLifecycleListener.onActivitySaveInstanceState(activity, bundle);
    }

    /**
     * Only the first start builds the module, and it copies mAppOpenListener at that moment, so
     * setAppOpenListener must be called before then to reach the module.
     */
    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        OBHLog.write("AppOpenManager","started Activity.");
        if(mAppOpenModule == null)
        {
            OBHLog.write("AppOpenManager","create mBaseAppOpen.");
            mAppOpenModule = new AppOpenModule(activity);
            mAppOpenModule.setAdInfo(mZoneId);
            mAppOpenModule.setOrientation(mOrientation);
            mAppOpenModule.setAppOpenListener(mAppOpenListener);
            mAppOpenModule.setObhVersion(Constant.getSDKVersion());
        }
        else
        {
            if(mAppOpenModule != null)
                mAppOpenModule.setActivity(activity);
        }

        if(mAppOpenLifecycleListener != null)
            mAppOpenLifecycleListener.onActivityStarted(activity);
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        OBHLog.write("AppOpenManager","onActivityStopped.");
        if(mAppOpenLifecycleListener != null)
            mAppOpenLifecycleListener.onActivityStopped(activity);
    }

    /**
     * Process-wide foreground event, received only while start() has added this observer to the
     * process lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart()
    {
        // In the uninitialized case the method returns early, so the lifecycle listener's
        // foreground callback is skipped as well as the load.
        if (!BaseAuthTask.getInitStatus()) {
            BMAdError error = new BMAdError(100).printMsg();

            if(mAppOpenListener != null)
                mAppOpenListener.onLoadFailAd(error);

            return;
        }
        else
        {
            if (mAppOpenModule != null) {
                OBHLog.write("AppOpenManager", "mBaseAppOpen start show");

                // Each return to the foreground asks the module for a fresh load once it exists.
                mAppOpenModule.load();
            }
        }

        OBHLog.write("AppOpenManager","onStart bidmad");

        if(mAppOpenLifecycleListener != null)
            mAppOpenLifecycleListener.onActivityForGround();
    }

    /**
     * Only the callbacks made after this call are forwarded, because each callback reads the field
     * when it runs.
     */
    public void setAppOpenLifecycleListener(AppOpenLifecycleListener appOpenLifecycleListener)
    {
        mAppOpenLifecycleListener = appOpenLifecycleListener;
    }

    public void setAppOpenListener(AppOpenListener appOpenListener)
    {
        mAppOpenListener = appOpenListener;
    }

    public void start()
    {
        mApplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }
}
