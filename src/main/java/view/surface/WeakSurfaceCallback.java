/*
 * Holds a SurfaceHolder.Callback weakly and forwards each holder event to it while it is still
 * reachable. getCallback exposes the referent, so owners can detect a collected target and
 * unregister the wrapper.
 */
package view.surface;

import android.view.SurfaceHolder;

import java.lang.ref.WeakReference;

// Forwards holder callbacks without keeping the target callback alive.
public class WeakSurfaceCallback implements SurfaceHolder.Callback {
    private final WeakReference callbackRef;

    public WeakSurfaceCallback(SurfaceHolder.Callback callback) {
        // The weak reference is the only link to the callback, so this wrapper alone does not stop
        // it from being collected.
        this.callbackRef = new WeakReference(callback);
    }

    /**
     * Returns null once the callback has been collected; CallbackSurfaceView uses this to find
     * wrappers that are no longer needed.
     */
    public SurfaceHolder.Callback getCallback() {
        return (SurfaceHolder.Callback)this.callbackRef.get();
    }

    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        // The referent is read once into a local, so the null check and the call use the same
        // object even if collection happens in between; once it is gone the event is silently
        // dropped.
        SurfaceHolder.Callback callback = (SurfaceHolder.Callback)this.callbackRef.get();
        if (callback != null) {
            callback.surfaceChanged(surfaceHolder, format, width, height);
        }

    }

    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        SurfaceHolder.Callback callback = (SurfaceHolder.Callback)this.callbackRef.get();
        if (callback != null) {
            callback.surfaceCreated(surfaceHolder);
        }

    }

    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        SurfaceHolder.Callback callback = (SurfaceHolder.Callback)this.callbackRef.get();
        if (callback != null) {
            callback.surfaceDestroyed(surfaceHolder);
        }

    }
}
