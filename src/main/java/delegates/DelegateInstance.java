/*
 * Singleton with a private constructor: INSTANCE is its only instance, and it holds no state.
 */
package delegates;

public final class DelegateInstance {
    public static final DelegateInstance INSTANCE = new DelegateInstance();

    private DelegateInstance() {
    }
}
