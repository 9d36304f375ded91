/*
 * Wraps a NewsListFragment as an AdLoader.PageOption. NewsPagerAdapter reaches the fragment
 * through NavigationHolder.owner.owner.
 */
package com.dravedor.sdk.greenp.core;

public class FragmentRef implements AdLoader.PageOption {
    public final NewsListFragment owner;

    public FragmentRef(NewsListFragment owner) {
        this.owner = owner;
    }
}
