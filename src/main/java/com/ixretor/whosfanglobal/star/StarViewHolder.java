/*
 * Holds the views of one star list row, filled in by Butter Knife from the row view passed to the
 * constructor. Image, checkbox and title are required by the binding, while the header and the
 * selected background may be absent. The checkbox is made display-only.
 */
package com.ixretor.whosfanglobal.star;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixretor.whosfanglobal.R;
import com.ixretor.whosfanglobal.common.ItemViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;

public class StarViewHolder extends ItemViewHolder {
    @Nullable @BindView(R.id.txt_header)
    public View header;
    @Nullable @BindView(R.id.image)
    public RoundedImageView imageView;
    @Nullable @BindView(R.id.checkbox)
    public CheckBox checkBox;
    @Nullable @BindView(R.id.title)
    public TextView title;
    @Nullable @BindView(R.id.bg_selected)
    public View bgSelected;

    public StarViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // The checkbox is disabled and not clickable, so it only shows state and a tap cannot
        // toggle it directly.
        if (checkBox != null) {
            checkBox.setEnabled(false);
            checkBox.setClickable(false);
        }
    }
}
