/*
 * Outcome of PrebidSdk.init: success, or failure with a reason text.
 */
package prebidinit;

public interface PrebidInitListener {
    void onInitSuccess();
    void onInitFailed(String msg);
}
