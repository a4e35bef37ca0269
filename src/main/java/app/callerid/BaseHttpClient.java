package app.callerid;

import java.util.HashMap;
import java.util.Map;

/**
 * What the HTTP clients share: extra request headers and whether redirects are followed.
 */
public abstract class BaseHttpClient {
	protected final Map<String, String> headers = new HashMap<String, String>();
	protected boolean followRedirects = true;

	public void setFollowRedirects(boolean followRedirects) {
		this.followRedirects = followRedirects;
	}
}
