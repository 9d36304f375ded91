/*
 * Supplies ViewPager pages in which position 0 is a fixed news banner and each later position
 * renders an AdRequestBody from items as an offer row with a background-loaded icon. Each page is
 * tagged with its position, and a tap reads that tag. The banner opens NewsActivity with the
 * fragment's referrer, and any other page opens the fragment's detail dialog with its request
 * arguments. The fragment is reached by casting clickListener to NavigationHolder and following
 * its FragmentRef. items is null until assigned, which gives zero pages.
 */
package com.dravedor.sdk.greenp.core;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.PagerAdapter;

import com.dravedor.sdk.greenp.v2.activity.NewsActivity;
import com.dravedor.sdk.greenp.v2.ui.view.TextBoldView;
import com.dravedor.sdk.greenp.v2.ui.view.TextMediumView;
import com.dravedor.sdk.greenp.v2.ui.view.TextRegularView;

import app.rewards.AppUtils;
import rewards.Drawables;
import rewards.Layouts;
import rewards.ViewIds;

import java.util.ArrayList;

public class NewsPagerAdapter extends PagerAdapter {
    public final Context context;
    public ArrayList items;
    public BannerClickListener clickListener;

    public NewsPagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }

    @Override
    public int getCount() {
        // Counts every element, including index 0, which the banner page takes over. For example,
        // three items give the banner plus offers from indices 1 and 2.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view;
        if (position == 0) {
            view = inflater.inflate(Layouts.newsBannerItem, container, false);
            AppCompatImageView slide = view.findViewById(ViewIds.thumbnail);
            slide.setImageResource(Drawables.newsBanner);
        } else {
            view = inflater.inflate(Layouts.offerListItem, container, false);

            // This cast sits outside the try, so a non-AdRequestBody element throws
            // ClassCastException out of instantiateItem.
            AdRequestBody referrer = (AdRequestBody) items.get(position);
            // Any failure while filling the row, such as a non-numeric category, is swallowed. The
            // page is still added, possibly only partly filled.
            try {
                TextBoldView titleView = view.findViewById(ViewIds.title);
                TextRegularView briefView = view.findViewById(ViewIds.brief);
                TextMediumView rewardView = view.findViewById(ViewIds.reward);
                TextRegularView priceTypeView = view.findViewById(ViewIds.priceType);
                TextRegularView countView = view.findViewById(ViewIds.count);
                AppCompatImageView thumbnail = view.findViewById(ViewIds.thumbnail);
                thumbnail.setClipToOutline(true);

                String url = referrer.getIconUrl();
                ImageDownloader task = new ImageDownloader(context, url);
                // ThumbnailLoadCallback shows the downloaded file or a placeholder in this
                // thumbnail.
                task.listener = new ThumbnailLoadCallback(this, thumbnail);
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                titleView.setText(referrer.getName());
                briefView.setText(referrer.getBriefText());
                countView.setText(AppUtils.getButtonLabel(false, Integer.parseInt(referrer.getCategory())));
                rewardView.setText(AppUtils.formatNumber(referrer.getRewardPrice()));
                priceTypeView.setText(referrer.getPriceType());
            } catch (Exception ignored) {
            }
        }

        // The position stored as the tag lets the shared click logic tell the banner (0) apart
        // from offer pages.
        view.setTag(position);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps do nothing until clickListener is set. It must be a NavigationHolder whose
                // owner is set, or the cast or the field access throws.
                if (clickListener != null) {
                    int tag = (Integer) view.getTag();
                    NavigationHolder wrapper = (NavigationHolder) clickListener;
                    if (tag == 0) {
                        {
                            NewsListFragment fragment = wrapper.owner.owner;
                            {
                                Intent intent = new Intent(fragment.getContext(), NewsActivity.class);
                                intent.putExtra("referrer", fragment.referrer);
                                fragment.startActivity(intent);
                            }
                        }
                    } else {
                        {
                            NewsListFragment fragment = wrapper.owner.owner;
                            {
                                // Every offer page opens the same dialog with the fragment's
                                // requestArguments, whichever offer was tapped.
                                NewsListFragment.showDetailDialog(fragment, fragment.requestArguments);
                            }
                        }
                    }
                }
            }
        });

        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison; like destroyItem, it expects each page root to be a LinearLayout.
        return view == (LinearLayout) object;
    }

    /**
     * Empty marker type; the click handler casts it to NavigationHolder.
     */
    public interface BannerClickListener {
    }
}
