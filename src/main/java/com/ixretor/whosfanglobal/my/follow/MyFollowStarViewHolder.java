/*
 * Holds the views of one followed-star row, including the order, name, logo, favorite and unfollow
 * controls, bound from the item view in the constructor.
 */
package com.ixretor.whosfanglobal.my.follow;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixretor.whosfanglobal.R;
import com.ixretor.whosfanglobal.common.ItemViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;

public class MyFollowStarViewHolder extends ItemViewHolder {
    /**
     * Fields are public so adapters outside this class can fill and toggle them directly.
     */
    @BindView(R.id.pnl_body)
    public View pnlBody;                // 기본 영역
    @BindView(R.id.selected_view)
    public View selected;
    @BindView(R.id.btn_handle)
    public View handle;
    @BindView(R.id.txt_order)
    public TextView txtOrder;           // 순서
    @BindView(R.id.img_first)
    public View imgFirst;
    @BindView(R.id.txt_name)
    public TextView txtName;            // 스타 이름
    @BindView(R.id.img_logo)
    public RoundedImageView imgLogo;    // 스타 로고
    @BindView(R.id.btn_favorite)
    public View btnFavorite;
    @BindView(R.id.btn_unfollow)
    public View btnUnfollow;            // 팔로우 취소

    public MyFollowStarViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
        // Passing this as the click listener only compiles because ItemViewHolder implements
        // View.OnClickListener; it runs after bind because the buttons are null until then.
        btnUnfollow.setOnClickListener(this);
        btnFavorite.setOnClickListener(this);
    }
}
