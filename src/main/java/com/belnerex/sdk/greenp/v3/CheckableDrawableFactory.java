package com.belnerex.sdk.greenp.v3;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Builds a background that switches between an accent fill when checked and a default box fill
 * otherwise.
 */
public final class CheckableDrawableFactory {
    public final StateListDrawable setCheckableDrawable() {
        StateListDrawable checkableState = new StateListDrawable();

        // The trailing "null, 2, null" arguments are passed the same way for both styles, so only
        // the colour differs between the two states.
        ButtonStyle activeTagStyle = new ButtonStyle(ColorPalette.INSTANCE.getGr4_accent_alpha_20$test_ko_release(), null, 2, null);
        ButtonStyle tagButtonStyle = new ButtonStyle(ColorPalette.INSTANCE.getGr4_default_box$test_ko_release(), null, 2, null);

        ShapeStyle shapeStyle = ShapeStyle.FILLED_ROUNDED;

        GradientDrawable gradientDrawableCheck = activeTagStyle.getDrawable(shapeStyle);
        GradientDrawable gradientDrawableUnCheck = tagButtonStyle.getDrawable(shapeStyle);

        // Order matters: a StateListDrawable uses the first state that matches, so the checked
        // entry must come before the empty catch-all set.
        checkableState.addState(new int[] { android.R.attr.state_checked }, gradientDrawableCheck);
        // An empty state set matches every state, so it acts as the fallback.
        checkableState.addState(new int[] {}, gradientDrawableUnCheck);
        return checkableState;
    }
}
