// Stand-in for the Flutter embedding (engine host, not served): only the members the code calls.
package io.flutter.plugin.common;

public interface MessageCodec<T> {}
