// Stand-in for the Mobon SDK (vendor-hosted, not served by the registry): only the members the code calls; loads end in "No fill".
// The code reached it through shortened names; these are named after their use.
package com.mobon.sdk;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobon.sdk.listener.MobonNativeListener;

public class MobonNative {
    private MobonNativeListener listener;
    public MobonNative(Activity activity, ViewGroup layout) {}
    public MobonNative setZoneId(String zoneId) { return this; }
    public void setIconView(ImageView view) {}
    public void setTitleView(TextView view) {}
    public void setBodyView(TextView view) {}
    public void setMainImageView(ImageView view) {}
    public void setAdListener(MobonNativeListener listener) { this.listener = listener; }
    public void load() { MobonSdk.noFill(() -> { if (listener != null) listener.onLoadedAdInfo(false, "No fill"); }); }
}
