/*
 * Mutable metadata describing a video item; supportRotation defaults to true.
 */
package com.ixretor.whosfanglobal.core.common.util.player;

public class VideoItem {
    public String title ;
    public int width;
    public int height;
    public int duration;
    public boolean supportRotation = true;
}
