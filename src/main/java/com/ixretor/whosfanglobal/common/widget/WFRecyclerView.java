/*
 * RecyclerView that multiplies the vertical fling velocity by a scale factor before the normal
 * fling runs; horizontal velocity passes through unchanged.
 */
package com.ixretor.whosfanglobal.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class WFRecyclerView extends RecyclerView {
    private float flingScale = 1.0f;

    public WFRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // With the default 1.0 the velocity is unchanged, and the product is truncated back to
        // int.
        velocityY *= flingScale;
        return super.fling(velocityX, (int)velocityY);
    }
}
