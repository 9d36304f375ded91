// Stand-in for the Vungle SDK 6.x (not served by the registry): only the members the code calls; loads end in no serve (1).
package com.vungle.warren;

public class AdConfig {
    public static final int PORTRAIT = 0, LANDSCAPE = 1, AUTO_ROTATE = 2;
    public enum AdSize { BANNER, VUNGLE_MREC }
    /**
     * Both setters are empty here, whereas Vungle's AdConfig keeps the orientation and mute
     * setting for the ad it plays.
     */
    public void setAdOrientation(int orientation) {}
    public void setMuted(boolean muted) {}
}
