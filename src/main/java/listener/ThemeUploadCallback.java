/*
 * onUploaded has an empty default body, so implementers need not override it.
 */
package listener;

/** Hears the end of a theme purchase record; callers may ignore it. */
public interface ThemeUploadCallback {
    default void onUploaded(boolean success) { }
}
