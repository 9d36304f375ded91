/*
 * A VideoItem that describes an ad, adding a type tag and an isLinear flag that defaults to true.
 */
package com.ixretor.whosfanglobal.core.common.util.player.ad;

import com.ixretor.whosfanglobal.core.common.util.player.VideoItem;

public class AdItem extends VideoItem {
    public boolean isLinear = true;
    public String type;
}
