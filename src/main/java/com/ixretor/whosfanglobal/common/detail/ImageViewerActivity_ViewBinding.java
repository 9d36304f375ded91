/*
 * Wires an ImageViewerActivity to its layout. The constructor finds the pager, page indicator,
 * download button and progress view in the source view and stores them on the activity's fields.
 * It then hooks the download and close buttons to the activity's onDownClick and onCloseClick. The
 * binding keeps both button views so that unbind can detach their listeners, and unbind may run
 * only once.
 */
package com.ixretor.whosfanglobal.common.detail;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.ixretor.whosfanglobal.R;
import com.ixretor.whosfanglobal.common.widget.CirclePageIndicator;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ImageViewerActivity_ViewBinding implements Unbinder {
    private ImageViewerActivity target;
    private View downloadButton;
    private View closeButton;

    @UiThread
    public ImageViewerActivity_ViewBinding(final ImageViewerActivity target, View source) {
        this.target = target;

        // The findRequired helpers throw when the id is absent from the layout; the quoted text
        // only names the field or method in that error.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
        target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CirclePageIndicator.class);
        View view = Utils.findRequiredView(source, R.id.btn_download, "method 'onDownClick'");
        target.btnDownload = Utils.castView(view, R.id.btn_download, "field 'btnDownload'", ImageButton.class);
        this.downloadButton = view;
        downloadButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDownClick();
            }
        });

        // This uses plain findViewById, so progress stays null instead of failing when the layout
        // has no image_progress view.
        target.progress = source.findViewById(R.id.image_progress);
        this.closeButton = Utils.findRequiredView(source, R.id.btn_close, "method 'onCloseClick'");
        this.closeButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCloseClick();
            }
        });
    }

    @Override
    public void unbind() {
        ImageViewerActivity target = this.target;
        // A second unbind throws here, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.viewPager = null;
        target.indicator = null;
        target.btnDownload = null;
        target.progress = null;
        downloadButton.setOnClickListener(null);
        downloadButton = null;
        closeButton.setOnClickListener(null);
        closeButton = null;
    }
}
