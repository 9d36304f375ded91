/*
 * A RelativeLayout that passes its three standard view constructors straight to the parent, so the
 * ad modules can be built from code or inflated from XML.
 */
package com.prilatec.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** View base of the banner, interstitial, reward and native modules: the network views go in it. */
public class BaseAdLayout extends RelativeLayout {
    public BaseAdLayout(Context context) { super(context); }
    public BaseAdLayout(Context context, AttributeSet attrs) { super(context, attrs); }
    public BaseAdLayout(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }
}
