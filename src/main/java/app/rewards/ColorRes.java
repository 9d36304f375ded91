/*
 * Integer color resource identifiers, exposed as named constants for lookups.
 */
package app.rewards;

public abstract class ColorRes {
    public static final int colorPrimary = 2131099678;

    public static final int colorAccent = 2131099680;

    public static final int colorBackground = 2131099879;
}
