package app.callerid;

/**
 * A task the UpdateScheduler runs every tick until it asks to be removed.
 */
public interface TimedTask {

    interface TaskListener {
        void removeListener(TimedTask task);
    }

    void register(TaskListener scheduler);
}
