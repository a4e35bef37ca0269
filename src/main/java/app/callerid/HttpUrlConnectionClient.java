/*
 * open builds an HttpURLConnection, through the proxy if one is set. It adds the inherited
 * headers, the user agent, gzip/deflate encoding, the method and the redirect setting, and it
 * enables output for PUT and POST. The caller may write a body, then calls the static connect
 * method. connect sends the request and turns a status of 400 or above into a ResponseException
 * with the body text. Other failures are wrapped in ResponseException, except Android's
 * main-thread network error.
 */
package app.callerid;

import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.Iterator;

public final class HttpUrlConnectionClient extends BaseHttpClient {
	private final String userAgent;

	/**
	 * When null, connections are opened directly.
	 */
	private Proxy proxy;

	public HttpUrlConnectionClient(String userAgent) {
		this.userAgent = userAgent;
	}

	public HttpURLConnection open(String url, String method) throws ResponseException {
		URL site;
		try {
			site = new URL(url);
			HttpURLConnection connection;
			if (proxy != null) {
				connection = (HttpURLConnection)site.openConnection(proxy);
			} else {
				connection = (HttpURLConnection)site.openConnection();
			}
			Iterator<String> headerNames = headers.keySet().iterator();
			while (headerNames.hasNext()) {
				String headerName = headerNames.next();
				// addRequestProperty appends values. The User-Agent set below then replaces any
				// shared User-Agent header.
				connection.addRequestProperty(headerName, headers.get(headerName));
			}
			if (userAgent != null) {
				connection.setRequestProperty("User-Agent", userAgent);
			}
			connection.setRequestProperty("Accept-Encoding", "gzip,deflate");
			connection.setRequestMethod(method);
			connection.setInstanceFollowRedirects(followRedirects);
			// Only these methods enable request output, so the caller can write a body before
			// connect.
			if ("PUT".equals(method) || "POST".equals(method)) {
				connection.setDoOutput(true);
			}
			return connection;
		} catch (Exception e) {
			if (e.getClass().getName().equals("android.os.NetworkOnMainThreadException")) {
				throw (RuntimeException)e;
			}
			throw new ResponseException(e);
		}
	}

	public static int connect(HttpURLConnection connection) throws ResponseException {
		try {
			connection.connect();
			int statusCode = connection.getResponseCode();
			boolean hasError = statusCode >= 400;
			if (hasError) {
				ResponseBody responseBody = ResponseBody.fromConnection(
					connection,
					connection.getErrorStream() != null);
				throw new ResponseException(statusCode, responseBody.asString());
			}
			return statusCode;
		} catch (ResponseException e) {
			throw e;
		} catch (Exception e) {
			if (e.getClass().getName().equals("android.os.NetworkOnMainThreadException")) {
				throw (RuntimeException)e;
			}
			throw new ResponseException(e);
		}
	}

}
