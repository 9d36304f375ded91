/*
 * Page transformer for a ViewPager that shrinks pages vertically by their distance from a
 * configured center position. Only the center value is kept from the constructor arguments.
 */
package app.rewards;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ZoomPageTransformer implements ViewPager.PageTransformer {

    public float center;

    public ZoomPageTransformer(int itemWidth, int screenWidth, float itemWidthToScreenWidthRatio, float center) {
        this.center = center;
    }

    @Override
    public void transformPage(View page, float position) {
        // The distance from center decides the scale. A page exactly at center has distance 0, and
        // its neighbours one page away have distance 1.
        position = Math.abs(position - center);

        if (position >= 1.0f) {
            page.setElevation(0);
            page.setScaleY(0.7f);

        } else {
            float elevation = 0;
            page.setElevation(elevation + (1 - position) * elevation);
            // The scale goes from 1.0 at distance 0, through 0.85 at 0.5, down to 0.7 at distance
            // 1, where it meets the other branch without a jump. The elevation works out to 0 here
            // as well, since its base is 0.
            page.setScaleY(1f - position * 0.3f);
        }

    }
}
