/*
 * ButterKnife binder for SearchTagViewHolder. Its constructor requires a TextView with id
 * txt_hashtag in the source view, and Utils reports an error if that view is missing. The
 * constructor then throws a NullPointerException, so no binder is ever returned, and unbind has no
 * references to clear.
 */
package com.ixretor.whosfanglobal.search;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;
import butterknife.Unbinder;

import com.ixretor.whosfanglobal.R;

public class SearchTagViewHolder_ViewBinding implements Unbinder {
    @UiThread
    public SearchTagViewHolder_ViewBinding(SearchTagViewHolder target, View source) {
        // The view is looked up, then binding always fails.
        TextView hashtagText = Utils.findRequiredViewAsType(source, R.id.txt_hashtag, "field 'txtHashtag'", TextView.class);
        throw null;
    }

    @Override
    public void unbind() {
    }
}
