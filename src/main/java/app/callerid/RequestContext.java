package app.callerid;

/**
 * Marks the start of a request body in the log, before any field is written.
 */
public final class RequestContext {

	public static void prepare() {
		Logger.debug("RequestContext", "Building request on " + Thread.currentThread().getName());
	}
}
