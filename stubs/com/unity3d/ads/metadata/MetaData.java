// Stand-in for the Unity Ads SDK (not served by the registry): only the members the code calls; loads end in no fill.
package com.unity3d.ads.metadata;

import android.content.Context;

public class MetaData {
    public MetaData(Context context) {}
    public boolean set(String key, Object value) { return true; }
    /**
     * Sends nothing, while Unity Ads applies committed metadata.
     */
    public void commit() {}
}
