// TEMPORARY placeholder for common/widget/WFToolbar.java (part "app shared layers"), still in build-tools/excluded.txt:
// only the members the chart, vote and news tabs call. Delete this file when WFToolbar.java leaves excluded.txt.
package com.ixretor.whosfanglobal.common.widget;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

public class WFToolbar extends FrameLayout {
    public interface OnMenuItemClickListener { void onMenuItemClick(int itemId); }

    private final TextView title;
    private OnMenuItemClickListener listener;

    public WFToolbar(Context context) {
        super(context);
        title = new TextView(context);
        addView(title);
    }

    public void setDisplayShowBackEnabled(boolean show) {}
    public void setDisplayShowLogoEnabled(boolean show) {}
    public void setDisplayShowTitleEnabled(boolean show) { title.setVisibility(show ? VISIBLE : GONE); }
    public void setLogoImage(int resId) {}
    public void setOnMenuItemClickListener(OnMenuItemClickListener l) { listener = l; }
    public void setTitle(int titleId) { title.setText(titleId); }
    public void setTitle(CharSequence text) { title.setText(text); }
    public void setTitleSize(float size) { title.setTextSize(size); }
    public void setTitleTextColor(int color) { title.setTextColor(color); }
    public void performMenuItemClick(int itemId) { if (listener != null) listener.onMenuItemClick(itemId); }
}
