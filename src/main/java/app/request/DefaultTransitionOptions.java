/*
 * Empty concrete BaseFragment subclass that serves as the shared fallback transition options.
 */
package app.request;

public final class DefaultTransitionOptions extends BaseFragment {
}
