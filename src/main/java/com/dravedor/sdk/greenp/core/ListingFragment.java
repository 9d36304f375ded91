/*
 * Shows a list that AdLoader fills through an ItemAdapter, with a progress dialog shown until the
 * loader answers. AdLoader reports failures to onFailure, which hides the dialog and shows the
 * message. Item clicks go to NewsLoadCallback and reaching the end of the list goes to
 * RefreshListener, and each is given this fragment. When a result arrives with request code 8845,
 * RESULT_OK and isSaved set to true, the item whose id is held in referrer is removed from the
 * adapter.
 */
package com.dravedor.sdk.greenp.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import common.Ids;
import common.Layouts;
import app.rewards.Logger;
import app.rewards.SpacingDecoration;

public class ListingFragment extends ProgressFragment implements AdLoader.LoadCallback {

    public RecyclerView listView;

    public LinearLayout emptyView;

    public ApiClient apiClient;

    public ItemAdapter adapter;

    public AdLoader dataLoader;

    public boolean initialized = false;

    /**
     * Read from the argument named "referrer" in onCreate. The separate field named referrer holds
     * the id that onActivityResult removes.
     */
    public String referrerCode;

    public String referrer;

    /**
     * Passed to loadAds as its third argument and never changed in this class.
     */
    public int pageType = 1;

    @Override
    public void onFailure(String msg) {
        this.hideProgressDialog();
        this.showMessage(msg);
    }

    @Override
    public void onActivityResult(int request, int resultCode, Intent data) {
        super.onActivityResult(request, resultCode, data);
        Logger.logError("onActivityResult");
        // Any other request code or result clears referrer, so a later matching result cannot
        // remove a stale id.
        if (request == 8845 && resultCode == Activity.RESULT_OK) {
            boolean isSaved = data.getBooleanExtra("isSaved", false);
            Logger.logError("isSaved = " + isSaved);
            Logger.logError("mClickedId = " + referrer);
            // TextUtils.isEmpty treats both a null id and an empty id as absent.
            if (isSaved && !TextUtils.isEmpty(referrer)) {
                adapter.removeById(referrer);
            }
        } else {
            referrer = null;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            this.referrerCode = args.getString("referrer");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View layout = inflater.inflate(Layouts.fragmentListing, container, false);

        this.listView = layout.findViewById(Ids.recyclerView);
        this.emptyView = layout.findViewById(Ids.emptyContainer);

        this.dataLoader = new AdLoader();
        this.apiClient = new ApiClient();

        this.showProgressDialog();
        // This fragment is passed as the LoadCallback, so the loader reports back to it; 8 and 20
        // are passed exactly as shown.
        this.dataLoader.loadAds(getContext(), 8, pageType, 20, this, null);

        adapter = new ItemAdapter(getContext());
        adapter.mode = 2;
        adapter.setHasStableIds(true);
        adapter.itemClickListener = new NewsLoadCallback(this);
        adapter.endListener = new RefreshListener(this);

        // Turning off change animations stops rows that are updated in place from cross-fading.
        RecyclerView.ItemAnimator animator = listView.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }

        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        listView.addItemDecoration(new SpacingDecoration(18));
        listView.setAdapter(adapter);
        return layout;
    }
}
