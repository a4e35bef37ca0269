/*
 * Builds a base request that always uses the SECOND sort order.
 */
package app.callerid;

public final class CallerIdRequest extends BaseRequest {

	public CallerIdRequest(ClientConfig config, String url, String searchTerm, ResultHandler resultHandler) {
		super(config, url, searchTerm, resultHandler, SortOrder.SECOND);
	}
}
