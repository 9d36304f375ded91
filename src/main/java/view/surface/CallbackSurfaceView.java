/*
 * SurfaceView host that forwards surface holder events to a weakly held SurfaceEventListener. At
 * construction each instance puts a WeakSurfaceCallback wrapping itself into a static list shared
 * by all instances. When setListener is called, that wrapper is registered with this view's
 * holder, so the holder keeps the wrapper alive but not the view. setListener also sweeps the
 * shared list, removing wrappers whose view has been collected. Events arrive only after
 * setListener is called and only while the listener is still reachable.
 */
package view.surface;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public class CallbackSurfaceView extends SurfaceViewBase implements SurfaceHolder.Callback, SurfaceHost {
    /**
     * Static, so it outlives every view; entries are removed only by the sweep in setListener.
     */
    private static final ArrayList<WeakSurfaceCallback> wrappers = new ArrayList();
    private WeakReference<SurfaceEventListener> listenerRef;
    private WeakSurfaceCallback callbackWrapper;

    public CallbackSurfaceView(Context context) {
        super(context);
        this.registerWrapper();
    }

    private void registerWrapper() {
        this.callbackWrapper = new WeakSurfaceCallback(this);
        wrappers.add(this.callbackWrapper);
    }

    public void resize(int width, int height) {
        ViewGroup.LayoutParams params = this.getLayoutParams();
        params.height = height;
        params.width = width;
        this.setLayoutParams(params);
    }

    public void setListener(SurfaceEventListener hostListener) {
        // Only a weak reference is kept, so the caller must hold the listener strongly for events
        // to keep arriving.
        this.listenerRef = new WeakReference(hostListener);
        SurfaceHolder holder = this.getHolder();
        holder.setFormat(PixelFormat.TRANSLUCENT);
        Iterator<WeakSurfaceCallback> iterator = wrappers.iterator();

        // Drop wrappers whose view has already been collected, then register this one.
        while(true) {
            WeakSurfaceCallback wrapper;
            do {
                if (!iterator.hasNext()) {
                    // Reached once the iterator is exhausted, so the sweep always finishes before
                    // this view's own wrapper is added.
                    holder.addCallback(this.callbackWrapper);
                    return;
                }

                wrapper = iterator.next();
            } while(wrapper == null);

            // A null callback means the wrapped view has been garbage collected, so its wrapper is
            // taken off this holder and out of the shared list.
            if (wrapper.getCallback() == null) {
                holder.removeCallback(wrapper);
                iterator.remove();
            }
        }
    }

    public View getView() {
        return this;
    }

    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

    /**
     * Accepts the listener but does nothing with it.
     */
    public void setWindowVisibilityChangedListener(SurfaceHost.WindowVisibilityListener listener) {
    }

    /**
     * Each holder callback below follows the same pattern: forward the event only if a listener
     * was set and has not been collected, otherwise drop it.
     */
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (this.listenerRef != null && this.listenerRef.get() != null) {
            this.listenerRef.get().onSurfaceChanged(holder, format, width, height);
        }

    }

    public void surfaceCreated(SurfaceHolder holder) {
        if (this.listenerRef != null && this.listenerRef.get() != null) {
            this.listenerRef.get().onSurfaceCreated(holder);
        }

    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        if (this.listenerRef != null && this.listenerRef.get() != null) {
            this.listenerRef.get().onSurfaceDestroyed(holder);
        }

    }
}
