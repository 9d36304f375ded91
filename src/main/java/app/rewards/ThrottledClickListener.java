/*
 * Base click listener that forwards a list item click to the adapter's item click listener at most
 * once per second, using an enabled flag held by each listener instance.
 */
package app.rewards;

import android.os.Handler;
import android.view.View;

import com.dravedor.sdk.greenp.core.ListItemClickListener;

public abstract class ThrottledClickListener implements View.OnClickListener {

    public boolean enabled = true;

    @Override
    public void onClick(View v) {
        // The flag is cleared before dispatching, so a second click arriving during onItemClick is
        // ignored as well.
        if (enabled) {
            enabled = false;
            // The cast requires every concrete subclass to be a ListItemClickListener. Any other
            // subclass throws ClassCastException on click.
            ListItemClickListener listener = (ListItemClickListener) this;
            listener.adapter.itemClickListener.onItemClick(listener.item);

            // further clicks are ignored for one second
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    enabled = true;
                }
            }, 1000);
        }
    }
}
