package com.ixretor.whosfanglobal.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.tabs.TabLayout;

/**
 * 부모 설정에 기반하여 크기를 가진 {@link TabLayout}
 * <pre>
 *     1. 탭이 gravity FILL 모드일 때 가운데 배치를 위한 여백처리
 *     2. 탭모드 기본설정
 *        - 탭모드 설정 : TabLayout.MODE_SCROLLABLE, TabRippleColor(null)
 * </pre>
 *
 */
public class WFTabLayout extends TabLayout {
    private boolean mCenterPadded = false;

    public WFTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupTabMode();
    }

    private void setupTabMode() {
        setTabMode(MODE_SCROLLABLE);
        setTabRippleColor(null);
    }

    /**
     * measure 과정에서 gravity 설정이 {@link TabLayout#GRAVITY_FILL}인 경우 별도의 추가 처리를 한다.
     *
     * @param widthMeasureSpec {@link android.view.View.MeasureSpec}
     * @param heightMeasureSpec {@link android.view.View.MeasureSpec}
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // With no tab strip child there is nothing to size, so the plain TabLayout measurement
        // stands.
        if (getChildCount() == 0) {
            return;
        }

        int tabGravity = getTabGravity();
        int totalWidth = 0;

        // 각 항목 중 가장 큰 width를 구한다.
            View firstChild = getChildAt(0);
            if (firstChild instanceof ViewGroup) {
                ViewGroup tablinear = (ViewGroup) firstChild;
                int tabCount = tablinear.getChildCount();
                if (tabCount == 0) {
                    return;
                }

                int maxWidth = 0;
                for (int i = 0; i < tabCount; i++) {
                    View tabView = tablinear.getChildAt(i);
                    // Resets any minimum set by the fill loop on an earlier pass, so outside FILL
                    // gravity the tabs keep no stale maximum width.
                    tabView.setMinimumWidth(1);
                    maxWidth = Math.max(tabView.getMeasuredWidth(), maxWidth);
                }

                // tab gravity가 fill일 때, 각 항목의 너비를 max값으로 통일한다.
                if (tabGravity == GRAVITY_FILL) {
                    for (int i = 0; i < tabCount; i++) {
                        tablinear.getChildAt(i).setMinimumWidth(maxWidth);
                    }

                    // totalWidth stays 0 unless gravity is FILL, so the centring step below only
                    // runs in that mode.
                    totalWidth = maxWidth * tabCount;
                }
            }

        int width = getMeasuredWidth();

        // 총길이가 컨테이너에 못미친다면 좌우에 같은 padding값을 넣고 탭 영역을 다시 measure한다.
        if (totalWidth > 0 && totalWidth < width) {
            // For example, a 1080-px width with three 300-px tabs gives 90 px on each side, and
            // the strip is remeasured at exactly 900.
            int padding = (width - totalWidth) / 2;
            // This also overwrites top and bottom padding with 0.
            setPadding(padding, 0,padding,0);
            mCenterPadded = true;

            int childHeightMeasureSpec = getChildMeasureSpec(heightMeasureSpec,
                    getPaddingTop() + getPaddingBottom(),
                    firstChild.getLayoutParams().height);
            firstChild.measure(
                    MeasureSpec.makeMeasureSpec(totalWidth, MeasureSpec.EXACTLY),
                    childHeightMeasureSpec
            );
        } else if (mCenterPadded) {
            mCenterPadded = false;
            setPadding(0, 0, 0, 0);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
