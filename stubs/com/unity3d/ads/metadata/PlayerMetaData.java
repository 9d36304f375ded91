// Stand-in for the Unity Ads SDK (not served by the registry): only the members the code calls; loads end in no fill.
package com.unity3d.ads.metadata;

import android.content.Context;

public class PlayerMetaData extends MetaData {
    public PlayerMetaData(Context context) { super(context); }
    /**
     * Stores nothing, while Unity keeps the id for server-side reward checks.
     */
    public void setServerId(String serverId) {}
}
