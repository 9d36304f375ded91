/*
 * Adds item offsets for a two-column RecyclerView grid. The horizontal spacing is split between
 * columns, and the first row gets a different top gap from the rows below it.
 */
package app.rewards;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    public int spacing = 16;

    public int topSpacing = 40;

    public int spanCount = 2;

    public GridSpacingDecoration(Context context) {
        // The field initializers are overwritten here with pixel values for 16dp and 40dp.
        spacing = AppUtils.dpToPx(context, 16);
        topSpacing = AppUtils.dpToPx(context, 40);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildLayoutPosition(view);

        // With spanCount 2 and spacing 32px, position 0 gets left 0 and right 16, and position 1
        // gets left 16 and right 0. The gap between the two columns therefore totals spacing.
        outRect.left = spacing * (position % spanCount) / spanCount;
        outRect.right = spacing - (spacing * (position % spanCount + 1) / spanCount);

        // Positions 0 and 1 form the first row only while spanCount is 2. Every later position
        // gets topSpacing from the next check.
        if (position == 0 || position == 1) {
            outRect.top = spacing;
        }

        if (position >= spanCount) {
            outRect.top = topSpacing;
        }
    }
}
