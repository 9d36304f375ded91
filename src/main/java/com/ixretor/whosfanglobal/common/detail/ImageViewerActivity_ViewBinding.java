package com.ixretor.whosfanglobal.common.detail;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.ixretor.whosfanglobal.R;
import com.ixretor.whosfanglobal.common.widget.CirclePageIndicator;

import h.b_2;
import h.c;

/**
 * Binds the activity's views and click handlers; every field assignment happens in the
 * constructor, so the activity must not touch these fields before it runs.
 */
public class ImageViewerActivity_ViewBinding implements Unbinder {
    private ImageViewerActivity target;
    private View downloadButton;
    private View closeButton;

    @UiThread
    public ImageViewerActivity_ViewBinding(final ImageViewerActivity target, View source) {
        this.target = target;

        target.viewPager = c.b(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
        target.indicator = c.b(source, R.id.indicator, "field 'indicator'", CirclePageIndicator.class);
        // The download view is looked up once and reused both as the typed field and as the click
        // target, so both always refer to the same view.
        View view = c.c(source, R.id.btn_download, "method 'onDownClick'");
        target.btnDownload = c.a(view, R.id.btn_download, "field 'btnDownload'", ImageButton.class);
        this.downloadButton = view;
        downloadButton.setOnClickListener(new b_2() {
            @Override
            public void b(View v) {
                target.onDownClick();
            }
        });

        // Plain findViewById, so progress is null when the layout has no image_progress view.
        target.progress = source.findViewById(R.id.image_progress);
        // Only the view reference is kept for the close button; the activity gets no field for it.
        this.closeButton = c.c(source, R.id.btn_close, "method 'onCloseClick'");
        this.closeButton.setOnClickListener(new b_2() {
            @Override
            public void b(View v) {
                target.onCloseClick();
            }
        });
    }

}
