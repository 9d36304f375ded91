/*
 * Ties image requests to an Android lifecycle: as a LifecycleListener it resumes requests on
 * start, pauses them on stop, and on destroy clears every tracked target and detaches itself from
 * the lifecycle and the ImageLoader. Requests enter through trackRequest, which records the target
 * in the TargetTracker and runs the request through the RequestTracker; untrackRequest and
 * clearTarget undo that. A ConnectivityListener restarts requests when the network returns. It
 * takes the manager's own lock, so it cannot interleave with the synchronized methods. Default
 * options and request listeners are copied from the loader's image context when the manager is
 * built.
 */
package app.request;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;

import cache.DiskCacheStrategy;

import com.imgmodule.Priority;
import com.imgmodule.request.Request;
import com.imgmodule.request.RequestOptions;

import gif.GifDrawable;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import manager.ConnectivityMonitor;
import manager.ConnectivityMonitorFactory;
import manager.Lifecycle;
import manager.LifecycleListener;
import manager.RequestManagerTreeNode;
import manager.RequestTracker;
import manager.TargetTracker;

import target.Target;

import util.Util;

public class RequestManager
    implements ComponentCallbacks2, LifecycleListener
{
    /**
     * Only a change to connected does anything; a disconnect is ignored and paused or failed
     * requests stay as they are.
     */
    private class ConnectivityListener
        implements ConnectivityMonitor.Listener
    {

        private final RequestTracker tracker;

        @Override
        public void onConnectivityChanged(boolean isConnected)
        {
            if (isConnected)
            {
                // Locks the outer manager, not this listener, because the same RequestTracker is
                // changed under that lock by onStart, onStop and the other synchronized methods.
                synchronized (RequestManager.this)
                {
                    tracker.restartRequests();
                }
                return;
            }
        }

        ConnectivityListener(RequestTracker tracker)
        {
            this.tracker = tracker;
        }
    }


    /**
     * Presets built once in the static initializer and shared by every manager.
     */
    private static final RequestOptions bitmapOptions;
    private static final RequestOptions gifOptions;
    private static final RequestOptions lowPriorityOptions;
    protected final Context appContext;
    private final ConnectivityMonitor connectivityMonitor;
    private RequestOptions defaultRequestOptions;
    /**
     * Copy-on-write, so the list can be read while another thread adds to it.
     */
    private final CopyOnWriteArrayList defaultRequestListeners;
    protected final ImageLoader glide;
    final Lifecycle lifecycle;
    /**
     * Posted to the UI thread when the constructor runs on a background thread. onDestroy removes
     * it, so a pending post cannot register a manager that is already destroyed.
     */
    private final Runnable lifecycleTask = new Runnable() {

        @Override
        public void run()
        {
            lifecycle.addListener(RequestManager.this);
        }
    };
    private final RequestTracker requestTracker;
    private final TargetTracker targetTracker = new TargetTracker();
    private final RequestManagerTreeNode treeNode;
    /**
     * Gates onTrimMemory. It starts false and nothing here sets it.
     */
    private boolean trimEnabled;

    /**
     * Builds the connectivity monitor with the application context and registers with the
     * lifecycle. It calls registerRequestManager last, after the options and listeners are in
     * place.
     */
    RequestManager(ImageLoader glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, 
            RequestTracker requestTracker, ConnectivityMonitorFactory connectivityFactory, Context context)
    {
        ConnectivityMonitor connectivityMonitor;
        this.glide = glide;
        this.lifecycle = lifecycle;
        this.treeNode = treeNode;
        this.requestTracker = requestTracker;
        appContext = context;
        connectivityMonitor = connectivityFactory.build(context.getApplicationContext(), new ConnectivityListener(requestTracker));
        this.connectivityMonitor = connectivityMonitor;
        // Only this manager's own lifecycle registration is deferred; the connectivity monitor is
        // added at once on whatever thread runs here.
        if (Util.isOnBackgroundThread())
        {
            // Registering with the lifecycle is deferred to the main thread
            Util.postOnUiThread(lifecycleTask);
        } else
        {
            lifecycle.addListener(this);
        }
        lifecycle.addListener(connectivityMonitor);
        // A snapshot: later changes to the context's listener list are not seen here.
        defaultRequestListeners = new CopyOnWriteArrayList(glide.getImageContext().getDefaultRequestListeners());
        setDefaultRequestOptions(glide.getImageContext().getDefaultRequestOptions());
        glide.registerRequestManager(this);
    }

    /**
     * Uses a fresh RequestTracker and the loader's connectivity factory.
     */
    public RequestManager(ImageLoader glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context)
    {
        this(glide, lifecycle, treeNode, new RequestTracker(), glide.getConnectivityMonitorFactory(), context);
    }

    /**
     * Tries this manager first. If it does not own the request and no other manager registered
     * with the loader claims the target, the request is detached and cleared directly. A target
     * with no request ends at the first step, because untrackRequest returns true for it.
     */
    private void clearRequest(Target target)
    {
        boolean flag = untrackRequest(target);
        Request request = target.getRequest();
        if (!flag && !glide.removeFromManagers(target) && request != null)
        {
            target.setRequest(null);
            request.clear();
        }
    }

    BaseFragment getFactory(Class modelClass)
    {
        return glide.getImageContext().getDefaultTransitionOptions(modelClass);
    }

    List getRequestListeners()
    {
        return defaultRequestListeners;
    }

    /**
     * Stores a clone with autoClone applied, so later edits to the caller's options object do not
     * change these defaults.
     */
    protected synchronized void setDefaultRequestOptions(RequestOptions options)
    {
        defaultRequestOptions = (RequestOptions)((RequestOptions)options.clone()).autoClone();
    }

    /**
     * The target is recorded before the request starts, so onStart, onStop and onDestroy reach it.
     */
    synchronized void trackRequest(Target target, Request request)
    {
        targetTracker.track(target);
        requestTracker.runRequest(request);
    }

    /**
     * Returns true when the target has no request or this tracker removed it. False means the
     * request was not this tracker's, and the target is left untouched.
     */
    synchronized boolean untrackRequest(Target target)
    {
        Request request = target.getRequest();
        if (request == null)
        {
            return true;
        }
        if (requestTracker.clearAndRemove(request))
        {
            targetTracker.untrack(target);
            target.setRequest(null);
            return true;
        }
        return false;
    }

    public RequestBuilder createRequestBuilder(Class resourceClass)
    {
        return new RequestBuilder(glide, this, resourceClass, appContext);
    }

    public RequestBuilder asBitmap()
    {
        return createRequestBuilder(Bitmap.class).apply(bitmapOptions);
    }

    synchronized RequestOptions getDefaultRequestOptions()
    {
        return defaultRequestOptions;
    }

    /**
     * A null target is ignored.
     */
    public void clearTarget(Target target)
    {
        if (target == null)
        {
            return;
        } else
        {
            clearRequest(target);
            return;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration)
    {
    }

    /**
     * Clears each target before emptying the trackers, then removes both lifecycle listeners,
     * cancels any pending lifecycleTask, and unregisters from the loader, which ends this
     * manager's use.
     */
    @Override
    public synchronized void onDestroy()
    {
        targetTracker.onDestroy();
        for (Target target : (List<Target>)targetTracker.getAll())
        {
            clearTarget(target);
        }

        targetTracker.clear();
        requestTracker.clearRequests();
        lifecycle.removeListener(this);
        lifecycle.removeListener(connectivityMonitor);
        Util.removeCallbacksOnUiThread(lifecycleTask);
        glide.unregisterRequestManager(this);
        return;
    }

    @Override
    public void onLowMemory()
    {
    }

    @Override
    public synchronized void onStart()
    {
        resumeRequests();
        targetTracker.onStart();
        return;
    }

    @Override
    public synchronized void onStop()
    {
        pauseRequests();
        targetTracker.onStop();
        return;
    }

    @Override
    public void onTrimMemory(int level)
    {
        // 60 is TRIM_MEMORY_MODERATE
        if (level == 60 && trimEnabled)
        {
            clearRequestsRecursively();
        }
    }

    public synchronized void pauseRequests()
    {
        requestTracker.pauseRequests();
        return;
    }

    public synchronized void resumeRequests()
    {
        requestTracker.resumeRequests();
        return;
    }

    @Override
    public synchronized String toString()
    {
        StringBuilder builder;
        builder = new StringBuilder();
        builder.append(super.toString());
        builder.append("{tracker=");
        builder.append(requestTracker);
        builder.append(", treeNode=");
        builder.append(treeNode);
        builder.append("}");
        return builder.toString();
    }

    /**
     * Also run on each descendant by clearRequestsRecursively.
     */
    public synchronized void clearRequests()
    {
        requestTracker.pauseAllRequests();
        return;
    }

    /**
     * Holds this manager's lock while it calls each descendant's synchronized clearRequests, which
     * takes that descendant's lock in turn.
     */
    public synchronized void clearRequestsRecursively()
    {
        clearRequests();
        for (RequestManager manager : (Set<RequestManager>)treeNode.getDescendants())
        {
            manager.clearRequests();
        }
    }


    /**
     * The two decode-type presets are locked. The low-priority preset combines DATA disk caching,
     * LOW priority and skipping the memory cache.
     */
    static 
    {
        bitmapOptions = (RequestOptions)RequestOptions.decodeTypeOf(Bitmap.class).lock();
        gifOptions = (RequestOptions)RequestOptions.decodeTypeOf(GifDrawable.class).lock();
        lowPriorityOptions = (RequestOptions)((RequestOptions)RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.DATA).priority(Priority.LOW)).skipMemoryCache(true);
    }
}
