/*
 * Wraps an already built Android view so Flutter can embed it as a platform view; dispose and the
 * attach and detach callbacks leave the view untouched.
 */
package com.belnerex.sdk.greenp.v3.flutter;

import android.view.View;

import androidx.annotation.Nullable;

import io.flutter.plugin.platform.PlatformView;

public class GreenpFlutterView implements PlatformView {
    private View view;

    public GreenpFlutterView(View view) {
        this.view = view;
    }

    @Nullable
    @Override
    public View getView() {
        return view;
    }

    @Override
    public void dispose() {
    }

    @Override
    public void onFlutterViewAttached(View view) {

    }

    @Override
    public void onFlutterViewDetached() {

    }
}
