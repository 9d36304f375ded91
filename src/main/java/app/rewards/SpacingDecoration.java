/*
 * Adds the same gap above and below every RecyclerView item and leaves the left and right offsets
 * untouched.
 */
package app.rewards;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingDecoration extends RecyclerView.ItemDecoration {

    public int spacing = 12;

    /**
     * Takes a value that is already in pixels. The Context constructor converts 12dp instead.
     */
    public SpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    public SpacingDecoration(Context context) {
        spacing = AppUtils.dpToPx(context, 12);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Each item gets both top and bottom space, so two adjacent items end up 2 × spacing
        // apart.
        outRect.top = spacing;
        outRect.bottom = spacing;
    }
}
