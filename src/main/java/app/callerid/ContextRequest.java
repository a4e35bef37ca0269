/*
 * A BaseRequest that passes its arguments through and fixes the sort order to SortOrder.THIRD.
 */
package app.callerid;

public final class ContextRequest extends BaseRequest {
	public ContextRequest(
		ClientConfig clientConfig,
		String url,
		String method,
		ResultHandler resultHandler)
	{
		super(clientConfig, url, method, resultHandler, SortOrder.THIRD);
	}
}
