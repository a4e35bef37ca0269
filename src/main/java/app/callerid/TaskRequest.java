package app.callerid;

/**
 * A request the UpdateScheduler repeats until it is done.
 */
public abstract class TaskRequest implements TimedTask {
}
