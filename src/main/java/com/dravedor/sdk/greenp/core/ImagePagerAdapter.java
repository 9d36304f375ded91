/*
 * Supplies ViewPager pages for an image slider. Each page inflates a slide layout, loads its image
 * in the background with ImageDownloader, and on tap opens the detail dialog of the
 * NewsListFragment reached through the item's page listener. The page count comes from items,
 * which stays null until it is assigned. Views are added to the container in instantiateItem and
 * removed in destroyItem.
 */
package com.dravedor.sdk.greenp.core;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.PagerAdapter;

import rewards.Drawables;
import rewards.Layouts;
import app.rewards.SliderBase;
import app.rewards.SliderPageBase;
import rewards.ViewIds;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {
    public final Context context;
    public ArrayList items;

    public ImagePagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires the slide layout's root view to be a LinearLayout; any other root
        // throws ClassCastException here.
        container.removeView((LinearLayout) object);
    }

    @Override
    public int getCount() {
        // A null list yields zero pages, so the pager can be attached before any data arrives.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(Layouts.imageSlideItem, container, false);
        view.setBackgroundResource(Drawables.slideBackground);

        final AppCompatImageView slide = view.findViewById(ViewIds.slideImage);
        // If the element is not a SliderBase or the download fails to start, the exception is
        // swallowed. The page is still added, but without its click handler or image.
        try {
            final SliderBase item = (SliderBase) items.get(position);
            slide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap casts item.pageListener to SliderPageBase, takes its holder fragment
                    // and shows that fragment's detail dialog with null arguments.
                    SliderPageBase controller = (SliderPageBase) item.pageListener;
                    {
                        BaseModel state = controller.adapter;
                        {
                            NewsListFragment fragment = controller.holder;
                            {
                                NewsListFragment.showDetailDialog(fragment, null);
                            }
                        }
                    }
                }
            });

            // item.title is the source string given to the downloader. The listener below shows
            // the file or a slide placeholder.
            ImageDownloader task = new ImageDownloader(context, item.title);
            task.listener = new ImageDownloader.ResultListener() {
                @Override
                public void onDownloaded(boolean success, String filePath) {
                    if (success) {
                        Uri uri = Uri.parse(filePath);
                        slide.setImageURI(uri);
                    } else {
                        slide.setImageResource(Drawables.slidePlaceholder);
                    }
                }
            };
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception ignored) {
        }

        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == (LinearLayout) object;
    }
}
