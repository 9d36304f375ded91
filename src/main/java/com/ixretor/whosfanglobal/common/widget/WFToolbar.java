/*
 * Custom toolbar that inflates its own layout. It shows an optional back button, logo and title,
 * plus a panel where callers add image or text menu buttons. Every clickable part goes to one
 * onClick, which passes the clicked view's id to a single registered listener, so the back button
 * arrives as R.id.ab_back and added buttons arrive as the itemId they were given. Each show/hide
 * setter re-runs updateTitlePadding, so the title's left inset follows the back button's
 * visibility.
 */
package com.ixretor.whosfanglobal.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ixretor.whosfanglobal.R;
import com.ixretor.whosfanglobal.common.util.DisplayUtil;

/**
 * <pre>
 *     Toolbar widget
 * </pre>
 *
 */
public class WFToolbar extends FrameLayout implements View.OnClickListener {
    @BindView(R.id.ab_back) View btnBack;
    @BindView(R.id.ab_logo) View logo;
    @BindView(R.id.ab_title) TextView title;
    @BindView(R.id.pnl_buttons) ViewGroup pnlButtons;
    /**
     * Left inset for the title: 20dp, converted to pixels once in the constructor.
     */
    private int logoPadding;

    private OnMenuItemClickListener menuItemClickListener;

    public interface OnMenuItemClickListener {
        /**
         * On menuItem clicked event
         * @param itemId
         */
        void onMenuItemClick(int itemId);
    }

    public WFToolbar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WFToolbar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.toolbar, this, true);
        // Binding must run after inflation because it looks up the inflated children by id, and
        // the listener calls below need the bound fields.
        ButterKnife.bind(this, this);
        btnBack.setOnClickListener(this);
        title.setOnClickListener(this);
        logoPadding = DisplayUtil.dpToPx(context.getResources(), 20);
    }

    /**
     * Only the back button's visibility decides the padding: when it is shown the title has no
     * padding, otherwise the title is indented by logoPadding.
     */
    private void updateTitlePadding() {
        if (btnBack.getVisibility() == VISIBLE) {
            title.setPadding(0, 0, 0, 0);
        } else {
            title.setPadding(logoPadding, 0, 0, 0);
        }
    }

    public View addImageMenuButton(@DrawableRes int iconId, @IdRes int itemId) {
        // Inflated against this view only to get layout params (attachToRoot false), then added to
        // the button panel; the itemId becomes the view id that is reported on click.
        ImageButton btn = (ImageButton)LayoutInflater.from(getContext()).inflate(R.layout.btn_menu_image, this, false);
        btn.setImageResource(iconId);
        btn.setId(itemId);
        btn.setOnClickListener(this);
        pnlButtons.addView(btn);

        return btn;
    }

    public View addTextMenuButton(@StringRes int titleId, @IdRes int itemId) {
        TextView txtBtn = (TextView)LayoutInflater.from(getContext()).inflate(R.layout.btn_menu_text, this, false);
        txtBtn.setText(titleId);
        txtBtn.setId(itemId);
        txtBtn.setOnClickListener(this);
        pnlButtons.addView(txtBtn);

        return txtBtn;
    }

    @Override
    public void onClick(View view) {
        // Clicks that arrive before a listener is set are dropped.
        if (menuItemClickListener != null) {
            menuItemClickListener.onMenuItemClick(view.getId());
        }
    }

    public void setDisplayShowBackEnabled(boolean showBack) {
        btnBack.setVisibility(showBack ? VISIBLE : GONE);
        updateTitlePadding();
    }

    public void setDisplayShowLogoEnabled(boolean showLogo) {
        logo.setVisibility(showLogo ? VISIBLE : GONE);
        updateTitlePadding();
    }

    public void setDisplayShowTitleEnabled(boolean showTitle) {
        title.setVisibility(showTitle ? VISIBLE : GONE);
        updateTitlePadding();
    }

    @SuppressLint("ResourceType")
    public void setLogoImage(@StringRes int resId) {
        // Integer.MIN_VALUE is Glide's original-size marker, so the image is loaded at its own
        // size rather than resized to the view.
        Glide.with(this).load(resId).override(Integer.MIN_VALUE).into((ImageView)logo);
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    public void setTitle(@StringRes int titleId) {
        title.setText(titleId);
    }

    public void setTitle(CharSequence titleStr) {
        title.setText(titleStr);
    }

    public void setTitleSize(float size) {
        title.setTextSize(size);
    }

    public void setTitleTextColor(@StringRes int color) {
        title.setTextColor(color);
    }
}
