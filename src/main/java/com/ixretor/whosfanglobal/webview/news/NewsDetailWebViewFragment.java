/*
 * Shows a news detail page in the shared web-view fragment and passes the signed-in user's index
 * to the page's script. newInstance stores the URL and the show_control flag in the arguments.
 * injectUserInfo is called from two places: when the base reports the web view ready, and from
 * DetailWebViewClient after each page finishes, so pages loaded later also get the value. The
 * fragment registers with the default EventBus in onCreate and unregisters in onDestroy.
 */
package com.ixretor.whosfanglobal.webview.news;

import android.os.Bundle;
import android.webkit.WebView;

import com.ixretor.whosfanglobal.api.apiv4.user.UserDetail;
import com.ixretor.whosfanglobal.global.usermanager.V4AccountManager;
import com.ixretor.whosfanglobal.webview.IxretorWebViewFragment;

import java.util.Objects;


import org.greenrobot.eventbus.EventBus;

import webclient.HanteoWebViewClient;

public class NewsDetailWebViewFragment extends IxretorWebViewFragment {

    public static NewsDetailWebViewFragment newInstance(String url, boolean bShowToolbar) {

        NewsDetailWebViewFragment frag = new NewsDetailWebViewFragment();
        Bundle bundle = new Bundle();

        bundle.putString("url", url);
        bundle.putBoolean("show_control", bShowToolbar);

        frag.setArguments(bundle);

        return frag;
    }

    @Override
    public HanteoWebViewClient createWebViewClient() {
        return new DetailWebViewClient(this);
    }

    // Hands the signed-in user's id to the page script
    private void injectUserInfo() {
        V4AccountManager accountManager = V4AccountManager.INSTANCE;
        // Does nothing when no account is signed in. With an account present, a null user detail
        // makes requireNonNull throw NullPointerException.
        if (accountManager.getAccountDto() != null) {
            UserDetail userDetail = accountManager.getAccountDto().getUserDetail();
            Objects.requireNonNull(userDetail);

            // Example: a user index of 42 gives javascript:setWhosfanUser('42'), which loadUrl
            // runs as script in the current page.
            String userInfoJs = "javascript:setWhosfanUser" + "('" + userDetail.getUserIdx() + "')";
            binding.webView.loadUrl(userInfoJs);
        }
    }

    @Override
    protected void onWebViewReady() {
        super.onWebViewReady();

        injectUserInfo();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Checked first because EventBus throws when the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Inner rather than static so it can call the enclosing fragment's injectUserInfo.
     */
    private class DetailWebViewClient extends HanteoWebViewClient {
        public DetailWebViewClient(IxretorWebViewFragment ixretorWebViewFragment) {
            super(ixretorWebViewFragment);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            injectUserInfo();
        }
    }
}
