/*
 * Binds the image viewer's views into an ImageViewerActivity and attaches its download and close
 * click handlers. The pager and indicator are optional lookups and the progress view is a plain
 * lookup, so any of these three fields may stay null. The download and close buttons are required.
 * unbind() nulls the four fields, removes both listeners and throws if it is called twice.
 */
package com.ixretor.whosfanglobal.core.common.detail;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixretor.whosfanglobal.core.common.widget.CirclePageIndicator;

public class ImageViewerActivity_ViewBinding implements Unbinder {
    private ImageViewerActivity target;

    /**
     * The views holding click listeners are kept here so unbind() can detach them.
     */
    private View downloadClickView;
    private View closeView;

    @UiThread
    public ImageViewerActivity_ViewBinding(ImageViewerActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ImageViewerActivity_ViewBinding(final ImageViewerActivity target, View source) {
        this.target = target;

        View view;
        // An optional lookup leaves the field null when the layout has no such view, so the
        // activity must handle null.
        target.viewPager = Utils.findOptionalViewAsType(source, 2131363756, "field 'viewPager'", ViewPager.class);
        target.indicator = Utils.findOptionalViewAsType(source, 2131362863, "field 'indicator'", CirclePageIndicator.class);
        view = Utils.findRequiredView(source, 2131362079, "method 'onDownClick'");
        // One view serves two roles: it is cast to ImageButton for the field and also receives the
        // download click handler.
        target.btnDownload = Utils.castView(view, 2131362079, "field 'btnDownload'", ImageButton.class);
        downloadClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDownClick();
            }
        });
        // This lookup is unchecked and returns null when the id is absent.
        target.progress = source.findViewById(2131362801);
        // The close button has no activity field and exists only to receive onCloseClick.
        view = Utils.findRequiredView(source, 2131362071, "method 'onCloseClick'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCloseClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ImageViewerActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
        target.indicator = null;
        target.btnDownload = null;
        target.progress = null;

        downloadClickView.setOnClickListener(null);
        downloadClickView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
