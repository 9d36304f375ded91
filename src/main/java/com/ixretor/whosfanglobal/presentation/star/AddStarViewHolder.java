/*
 * Adds nothing to StarViewHolder; only its distinct type separates it.
 */
package com.ixretor.whosfanglobal.presentation.star;

import android.view.View;

public class AddStarViewHolder extends StarViewHolder {

    public AddStarViewHolder(View itemView) {
        super(itemView);
    }
}
