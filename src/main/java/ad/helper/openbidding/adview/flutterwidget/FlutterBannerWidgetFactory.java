/*
 * A platform-view factory that gives each Flutter banner view a FlutterBannerWidget bound to the
 * Activity and messenger captured at construction. The view id comes from the framework and makes
 * each channel name distinct. The creation args and the Context passed in are not used.
 */
package ad.helper.openbidding.adview.flutterwidget;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

/**
 * Creates one banner widget per Flutter view; each gets its own channel named after the view id.
 */
public class FlutterBannerWidgetFactory extends PlatformViewFactory {

    private final BinaryMessenger mBinaryMessenger;
    private final Activity mActivity;

    public FlutterBannerWidgetFactory(Activity activity, BinaryMessenger messenger) {
        super(StandardMessageCodec.INSTANCE);
        this.mActivity = activity;
        mBinaryMessenger = messenger;
    }

    @Override
    public PlatformView create(@NonNull Context context, int id, @Nullable Object args) {
        // For view id 3 the channel is "com.bidmad.sdk.banner/Widget_3".
        return new FlutterBannerWidget(mActivity, mBinaryMessenger, "com.bidmad.sdk.banner/Widget_" + id);
    }
}
