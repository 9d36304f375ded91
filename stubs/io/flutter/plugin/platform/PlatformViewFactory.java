// Stand-in for the Flutter embedding (engine host, not served): only the members the code calls.
package io.flutter.plugin.platform;

import android.content.Context;

import io.flutter.plugin.common.MessageCodec;

public abstract class PlatformViewFactory {
    private final MessageCodec<Object> codec;
    public PlatformViewFactory(MessageCodec<Object> createArgsCodec) { codec = createArgsCodec; }
    public abstract PlatformView create(Context context, int viewId, Object args);
}
