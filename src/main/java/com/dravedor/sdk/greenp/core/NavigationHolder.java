/*
 * Banner click listener that exposes a FragmentRef. NewsPagerAdapter follows it to the
 * NewsListFragment.
 */
package com.dravedor.sdk.greenp.core;

public abstract class NavigationHolder implements NewsPagerAdapter.BannerClickListener {
    public FragmentRef owner;
}
