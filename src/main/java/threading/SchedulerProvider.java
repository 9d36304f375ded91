package threading;

import scheduling.Scheduler;
import scheduling.SchedulerFactory;

/**
 * Bundles a scheduler and its factory; the process-wide instance is chosen once, at class load.
 */
public abstract class SchedulerProvider {
    // Null when the platform is not supported.
    private static final SchedulerProvider PROVIDER =
            AndroidProvider.isSupported() ? AndroidProvider.createProvider() : null;

    public final Scheduler handler;
    public final SchedulerFactory factory;

    public SchedulerProvider(Scheduler handler, SchedulerFactory factory) {
        this.handler = handler;
        this.factory = factory;
    }

    /**
     * False means every caller must skip scheduling that relies on the provider.
     */
    public static boolean isAvailable() {
        return PROVIDER != null;
    }

    /**
     * May return null; check isAvailable first.
     */
    public static SchedulerProvider getProvider() {
        return PROVIDER;
    }
}
