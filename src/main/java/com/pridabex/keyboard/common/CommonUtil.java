/*
 * Stateless static helpers for the keyboard screens: unit conversion, a colour resource lookup, a
 * GPU texture limit query, key-sound volume scaling and a date stamp.
 */
package com.pridabex.keyboard.common;

import android.content.Context;
import android.opengl.GLES10;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Small shared helpers of the keyboard screens. */
public class CommonUtil {
    public static int dpToPx(Context context, int dp) {
        // Rounds to the nearest whole pixel, so 10 dp at density 2.75 is 27.5 and becomes 28.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** Background of a keyboard preview that has no theme image. */
    public static int getDefaultBackground(Context context) {
        // Gives the colour resource id, not a resolved colour value, so the caller still has to
        // resolve it.
        return com.ixretor.whosfanglobal.R.color.category_background;
    }

    /** Largest bitmap side the GPU takes; 2048 where the driver gives none. */
    public static int getMaxTextureSize() {
        int[] size = new int[1];
        try {
            GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, size, 0);
        } catch (Throwable t) {
            // Any throwable leaves 0 here, and the return line turns 0 into the fallback.
            size[0] = 0;
        }
        return size[0] > 0 ? size[0] : 2048;
    }

    /** Key-sound volume (0..1) from the user's level 0..10; silent when the system volume is off. */
    public static float getSoundVolume(String from, int systemVolume, int level) {
        if (systemVolume <= 0 || level <= 0) return 0f;
        // Levels above 10 clamp to full volume, so level 3 gives 0.3 and level 15 gives 1.0.
        return Math.min(level, 10) / 10f;
    }

    public static String getTodayDate() {
        // An eight-digit year-month-day stamp in the US locale, so the digits stay ASCII whatever
        // the device language.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }
}
