/*
 * Builds threads with the default factory, wraps each task in SafeRunnable, and names each thread
 * with a fixed prefix plus the next counter value.
 */
package app.callerid;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Thread Factory to create threads with predictable names
 */

public final class NamedThreadFactory implements ThreadFactory {
    final String namePrefix;
    /**
     * Supplied by the caller, so factories sharing one counter don't repeat a suffix.
     */
    final AtomicLong counter;

    public NamedThreadFactory(final String namePrefix, final AtomicLong counter) {
        this.namePrefix = namePrefix;
        this.counter = counter;
    }

    @Override
    public Thread newThread(final Runnable runnable) {
        final Thread thread =
                Executors.defaultThreadFactory()
                        .newThread(
                                new SafeRunnable() {
                                    @Override
                                    public void onRun() {
                                        runnable.run();
                                    }
                                });
        // With prefix "io-" and the counter at 3, this thread becomes io-3 and the counter moves
        // to 4.
        thread.setName(namePrefix + counter.getAndIncrement());
        return thread;
    }
}
