/*
 * Callbacks a surface host sends to its owner. The holder methods are called by
 * CallbackSurfaceView and the texture methods by TextureSurfaceView.
 */
package view.surface;

import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;

public interface SurfaceEventListener {
    void onSurfaceDestroyed(SurfaceHolder holder);

    void onSurfaceAvailable(SurfaceTexture texture, int width, int height);

    void onSurfaceCreated(SurfaceHolder holder);

    void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height);

    /**
     * The returned value becomes TextureSurfaceView's answer to the TextureView destroy callback.
     */
    boolean onTextureDestroyed(SurfaceTexture texture);
}
