/*
 * Common surface-host contract that lets callers resize, attach a listener and reach the
 * underlying view of either implementation.
 */
package view.surface;

import android.view.SurfaceHolder;
import android.view.View;

public interface SurfaceHost {
    void resize(int width, int height);

    void setListener(SurfaceEventListener listener);

    void setVisibility(int visibility);

    SurfaceHolder getHolder();

    View getView();

    interface WindowVisibilityListener{}
}
