/*
 * Shows a bottom sheet with two tabs, a summary and a paged history list, both drawn by one
 * ArticleAdapter in a RecyclerView. onCreate creates the DateRangeRequester. onCreateView binds
 * the views, builds the adapter and loads the summary. Each tab click resets the paging state,
 * rebuilds the list and loads that tab's data. The summary is fetched through
 * DateRangeRequester.loadReport. The history tab builds a ReportRequest itself and posts it, and
 * HistoryResponseHandler handles the reply. A failed load hides the content.
 */
package com.dravedor.sdk.greenp.core;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.rewards.AppUtils;
import app.rewards.ColorRes;
import app.rewards.CryptoUtil;
import common.Drawables;
import common.Ids;
import app.rewards.JsonMapper;
import common.Layouts;
import app.rewards.Logger;
import common.ReportRequest;
import app.rewards.SessionState;
import app.rewards.SpacingDecoration;

import com.dravedor.sdk.greenp.v2.ui.view.RegularButton;
import com.dravedor.sdk.greenp.v2.ui.view.TextRegularView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class HistoryFragment extends BaseBottomSheetDialogFragment implements View.OnClickListener {

    public LinearLayout emptyContainer;

    public RecyclerView recyclerView;

    public RegularButton firstTabButton;

    public RegularButton secondTabButton;

    public TextRegularView periodLabel;

    public DateRangeRequester historyRepository;

    /**
     * 0 selects the summary tab and 1 the history tab. The value is copied into the adapter's mode
     * when setupAdapter runs.
     */
    public int tabMode = 0;

    /**
     * Sent as the page number of history requests and as the second argument of loadReport. Either
     * tab click resets it to 1.
     */
    public int periodDays = 1;

    public boolean loading;

    public ArticleAdapter adapter;

    /**
     * Swaps the two tab styles, both background drawable and text color. getContext must be
     * non-null, so call this only while the fragment is attached.
     */
    public final void selectTab(RegularButton selected, RegularButton unselected) {
        selected.setBackgroundResource(Drawables.tabSelected);
        selected.setTextColor(ContextCompat.getColor(getContext(), ColorRes.colorAccent));
        unselected.setBackgroundResource(Drawables.tabUnselected);
        unselected.setTextColor(ContextCompat.getColor(getContext(), ColorRes.colorPrimary));
    }

    /**
     * Detaches the adapter and removes every item decoration, so the next setupAdapter adds fresh
     * spacing and dividers instead of stacking a second set.
     */
    public final void clearList() {
        recyclerView.setAdapter(null);
        int decorationCount = recyclerView.getItemDecorationCount();
        // Always removing index 0 works because each removal shifts the rest down, and the count
        // is read once before the loop. For example, with two decorations, two removals at index 0
        // leave none.
        for (int i = 0; i < decorationCount; i++) {
            recyclerView.removeItemDecorationAt(0);
        }
        adapter = null;
    }

    @Override
    public void onClick(View view) {
        int itemId = view.getId();
        // Both tab branches set tabMode before setupAdapter so the new adapter gets the right
        // mode. Loading the data comes last, after the list has been rebuilt.
        if (itemId == Ids.summaryTab) {
            periodLabel.setVisibility(View.INVISIBLE);
            this.tabMode = 0;
            this.loading = false;
            this.periodDays = 1;
            clearList();
            setupAdapter();
            selectTab(firstTabButton, secondTabButton);
            loadSummary();
        } else if (itemId == Ids.historyTab) {
            periodLabel.setVisibility(View.VISIBLE);
            this.tabMode = 1;
            this.loading = false;
            this.periodDays = 1;
            clearList();
            setupAdapter();
            selectTab(secondTabButton, firstTabButton);
            loadHistory();
        } else if (itemId == Ids.closeButton) {
            this.dismiss();
        }
    }

    /**
     * Shows the content, then posts a history request for page periodDays with a page size of 20.
     * Page 1 empties or creates requester.items first. The content is hidden again only if
     * building or starting the request throws.
     */
    public final void loadHistory() {
        this.showContent();
        DateRangeRequester requester = this.historyRepository;
        Context context = getContext();
        int page = this.periodDays;
        DateRangeRequester.LoadCallback callback = new DateRangeRequester.LoadCallback() {
        };
        // the first page starts a fresh list
        if (page == 1) {
            ArrayList items = requester.items;
            if (items != null) {
                items.clear();
            } else {
                requester.items = new ArrayList<>();
            }
        }
        // the report covers the last 30 days up to today
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -30);
        // Both ends are formatted by requester.formatDate. The start is the current moment minus
        // 30 calendar days, so it keeps today's time of day.
        String startDate = requester.formatDate(calendar.getTime());
        String endDate = requester.formatDate(new Date());
        ReportRequest request = new ReportRequest();
        request.setDeviceInfo(AppUtils.getDeviceInfo(context));
        request.setDeviceKey(SessionState.deviceKey);
        request.setAppKey(SessionState.appKey);
        request.setExtra("");
        request.setUserToken(SessionState.userToken);
        request.setStartDate(startDate);
        request.setEndDate(endDate);
        request.setPage(page);
        // The same 20 is passed to HistoryResponseHandler below, so change both together.
        request.setPageSize(20);
        try {
            JsonMapper jsonMapper = new JsonMapper();
            new JsonRequestTask(
                    CryptoUtil.decrypt("RoiZsXuF2f18iaEiiSliKyKaHtztaLKZy/TmslIlelCIhAjVE+xA2qSSqpY6FRO9",
                            "YOUR_ENC_KEY_16B"),
                    jsonMapper.toJson(request), new HistoryResponseHandler(requester, jsonMapper, callback, 20))
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            // Failures here, for example in CryptoUtil.decrypt or toJson, are logged and the
            // content is hidden, but no alert is shown.
            Logger.logException(e);
            hideContent();
        }
    }

    /**
     * Passes periodDays and 20 to loadReport. Only the error callback hides the content again.
     */
    public final void loadSummary() {

        this.showContent();
        this.historyRepository.loadReport(getContext(), periodDays, 20, new DateRangeRequester.ErrorCallback() {
            @Override
            public void onError(String msg) {

                hideContent();
            }
        });
    }

    /**
     * Creates a new adapter on each call. setHasStableIds has to come before setAdapter, because
     * RecyclerView rejects the change once the adapter has observers.
     */
    public final void setupAdapter() {
        adapter = new ArticleAdapter(getContext());
        adapter.mode = tabMode;
        adapter.setHasStableIds(true);
        adapter.itemListener = new ArticleAdapter.ArticleItem() {
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // clearList removes these decorations before the next call. Without that, each rebuild
        // adds another spacing and divider layer.
        recyclerView.addItemDecoration(new SpacingDecoration(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created here so that it already exists when onCreateView calls loadSummary.
        historyRepository = new DateRangeRequester();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View layout = inflater.inflate(Layouts.fragmentHistory, container, false);
        contentLayout = layout.findViewById(Ids.contentLayout);

        layout.findViewById(Ids.closeButton).setOnClickListener(this);

        periodLabel = layout.findViewById(Ids.periodLabel);
        emptyContainer = layout.findViewById(Ids.emptyContainer);
        recyclerView = layout.findViewById(Ids.recyclerView);
        firstTabButton = layout.findViewById(Ids.summaryTab);
        firstTabButton.setOnClickListener(this);
        secondTabButton = layout.findViewById(Ids.historyTab);
        secondTabButton.setOnClickListener(this);

        // The first screen is the summary tab, which matches the default tabMode of 0 and
        // periodDays of 1. The tab buttons are not restyled here, so their first look comes from
        // the layout.
        setupAdapter();
        loadSummary();

        return layout;
    }
}
