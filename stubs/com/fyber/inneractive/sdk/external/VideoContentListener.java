// Stand-in for the Fyber Marketplace SDK (not served by the registry): only the members the code calls; requests end in no fill.
package com.fyber.inneractive.sdk.external;

public interface VideoContentListener {
    void onProgress(int totalDuration, int position);
    void onCompleted();
    void onPlayerError();
}
