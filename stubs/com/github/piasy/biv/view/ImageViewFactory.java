// Stand-in for BigImageViewer's ImageViewFactory (com.github.piasy:BigImageViewer, not on the registry): makes the
// view an image is shown in.
package com.github.piasy.biv.view;

import android.content.Context;
import android.widget.ImageView;

public class ImageViewFactory {
    protected ImageView createMainView(Context context) {
        ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return view;
    }
}
