// Stand-in for the Flutter embedding (engine host, not served): only the members the code calls.
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

public interface ActivityPluginBinding {
    Activity getActivity();
}
