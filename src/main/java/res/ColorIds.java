/*
 * Gives Java callers the blue colour resource id as a constant.
 */
package res;

import com.ixretor.whosfanglobal.R;

/** Colours of the keyboard screens. */
public final class ColorIds {
    public static final int blue = R.color.blue;
}
