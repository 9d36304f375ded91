/*
 * An abstract base that holds a page listener for ImageSlider and a title for subclasses to use.
 */
package app.rewards;

import com.dravedor.sdk.greenp.v2.ui.imageslider.ImageSlider;

public abstract class SliderBase {
    public ImageSlider.PageListener pageListener;
    public String title;
}
