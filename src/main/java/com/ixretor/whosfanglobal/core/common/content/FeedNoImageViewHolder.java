/*
 * Feed row holder that adds no views or behavior of its own to FeedBaseViewHolder.
 */
package com.ixretor.whosfanglobal.core.common.content;

import android.view.View;

public class FeedNoImageViewHolder extends FeedBaseViewHolder {
    public FeedNoImageViewHolder(View itemView) {
        super(itemView);
    }
}
