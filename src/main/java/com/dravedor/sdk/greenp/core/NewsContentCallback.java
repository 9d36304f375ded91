/*
 * When news content loads, hides the progress indicator and the content container, sets a fixed
 * message from resources, and shows the response body in an alert.
 */
package com.dravedor.sdk.greenp.core;

import android.view.View;

import com.dravedor.sdk.greenp.v2.activity.NewsContentActivity;

import rewards.Strings;

public class NewsContentCallback implements ApiClient.SuccessCallback {
    public final NewsContentActivity activity;

    public NewsContentCallback(NewsContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onContentLoaded(String body) {
        activity.hideProgress();
        activity.contentContainer.setVisibility(View.GONE);
        activity.messageView.setText(activity.getString(Strings.newsContentMessage));
        activity.showAlert(body);
    }
}
