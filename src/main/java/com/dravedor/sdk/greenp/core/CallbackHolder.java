/*
 * Wraps a NewsListFragment so that it can act as an AdLoader.FilterOption.
 */
package com.dravedor.sdk.greenp.core;

public class CallbackHolder implements AdLoader.FilterOption {
    public final NewsListFragment owner;

    public CallbackHolder(NewsListFragment owner) {
        this.owner = owner;
    }
}
