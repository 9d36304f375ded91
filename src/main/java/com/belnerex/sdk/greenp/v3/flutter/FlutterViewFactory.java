/*
 * Bridges an SDK banner into a Flutter platform view. The constructor asks the builder for a
 * banner and reports the outcome on a method-channel result. Later, create hands Flutter the
 * wrapped banner view. Flutter should call create only after the result reports success, because
 * the wrapper is set only inside the banner callback.
 */
package com.belnerex.sdk.greenp.v3.flutter;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belnerex.sdk.greenp.v3.OfferwallBuilder;
import com.belnerex.sdk.greenp.v3.ui.banner.GreenpBanner;

import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

public class FlutterViewFactory extends PlatformViewFactory {
    /**
     * Stays null until the banner request succeeds; create returns whatever is here at that
     * moment.
     */
    private GreenpFlutterView greenpFlutterView = null;

    public FlutterViewFactory(final Activity activity, int type, final MethodChannel.Result result, OfferwallBuilder builder, @Nullable String userId) {
        super(StandardMessageCodec.INSTANCE);

        // Only type 1 requests a banner; any other type leaves the view null.
        if(type == 1) {
            // 배너 뷰가 준비되면 Flutter 측에 결과를 알린다
            builder.requestBanner(activity, 1, new OfferwallBuilder.OnRequestBannerListener() {
                @Override
                public void onResult(boolean isSuccess, String errorMessage, GreenpBanner banner) {
                    // A failure or a missing banner reports an error with the listener's message
                    // and leaves the view unset.
                    if (!isSuccess || banner == null) {
                        result.error("requestBanner", errorMessage, null);
                        return;
                    }
                    greenpFlutterView = new GreenpFlutterView(banner.getView());
                    result.success(null);
                }
            });
        }
    }

    @NonNull
    @Override
    public PlatformView create(Context context, int viewId, @Nullable Object o) {
        return greenpFlutterView;
    }
}
