// Stand-in for the Flutter embedding (engine host, not served): only the members the code calls.
package io.flutter.plugin.platform;

import android.view.View;

public interface PlatformView {
    View getView();
    void dispose();
    default void onFlutterViewAttached(View flutterView) {}
    default void onFlutterViewDetached() {}
}
