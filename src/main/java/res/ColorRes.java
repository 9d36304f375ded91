/*
 * Gives Java callers constants for the category and tab colours; each field is the R.color entry
 * of the same name.
 */
package res;

import com.ixretor.whosfanglobal.R;

/** Colours of the keyboard screens. */
public final class ColorRes {
    public static final int categoryTextNormal = R.color.categoryTextNormal;
    public static final int categoryTextSelected = R.color.categoryTextSelected;
    public static final int category_background = R.color.category_background;
    public static final int category_selected = R.color.category_selected;
    public static final int tab_selected = R.color.tab_selected;
    public static final int text_normal = R.color.text_normal;
}
