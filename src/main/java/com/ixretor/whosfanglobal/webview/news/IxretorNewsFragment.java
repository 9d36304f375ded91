/*
 * Shows a language-specific news page in the shared web-view fragment and sets up the host toolbar
 * for it. newInstance builds the URL from the device language and passes it, with show_control
 * false, through the arguments. bindToolbar styles the toolbar and sends its menu clicks to
 * handleMenuItemClick, which forwards them to the activity and refreshes on a title tap.
 * Swipe-to-refresh is turned off once the view exists.
 */
package com.ixretor.whosfanglobal.webview.news;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixretor.whosfanglobal.R;
import com.ixretor.whosfanglobal.common.ScreenBinder;
import com.ixretor.whosfanglobal.common.widget.WFToolbar;
import com.ixretor.whosfanglobal.webview.IxretorWebViewFragment;

import java.util.Locale;


public class IxretorNewsFragment extends IxretorWebViewFragment implements ScreenBinder {
    /**
     * The activity gets the click only while it is alive and implements the listener. The title
     * check after that runs either way, so a title tap refreshes even while the activity is
     * finishing.
     */
    private void handleMenuItemClick(int id) {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            if (activity instanceof WFToolbar.OnMenuItemClickListener) {
                ((WFToolbar.OnMenuItemClickListener) activity).onMenuItemClick(id);
            }
        }

        if (id == R.id.ab_title) {
            onRefresh();
        }
    }

    public static IxretorNewsFragment newInstance() {
        // Example: on an English-locale device getLanguage() returns "en", so the path ends in
        // /app/en before the query string.
        String url = "https://news-portal.example/app/" + Locale.getDefault().getLanguage() + "?package=com.ixretor.whosfanglobal";

        IxretorNewsFragment fragment = new IxretorNewsFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putBoolean("show_control", false);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @SuppressLint("ResourceType")
    public void bindToolbar(WFToolbar toolar) {
        toolar.setTitleTextColor(Color.BLACK);
        toolar.setTitleSize(18);
        toolar.setBackgroundColor(Color.WHITE);
        toolar.setDisplayShowLogoEnabled(false);
        toolar.setDisplayShowTitleEnabled(true);
        toolar.setTitle(R.string.ixretor_news);
        // Every menu click on this toolbar now comes back to this fragment first.
        toolar.setOnMenuItemClickListener(this::handleMenuItemClick);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after super.onViewCreated so it acts on the view the base class has set up; a title
        // tap is the remaining way to refresh.
        binding.swipeRefresh.setEnabled(false);
    }
}
