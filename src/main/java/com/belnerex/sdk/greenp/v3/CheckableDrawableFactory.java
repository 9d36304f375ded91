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

        // The secondary colour is left at its default (null) for both styles, so only
        // the colour differs between the two states.
        ButtonStyle activeTagStyle = new ButtonStyle(ColorPalette.INSTANCE.getGr4_accent_alpha_20$whosfanglobal(), null);
        ButtonStyle tagButtonStyle = new ButtonStyle(ColorPalette.INSTANCE.getGr4_default_box$whosfanglobal(), null);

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
