/*
 * Keeps one static scheduler holding a lock-guarded list of timed tasks and one scheduled
 * executor. addAndStart appends a task and starts the executor if it is not already running. On
 * each tick, periodicTask copies the list and calls register on every task with the scheduler as
 * its listener. A task leaves through removeListener, and removing the last one shuts the executor
 * down. Every entry point first creates the instance if it is null.
 */
package app.callerid;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs all registered timed tasks from one shared scheduled executor
 * every 250 ms; the executor is stopped once the last task is removed.
 */
public final class UpdateScheduler implements TimedTask.TaskListener
{
    /**
     * Created lazily by whichever path first needs it; the listeners list is attached right after
     * construction.
     */
    private static UpdateScheduler instance;

    /**
     * Stays non-null after shutdownNow. setRunning(true) checks isShutdown, so a stopped executor
     * is replaced rather than reused.
     */
    private ScheduledExecutorService executor = null;
    private ArrayList<TimedTask> listeners;

    /**
     * Copying the list under the lock lets a task call removeListener during its own register call
     * without changing the list being iterated.
     */
    private static final Runnable periodicTask = new Runnable()
    {
        @Override
        public void run() 
        {
            if (instance == null) {
                instance = new UpdateScheduler();
                instance.listeners = new ArrayList<>();
            }

            ArrayList<TimedTask> snapshot;
            synchronized (instance.listeners) {
                snapshot = new ArrayList<>(instance.listeners);
            }

            for (TimedTask listener : snapshot) 
            {
                if (instance == null) {
                    instance = new UpdateScheduler();
                    instance.listeners = new ArrayList<>();
                }

                // The task gets the scheduler as its TaskListener, which is how it can reach
                // removeListener.
                listener.register(instance);
            }
        }
    };

    /**
     * The list is an ArrayList, so adding the same task twice makes it register twice per tick.
     * Each removeListener call drops only one copy.
     */
    public static void addAndStart(TaskRequest taskRequest)
    {
        if (instance == null) {
            instance = new UpdateScheduler();
            instance.listeners = new ArrayList<>();
        }

        synchronized (instance.listeners) {
            instance.listeners.add(taskRequest);
        }

        setRunning(true);
    }

    /**
     * Only the executor stops; registered tasks stay listed and start being called again on the
     * next addAndStart.
     */
    public static void stop() {
        setRunning(false);
    }

    private static void setRunning(boolean running)
    {
        if (running) 
        {
            if (instance == null) {
                instance = new UpdateScheduler();
                instance.listeners = new ArrayList<>();
            }

            // reuse a running executor instead of starting another one
            if (instance.executor != null && !instance.executor.isShutdown()) {
                return;
            }

            // With a 250 ms initial delay and 250 ms period, the first tick comes about 250 ms
            // after start, giving roughly four ticks per second.
            instance.executor = Executors.newSingleThreadScheduledExecutor();

            if (instance == null) {
                instance = new UpdateScheduler();
                instance.listeners = new ArrayList<>();
            }

            instance.executor.scheduleAtFixedRate(
                    periodicTask,
                    250, 250,
                    TimeUnit.MILLISECONDS);
        } 
        else 
        {
            if (instance == null) {
                instance = new UpdateScheduler();
                instance.listeners = new ArrayList<>();
            }

            if (instance.executor != null) {

                if (instance == null) {
                    instance = new UpdateScheduler();
                    instance.listeners = new ArrayList<>();
                }

                // shutdownNow also interrupts a tick that is running when the stop happens.
                instance.executor.shutdownNow();
            }
        }
    }

    @Override
    public void removeListener(TimedTask task)
    {
        if (instance == null) {
            instance = new UpdateScheduler();
            instance.listeners = new ArrayList<>();
        }

        synchronized (instance.listeners) {
            instance.listeners.remove(task);
        }

        if (instance == null) {
            instance = new UpdateScheduler();
            instance.listeners = new ArrayList<>();
        }

        // Stops the executor only once the list is empty; until then it keeps ticking for the
        // remaining tasks.
        if (instance.listeners.size() == 0) {
            setRunning(false);
        }
    }
}
