/*
 * Closes the offerwall activity when the attached view is clicked, by calling finish on it.
 */
package app.rewards;

import android.view.View;

import com.dravedor.sdk.greenp.v2.activity.OfferwallActivity;

public class CloseClickListener implements View.OnClickListener {

    public final OfferwallActivity activity;

    public CloseClickListener(OfferwallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
