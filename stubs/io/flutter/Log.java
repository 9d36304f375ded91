// Stand-in for the Flutter embedding (engine host, not served): only the members the code calls.
package io.flutter;

public final class Log {
    public static void d(String tag, String msg) { android.util.Log.d(tag, msg); }
    public static void e(String tag, String msg) { android.util.Log.e(tag, msg); }
}
