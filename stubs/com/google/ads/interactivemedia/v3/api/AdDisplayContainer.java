// Stand-in for the Google IMA SDK (com.google.ads.interactivemedia.v3, not served): the view the ad would show in.
package com.google.ads.interactivemedia.v3.api;

import android.view.ViewGroup;

public class AdDisplayContainer {
    private ViewGroup container;

    public void setAdContainer(ViewGroup container) { this.container = container; }
}
