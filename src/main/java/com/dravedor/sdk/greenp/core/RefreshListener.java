package com.dravedor.sdk.greenp.core;

/**
 * Requests the next page when the last list item is bound.
 */
public class RefreshListener implements ItemAdapter.ItemEndListener {
    public final ListingFragment owner;

    public RefreshListener(ListingFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onReachEnd(int position) {
        if (!owner.initialized) {
            owner.showProgressDialog();
            // Asks for 20 items; the 8 and the null are passed through to loadAds unchanged.
            owner.dataLoader.loadAds(owner.getContext(), 8, owner.pageType, 20, owner, null);
        }
    }
}
