/*
 * An abstract ImageSlider page listener that keeps references to a NewsListFragment and a
 * BaseModel for its subclasses.
 */
package app.rewards;

import com.dravedor.sdk.greenp.core.BaseModel;
import com.dravedor.sdk.greenp.core.NewsListFragment;
import com.dravedor.sdk.greenp.v2.ui.imageslider.ImageSlider;

public abstract class SliderPageBase implements ImageSlider.PageListener {

    public NewsListFragment holder;

    public BaseModel adapter;
}
