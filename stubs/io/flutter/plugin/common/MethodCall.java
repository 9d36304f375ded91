// Stand-in for the Flutter embedding (engine host, not served): only the members the code calls.
package io.flutter.plugin.common;

import java.util.Map;

public final class MethodCall {
    public final String method;
    public final Object arguments;
    public MethodCall(String method, Object arguments) { this.method = method; this.arguments = arguments; }
    /**
     * Arguments that are not a Map give null here, whereas Flutter's MethodCall also reads a
     * JSONObject and throws ClassCastException for any other type.
     */
    @SuppressWarnings("unchecked")
    public <T> T argument(String key) { return arguments instanceof Map ? (T) ((Map<String, Object>) arguments).get(key) : null; }
}
