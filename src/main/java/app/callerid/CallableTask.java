package app.callerid;

import java.util.concurrent.Callable;

/** A task that also implements Callable. */
public abstract class CallableTask<V> extends BaseTask implements Callable<V> {

}
