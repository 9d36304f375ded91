/*
 * One shared Glide option set; each load using it shows the placeholder drawable until its image
 * arrives.
 */
package com.belnerex.sdk.greenp.v3;

import com.bumptech.glide.request.RequestOptions;
import com.ixretor.whosfanglobal.R;

/** Glide options the greenp lists load their images with. */
public final class ImageOptions {
    public static final RequestOptions DEFAULT = new RequestOptions().placeholder(R.drawable.g_placeholder);
}
