/*
 * Shares one static Activity reference, which stays null until the game assigns it.
 */
package com.igaworks.ssp.plugin.cocos2dx;

import android.app.Activity;

/** The Cocos2d-x game's Activity, set by the game before it calls the banner and interstitial bridges. */
public class AdPopcornSSPCocos2dx {
    public static Activity currentActivity;
}
