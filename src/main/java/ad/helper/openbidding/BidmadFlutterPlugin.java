/*
 * Every activity callback goes through the one FlutterCommon that onAttachedToEngine creates, so
 * the engine attach has to come first. The Activity is handed over on attach and on reattach, and
 * it is replaced by null on both kinds of detach.
 */
package ad.helper.openbidding;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

/**
 * The Flutter plugin: on attach to the engine it opens the common channel of FlutterCommon, and
 * hands it the host Activity while one is attached.
 */
public class BidmadFlutterPlugin implements FlutterPlugin, ActivityAware {
    private FlutterCommon flutterCommon;

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
        flutterCommon = new FlutterCommon(binding);
        flutterCommon.initChannel();
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        // Engine detach drops the holder, and a later attach builds a new one with its own
        // channel.
        flutterCommon = null;
    }

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        flutterCommon.setActivity(binding.getActivity());
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        // Clearing the Activity during a configuration change means no stale Activity is held
        // until onReattachedToActivityForConfigChanges supplies the new one.
        flutterCommon.setActivity(null);
    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
        flutterCommon.setActivity(binding.getActivity());
    }

    @Override
    public void onDetachedFromActivity() {
        flutterCommon.setActivity(null);
    }
}
