/*
 * TextureView-based surface host that forwards texture availability and destruction to a
 * SurfaceEventListener. setListener stores the listener strongly and registers this view as its
 * own SurfaceTextureListener, so no texture events reach the listener before that call. Size
 * changes and frame updates are ignored. getHolder returns null because a TextureView has no
 * SurfaceHolder, so callers of SurfaceHost must handle a null holder here.
 */
package view.surface;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

public class TextureSurfaceView extends TextureView implements TextureView.SurfaceTextureListener, SurfaceHost {

    private SurfaceEventListener listener;

    public TextureSurfaceView(Context context) {
        this(context, null);
    }

    public TextureSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void resize(int width, int height) {
        // Mutates the current layout params in place and reapplies them so the new size takes
        // effect.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = height;
        params.width = width;
        setLayoutParams(params);
    }

    @Override
    public void setListener(SurfaceEventListener hostListener) {
        this.listener = hostListener;
        // Until this runs, the view has no texture listener and the forwarding methods below are
        // not called.
        setSurfaceTextureListener(this);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Any Throwable from the superclass detach is caught and discarded, so detaching never
        // propagates an exception from here.
        try {
            super.onDetachedFromWindow();
        } catch (Throwable e) {
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (listener != null)
            listener.onSurfaceAvailable(surface, width, height);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // With TextureView, returning true tells it to release the SurfaceTexture itself.
        // Returning false leaves the release to the caller, which is the case whenever no listener
        // is set.
        if (listener != null)
            return listener.onTextureDestroyed(surface);
        else
            return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

    /**
     * Accepts the listener but does nothing with it.
     */
    public void setWindowVisibilityChangedListener(SurfaceHost.WindowVisibilityListener listener) {
    }

    @Override
    public SurfaceHolder getHolder() {
        // A TextureView has no SurfaceHolder, so this always returns null.
        return null;
    }
}
