// Stand-in for the Flutter embedding (engine host, not served): only the members the code calls.
package io.flutter.plugin.common;

/** In the engine this carries messages to Dart; here a channel's handler is called directly. */
public interface BinaryMessenger {
    /** Registers the handler of a channel (the Dart side calls it). */
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);
    /** A call from the platform side to Dart on a channel. */
    void invokeMethod(String channel, String method, Object arguments);
}
