package threading;

import org.greenrobot.eventbus.Logger;
import org.greenrobot.eventbus.MainThreadSupport;

/**
 * Bundles a logger and main-thread support; the process-wide instance is chosen once, at class load.
 */
public abstract class SchedulerProvider {
    // Null when the platform is not supported.
    private static final SchedulerProvider PROVIDER =
            AndroidProvider.isSupported() ? AndroidProvider.createProvider() : null;

    public final Logger logger;
    public final MainThreadSupport factory;

    public SchedulerProvider(Logger logger, MainThreadSupport factory) {
        this.logger = logger;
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
