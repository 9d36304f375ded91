/*
 * Plain SurfaceView base that only passes the context to the superclass constructor.
 */
package view.surface;

import android.content.Context;
import android.view.SurfaceView;

public abstract class SurfaceViewBase extends SurfaceView {
    public SurfaceViewBase(Context context) {
        super(context);
    }
}
