/*
 * Stores the user's consent in shared preferences and then lets the offerwall activity continue.
 */
package app.rewards;

import android.view.View;

import com.dravedor.sdk.greenp.v2.activity.OfferwallActivity;

public class AgreeClickListener implements View.OnClickListener {

    public final OfferwallActivity activity;

    public AgreeClickListener(OfferwallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The flag is written before onAgreed runs, so the stored value is already set when the
        // activity proceeds.
        AppUtils.savePreference(activity, "agree", true);
        activity.onAgreed();
    }
}
