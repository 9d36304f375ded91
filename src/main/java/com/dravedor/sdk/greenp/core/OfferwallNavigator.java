/*
 * Acts as a StatusChecker listener for an OfferwallActivity. showOfferwallFragment builds a
 * NewsListFragment whose arguments carry the activity's referrer under "referrer", then hands it
 * to replaceFragmentOnUi.
 */
package com.dravedor.sdk.greenp.core;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dravedor.sdk.greenp.v2.activity.OfferwallActivity;

public class OfferwallNavigator implements StatusChecker.ResultListener {
    public final OfferwallActivity activity;

    public OfferwallNavigator(final OfferwallActivity activity) {
        this.activity = activity;
    }




    public void showOfferwallFragment(final boolean tr) {
        final OfferwallActivity activity = this.activity;
        final Bundle bundle = new Bundle();
        bundle.putString("referrer", activity.referrer);
        Fragment fragment; (fragment = new NewsListFragment()).setArguments(bundle);

                            activity.replaceFragmentOnUi(fragment);
    }


}
