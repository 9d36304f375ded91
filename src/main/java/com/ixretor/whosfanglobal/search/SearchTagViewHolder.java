/*
 * View holder whose protected constructor hands BaseViewHolder a null view.
 */
package com.ixretor.whosfanglobal.search;

import base.BaseViewHolder;

public class SearchTagViewHolder extends BaseViewHolder {
    protected SearchTagViewHolder() {
        super(null);
    }
}
