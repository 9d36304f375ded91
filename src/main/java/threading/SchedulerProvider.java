package threading;

import org.greenrobot.eventbus.Logger;
import org.greenrobot.eventbus.MainThreadSupport;

/**
 * Bundles a scheduler and its factory; the process-wide instance is chosen once, at class load.
 */
public abstract class SchedulerProvider {
    // Null when the platform is not supported.
    private static final SchedulerProvider PROVIDER =
            AndroidProvider.isSupported() ? AndroidProvider.createProvider() : null;

    public final Logger handler;
    public final MainThreadSupport factory;

    public SchedulerProvider(Logger handler, MainThreadSupport factory) {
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
