/*
 * Integer string resource identifiers, exposed as named constants for lookups.
 */
package app.rewards;

public abstract class StringRes {
    public static final int labelFirst = 2132017488;

    public static final int labelSecond = 2132017489;

    public static final int labelThird = 2132017490;
}
