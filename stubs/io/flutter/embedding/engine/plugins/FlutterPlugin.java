// Stand-in for the Flutter embedding (engine host, not served): only the members the code calls.
package io.flutter.embedding.engine.plugins;

import android.content.Context;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.platform.PlatformViewRegistry;

public interface FlutterPlugin {
    void onAttachedToEngine(FlutterPluginBinding binding);
    void onDetachedFromEngine(FlutterPluginBinding binding);

    class FlutterPluginBinding {
        private final Context context; private final BinaryMessenger messenger; private final PlatformViewRegistry registry;
        public FlutterPluginBinding(Context context, BinaryMessenger messenger, PlatformViewRegistry registry) {
            this.context = context; this.messenger = messenger; this.registry = registry;
        }
        public Context getApplicationContext() { return context; }
        public BinaryMessenger getBinaryMessenger() { return messenger; }
        public PlatformViewRegistry getPlatformViewRegistry() { return registry; }
    }
}
