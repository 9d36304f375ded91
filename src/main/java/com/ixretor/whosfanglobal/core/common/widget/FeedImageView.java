/*
 * A FrameLayout that inflates its own layout and holds an inner resizable image view plus a GIF
 * marker. The marker starts hidden and is shown or hidden on request. Two optional XML attributes,
 * height ratio and scale type, are read once at construction. They go through the same setters
 * that callers use, and those setters forward to the inner image view.
 */
package com.ixretor.whosfanglobal.core.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixretor.whosfanglobal.R;
import com.ixretor.whosfanglobal.R_2;

public class FeedImageView extends FrameLayout {
    /**
     * All ratio and scale settings are forwarded to this view, and getImageView() exposes it as a
     * plain ImageView.
     */
    private DynamicHeightImageView imageView;
    private View gifMark;

    public FeedImageView(@NonNull Context context) {
        super(context);
        init(context, null, 0);
    }

    public FeedImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public FeedImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // attachToRoot is true, so the inflated children become children of this view, and the
        // findViewById calls below search them.
        LayoutInflater.from(context).inflate(2131558763, this, true);
        imageView = findViewById(R.id.img);
        gifMark = findViewById(R_2.id.gif_mark);
        // Hidden by default, so only an explicit showGifMark() displays the marker.
        gifMark.setVisibility(View.GONE);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R_2.styleable.FeedImageView, defStyleAttr, 0);
            try {
                // index 1: height ratio
                if (typedArray.hasValue(1)) {
                    setHeightRatio(typedArray.getFloat(1, 0));
                }
                // index 0: scale type
                if (typedArray.hasValue(0)) {
                    // The integer is used as an ordinal of ImageView.ScaleType. For example, 0
                    // selects MATRIX and 6 selects CENTER_CROP. Negative values are skipped, and
                    // the value must not exceed the last ordinal.
                    int scaleTypeIndex = typedArray.getInt(0, -1);
                    if (scaleTypeIndex >= 0)
                        setScaleType(ImageView.ScaleType.values()[scaleTypeIndex]);
                }
            } finally {
                // Recycling in finally returns the TypedArray even if reading an attribute throws.
                typedArray.recycle();
            }

        }

    }


    public void showGifMark() {
        gifMark.setVisibility(View.VISIBLE);
    }

    public void hideGifMark() {
        gifMark.setVisibility(View.GONE);
    }

    public void setHeightRatio(float ratio) {
        imageView.setHeightRatio(ratio);
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        imageView.setScaleType(scaleType);
    }

    public ImageView getImageView() {
        return imageView;
    }
}
