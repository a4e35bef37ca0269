/*
 * Handle that hands itself back to its pool once. A lock guards close, so concurrent or repeated
 * calls release it only the first time.
 */
package app.callerid;

import java.io.Closeable;

public final class CloseableResource implements Closeable {
	private ResourcePool pool;

	private boolean closed;

	private Runnable closeAction;
	private final Object lock = new Object();

	public CloseableResource(ResourcePool pool) {
		this.pool = pool;
	}

	@Override
	public void close() {
		synchronized (lock) {
			if (!closed) {
				closed = true;
				pool.release(this);
				pool = null;
				closeAction = null;
			}
		}
	}
}
