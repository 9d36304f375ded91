/*
 * Sizes a TextureView to the largest rectangle of a set width-to-height ratio that fits the
 * measured space. Until setAspectRatio gives a positive ratio, it takes the full space instead,
 * and each call to setAspectRatio starts a new layout pass.
 */
package com.prilatec.adapter.fnc.reward.adop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CustomTextureView extends TextureView {
    /**
     * 가로-세로 비율
     */
    private int mRatioWidth = 0;
    /**
     * Together with mRatioWidth this holds the ratio terms, not pixel sizes. Both start at zero,
     * and zero means no ratio is set.
     */
    private int mRatioHeight = 0;

    public CustomTextureView(@NonNull Context context) {
        super(context);
    }

    public CustomTextureView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextureView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int currentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int currentHeight = MeasureSpec.getSize(heightMeasureSpec);
        // If either term is zero, the view takes the full size from both specs. setAspectRatio
        // accepts zero, so passing it clears a ratio.
        if (0 == mRatioWidth || 0 == mRatioHeight) {
            setMeasuredDimension(currentWidth, currentHeight);
        } else {
            // Keeps whichever side limits the fit. For 16:9 in 1080x1920, 1920*16/9 is 3413 and
            // 1080 is smaller, so the size becomes 1080x607 after integer division.
            if (currentWidth < (currentHeight * mRatioWidth / mRatioHeight)) {
                setMeasuredDimension(currentWidth, currentWidth * mRatioHeight / mRatioWidth);
            } else {
                setMeasuredDimension(currentHeight * mRatioWidth / mRatioHeight, currentHeight);
            }
        }
    }

    /**
     * 가로x세로
     */
    public void setAspectRatio(int width, int height) {
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Size cannot be negative.");
        }

        mRatioWidth = width;
        mRatioHeight = height;
        requestLayout();
    }
}
