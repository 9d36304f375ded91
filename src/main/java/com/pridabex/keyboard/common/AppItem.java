/*
 * Plain mutable holder for one app: package name, label, icon, and favourite and selected flags.
 */
package com.pridabex.keyboard.common;

import android.graphics.drawable.Drawable;

/** An installed app offered as a favourite. */
public class AppItem {
    private String packageName, appName;
    private Drawable icon;
    /**
     * Both flags start false until set.
     */
    private boolean favorite, selected;

    public String getPackageName() { return packageName; }
    public void setPackageName(String packageName) { this.packageName = packageName; }
    public void setAppName(String appName) { this.appName = appName; }
    public Drawable getIcon() { return icon; }
    public void setIcon(Drawable icon) { this.icon = icon; }
    public void setFavorite(boolean favorite) { this.favorite = favorite; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
}
