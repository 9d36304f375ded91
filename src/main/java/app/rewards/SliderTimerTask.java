/*
 * Timer task that advances an ImageSlider by posting the slider's slide runnable to the slider's
 * own handler on each tick.
 */
package app.rewards;

import com.dravedor.sdk.greenp.v2.ui.imageslider.ImageSlider;

import java.util.TimerTask;

public class SliderTimerTask extends TimerTask {
    public final ImageSlider slider;

    public SliderTimerTask(ImageSlider slider) {
        this.slider = slider;
    }

    @Override
    public void run() {
        // Posting moves the slide change off the Timer thread onto the handler's thread, where the
        // view can be updated.
        slider.handler.post(slider.slideRunnable);
    }

}
