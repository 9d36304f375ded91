/*
 * Backs a RecyclerView of offer rows whose look depends on mode: 0 uses the image layout, 2 uses
 * the feed layout and any other value uses the list layout. The same mode decides which image URL
 * and which texts are bound. Each bind starts a background thumbnail download held by the row's
 * view holder and cancels the previous one. Taps go through ListItemClickListener, and binding the
 * last row calls endListener so the owner can fetch more. Items can be replaced wholesale or
 * removed by id.
 */
package com.dravedor.sdk.greenp.core;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import app.rewards.AppUtils;
import rewards.Layouts;
import rewards.ViewIds;

import com.dravedor.sdk.greenp.v2.ui.view.TextBoldView;
import com.dravedor.sdk.greenp.v2.ui.view.TextMediumView;
import com.dravedor.sdk.greenp.v2.ui.view.TextRegularView;

import java.util.ArrayList;
import java.util.Iterator;

public class ItemAdapter extends RecyclerView.Adapter {
    public final Context context;
    public ItemEndListener endListener;
    public ItemSelectListener itemClickListener;
    public ArrayList items;
    /**
     * The layout is chosen in onCreateViewHolder, but binding reads mode on every call. Set mode
     * before any rows are created.
     */
    public int mode = 0;

    public ItemAdapter(Context context) {
        this.context = context;
        items = new ArrayList();
    }

    /**
     * Removes every item whose id equals targetId; TextUtils.equals treats two nulls as equal. An
     * exception, such as one from a non-AdItem element, stops the scan and skips the refresh.
     * Removals made before it stay in place.
     */
    public void removeById(String targetId) {
        try {
            Iterator iterator = items.iterator();
            while (iterator.hasNext()) {
                String deleteId = ((AdItem) iterator.next()).getId();
                if (TextUtils.equals(deleteId, targetId)) {
                    iterator.remove();
                }
            }
            notifyDataSetChanged();
        } catch (Exception ignored) {
        }
    }

    /**
     * Swaps the contents in place and keeps the same list object. A null newItems throws only
     * after items has been cleared, which leaves the list empty.
     */
    public void replaceItems(ArrayList newItems) {
        int last = items.size();
        items.clear();
        items.addAll(newItems);
        notifyItemRangeRemoved(0, last);
        notifyItemRangeInserted(0, newItems.size());
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids must be numeric strings within int range. For example, "123" yields 123, while "abc"
        // throws NumberFormatException.
        return Integer.parseInt(((AdItem) items.get(position)).getId());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        ItemViewHolder holderView = (ItemViewHolder) holder;
        int position = holderView.getAdapterPosition();
        // Clears the old image first, so a recycled row does not keep showing its previous
        // thumbnail while the new download runs.
        holderView.thumbnail.setImageURI(null);

        AdItem item = (AdItem) items.get(position);

        // Example: in mode 0 with an empty 312 URL, url falls back to the icon URL. In mode 1 the
        // icon URL is used directly.
        String imagePath = item.getIconImageUrl();
        if (mode == 0) {
            imagePath = item.getImage312Url();
        } else if (mode == 2) {
            imagePath = item.getFeedImageUrl();
        }

        String url = TextUtils.isEmpty(imagePath) ? item.getIconImageUrl() : imagePath;

        // Clips the image to the view's outline, which by default comes from its background.
        holderView.thumbnail.setClipToOutline(true);

        // Cancels the download left from an earlier bind of this holder. cancel(false) marks the
        // task cancelled without interrupting its thread.
        if (holderView.loadTask != null) {
            holderView.loadTask.cancel(false);
        }
        ImageDownloader task = new ImageDownloader(context, url);
        task.listener = new ImageLoadCallback(this, holderView);
        holderView.loadTask = task;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        holderView.titleView.setText(item.getName());
        // Feed mode (2) shows the summary and prefixes the price type with "1 ", and leaves the
        // reward and count views untouched. Every other mode fills all five text views.
        if (mode != 2) {
            holderView.briefView.setText(item.getBriefText());
            // The category must parse as an int; a non-numeric category throws
            // NumberFormatException out of the bind.
            holderView.countView.setText(mode == 2 ? "적립하기\n+" + item.getRewardPrice() : AppUtils.getButtonLabel(false, Integer.parseInt(item.getCategory())));
            holderView.rewardView.setText(AppUtils.formatNumber(item.getRewardPrice()));
            holderView.priceTypeView.setText(item.getPriceType());
        } else {
            holderView.briefView.setText(item.getSummary());
            holderView.priceTypeView.setText("1 " + item.getPriceType());
        }
        // A new listener on each bind captures the current item, so a recycled row reports the
        // item it now shows.
        holderView.itemView.setOnClickListener(new ListItemClickListener(this, item));
        // Fires each time the last position is bound, including after scrolling back to it. The
        // listener decides whether to load again.
        if (position == items.size() - 1) {
            if (endListener != null) {
                endListener.onReachEnd(position);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int layoutResId = mode == 0 ? Layouts.offerImageItem : mode == 2 ? Layouts.offerFeedItem : Layouts.offerListItem;
        View view = inflater.inflate(layoutResId, parent, false);
        return new ItemViewHolder(view);
    }

    public interface ItemSelectListener {
        /**
         * Receives the AdItem of a selected row.
         */
        void onItemSelected(AdItem offer);
    }

    public interface ItemEndListener {
        /**
         * Receives the position of the last row when that row is bound.
         */
        void onReachEnd(int position);
    }

    /**
     * Caches a row's views along with the row's latest ImageDownloader.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextBoldView titleView;
        public TextRegularView briefView;
        public TextMediumView rewardView;
        public TextRegularView countView;
        public TextRegularView priceTypeView;
        public AppCompatImageView thumbnail;
        /**
         * The most recent download started for this row, kept so the next bind can cancel it.
         */
        ImageDownloader loadTask;

        public ItemViewHolder(View view) {
            super(view);
            titleView = view.findViewById(ViewIds.title);
            briefView = view.findViewById(ViewIds.brief);
            rewardView = view.findViewById(ViewIds.reward);
            priceTypeView = view.findViewById(ViewIds.priceType);
            countView = view.findViewById(ViewIds.count);
            thumbnail = view.findViewById(ViewIds.thumbnail);
        }
    }
}
