// Stand-in for the Flutter embedding (engine host, not served): only the members the code calls.
package io.flutter.plugin.common;

public class MethodChannel {
    private final BinaryMessenger messenger;
    private final String name;
    public MethodChannel(BinaryMessenger messenger, String name) { this.messenger = messenger; this.name = name; }
    public void setMethodCallHandler(MethodCallHandler handler) { messenger.setMethodCallHandler(name, handler); }
    public void invokeMethod(String method, Object arguments) { messenger.invokeMethod(name, method, arguments); }
    public interface MethodCallHandler { void onMethodCall(MethodCall call, Result result); }
    public interface Result {
        void success(Object result);
        void error(String code, String message, Object details);
        void notImplemented();
    }
}
