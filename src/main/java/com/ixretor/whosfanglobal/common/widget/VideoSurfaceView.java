/*
 * Sizes a SurfaceView to keep a video's aspect ratio: setVideoSize stores the source dimensions
 * and asks for a new layout, and onMeasure then shrinks one side of the normal measurement so the
 * result fits inside it at the video's ratio. While either dimension is zero, the default
 * measurement is kept unchanged.
 */
package com.ixretor.whosfanglobal.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * 영상 비율을 맞추어 사이즈 조정을 지원하는 SurfaceView
 *
 */
public class VideoSurfaceView extends SurfaceView{
    /**
     * Zero means the size is not known yet, and onMeasure skips the aspect correction while either
     * dimension is zero.
     */
    private int videoWidth = 0;
    private int videoHeight = 0;

    public VideoSurfaceView(Context context) {
        super(context);
    }

    public VideoSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 원본 영상의 가로 세로 크기를 설정한다.
     */
    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        requestLayout();
    }

    /**
     * 영상 비율에 따라 SurfaceView의 사이즈를 조정한다.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (videoWidth != 0 && videoHeight != 0) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();

            float widthRatio = (float)videoWidth / (float)videoHeight;
            float heightRatio = (float)videoHeight / (float)videoWidth;

            float modifiedWidthRatio = (float)width / videoWidth;
            float modifiedHeightRatio = (float)height / videoHeight;

            // The axis with the smaller scale limits the fit. Example: measured 1080x1920 and
            // video 1920x1080 give 1080/1920=0.5625, which is below 1920/1080≈1.78, so height
            // becomes (int)(1080*0.5625)=607 and the view is 1080x607.
            if (modifiedWidthRatio < modifiedHeightRatio) {
                height = (int)(width * heightRatio);
            } else {
                width = (int)(height * widthRatio);
            }

            setMeasuredDimension(width, height);
        }
    }
}
