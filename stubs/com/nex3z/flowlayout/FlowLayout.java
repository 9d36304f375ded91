// Stands in for com.nex3z.flowlayout.FlowLayout (flow-layout library, not served by the registry): a plain layout
// that stacks its children, with the spacing setters the code calls.
package com.nex3z.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Stacks children in one column and never applies the spacing values, while the library's
 * FlowLayout wraps children into spaced rows.
 */
public class FlowLayout extends LinearLayout {
    private int childSpacing, rowSpacing;

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setChildSpacing(int childSpacing) {
        this.childSpacing = childSpacing;
    }

    public void setRowSpacing(float rowSpacing) {
        this.rowSpacing = (int) rowSpacing;
    }
}
