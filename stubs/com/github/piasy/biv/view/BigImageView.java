// Stand-in for BigImageViewer's BigImageView (com.github.piasy:BigImageViewer, not on the registry): a frame that
// shows the image of a URI in an ImageView made by its factory, loaded with Glide.
package com.github.piasy.biv.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class BigImageView extends FrameLayout {
    private ImageViewFactory factory = new ImageViewFactory();
    private Uri uri;

    public BigImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageViewFactory(ImageViewFactory factory) {
        this.factory = factory;
        if (uri != null) showImage(uri);
    }

    /**
     * Loads straight through Glide into one ImageView, with no subsampling view and no
     * BigImageViewer.initialize call beforehand, which the library requires.
     */
    public void showImage(Uri uri) {
        this.uri = uri;
        removeAllViews();
        ImageView view = factory.createMainView(getContext());
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        Glide.with(view).load(uri).into(view);
    }
}
