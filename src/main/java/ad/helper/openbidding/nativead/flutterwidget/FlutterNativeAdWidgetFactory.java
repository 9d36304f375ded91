/*
 * Builds native ad platform views for Flutter and gives each one its own method channel, named
 * from the view id Flutter passes, so that Dart can address each widget separately.
 */
package ad.helper.openbidding.nativead.flutterwidget;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

/**
 * Creates one native ad widget per Flutter view, all sharing one activity; each widget takes the
 * layout name set when it is created.
 */
public class FlutterNativeAdWidgetFactory extends PlatformViewFactory {

    private BinaryMessenger mBinaryMessenger;
    private Activity mActivity;
    private String layoutName;

    public FlutterNativeAdWidgetFactory(Activity activity, BinaryMessenger messenger, String nativeAdViewLayoutXml) {
        super(StandardMessageCodec.INSTANCE);
        this.mActivity = activity;
        mBinaryMessenger = messenger;
        layoutName = nativeAdViewLayoutXml;
    }

    /**
     * Only widgets created afterwards use the new name; existing ones keep the ids they resolved
     * when they were built.
     */
    public void setLayoutName(String nativeAdViewLayoutXml) {
        layoutName = nativeAdViewLayoutXml;
    }

    @Override
    public PlatformView create(@NonNull Context Nativecontext, int id, @Nullable Object args) {
        // For view id 3 the channel is the fixed prefix followed by Widget_3; the Context and args
        // from Flutter are not used.
        return new FlutterNativeAdWidget(mActivity, mBinaryMessenger, "com.bidmad.sdk.nativead/Widget_" + id, layoutName);
    }
}
