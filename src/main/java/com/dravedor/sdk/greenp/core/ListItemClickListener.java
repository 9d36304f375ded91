/*
 * Ties a tapped ItemAdapter row to its AdItem. The click behavior itself is inherited from
 * ThrottledClickListener.
 */
package com.dravedor.sdk.greenp.core;

import app.rewards.ThrottledClickListener;

public class ListItemClickListener extends ThrottledClickListener {
    public final ItemAdapter adapter;
    public final AdItem item;

    public ListItemClickListener(ItemAdapter adapter, AdItem item) {
        this.adapter = adapter;
        this.item = item;
    }
}
