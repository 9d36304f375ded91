/*
 * Hides the soft keyboard for the host dialog's currently focused view whenever the touched view
 * receives a touch event.
 */
package app.rewards;

import android.view.MotionEvent;
import android.view.View;

import com.dravedor.sdk.greenp.core.InquiryDialogFragment;

public class ActivityTouchListener implements View.OnTouchListener {
    public final InquiryDialogFragment host;

    public ActivityTouchListener(InquiryDialogFragment host) {
        this.host = host;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        host.hideKeyboard(host.focusedView);
        // Returning false leaves the event unconsumed, so the view still gets its normal click and
        // focus handling.
        return false;
    }
}
