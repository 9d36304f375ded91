/*
 * Holds the title, date and credit text views of one usage row, filled in from the item view when
 * the holder is constructed.
 */
package com.ixretor.whosfanglobal.my.credit;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixretor.whosfanglobal.R;
import com.ixretor.whosfanglobal.common.ItemViewHolder;

public class MyUsageViewHolder extends ItemViewHolder {
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.txt_date)
    TextView txtDate;
    @BindView(R.id.txt_credit)
    TextView txtCredit;

    public MyUsageViewHolder(View view) {
        super(view);
        // Binding runs right after super so the three fields are set before any caller reads them.
        ButterKnife.bind(this, view);
    }
}
