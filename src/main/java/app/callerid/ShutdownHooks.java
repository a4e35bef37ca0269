package app.callerid;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Static methods on ExecutorService for shutdown
 */
public final class ShutdownHooks {

    /**
     * Registers a shutdown hook that shuts the given executor service down, waiting up to two
     * time units for it to terminate before forcing the shutdown.
     */
    public static final void addShutdownHook2(final String name, final ExecutorService service, final TimeUnit unit) {
        // Runs when the JVM exits normally. The thread name includes the given name.
        Runtime.getRuntime()
                .addShutdownHook(new Thread(new SafeRunnable() {
                    @Override
                    public void onRun() {
                        // shutdown only stops new tasks. Running ones get up to two of the given
                        // units, for example 2 seconds for SECONDS, before shutdownNow interrupts
                        // them. An interrupt during the wait forces shutdownNow at once.
                        try {
                            SdkLogger.getLogger();
                            service.shutdown();
                            if (!service.awaitTermination(2, unit)) {
                                SdkLogger.getLogger();
                                service.shutdownNow();
                            }
                        } catch (InterruptedException ex) {
                            SdkLogger.getLogger();
                            service.shutdownNow();
                        }
                    }
                }, "Crashlytics Shutdown Hook for " + name));
    }
}
