package app.callerid;

/**
 * Base class for runnables.
 */
public abstract class AbstractRunnableTask extends TaskBase implements Runnable {
}
