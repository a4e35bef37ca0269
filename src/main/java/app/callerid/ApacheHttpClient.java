/*
 * Sends GET requests through one Apache DefaultHttpClient whose parameters the constructor sets:
 * an optional user agent, no stale-connection check, 60-second timeouts, an 8 KB socket buffer and
 * browser-compatible cookies. The redirect setting is kept both in the inherited followRedirects
 * field and in the client parameters. execute adds the inherited headers to the request and sends
 * it. A status of 400 or above becomes a ResponseException carrying the body text. Otherwise the
 * status code, the headers and the body go into an HttpResponse2. Other failures are wrapped in
 * ResponseException, except Android's main-thread network error.
 */
package app.callerid;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public final class ApacheHttpClient extends BaseHttpClient {
	private final DefaultHttpClient client = new DefaultHttpClient();

	public ApacheHttpClient(String userAgent) {
		HttpParams httpParams = client.getParams();
		if (userAgent != null) {
			HttpProtocolParams.setUserAgent(httpParams, userAgent);
		}
		HttpConnectionParams.setStaleCheckingEnabled(httpParams, false);
		// Copies the inherited followRedirects value into the client parameters, so the client
		// matches the field before any request.
		setFollowRedirects(followRedirects);
		// Both timeouts are in milliseconds: 60000 means 60 seconds to connect and 60 seconds of
		// read inactivity.
		HttpConnectionParams.setConnectionTimeout(httpParams, 60000);
		HttpConnectionParams.setSoTimeout(httpParams, 60000);
		HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
		HttpClientParams.setCookiePolicy(httpParams, CookiePolicy.BROWSER_COMPATIBILITY);
	}

	@Override
	public void setFollowRedirects(boolean followRedirects) {
		this.followRedirects = followRedirects;
		HttpClientParams.setRedirecting(client.getParams(), followRedirects);
	}

	public HttpResponse2 execute(HttpGet httpGet) throws ResponseException {
		HttpResponse2 response = new HttpResponse2();
		HttpResponse httpResponse = executeRequest(httpGet);
		int statusCode = httpResponse.getStatusLine().getStatusCode();
		boolean hasError = statusCode >= 400;
		if(hasError) {
			String errorMessage = ResponseBody.fromResponse(httpResponse).asString();
			throw new ResponseException(statusCode, errorMessage);
		}
		response.code = statusCode;
		HashMap<String, List<String>> headers = new HashMap<>();
		// Repeated header names, such as two Set-Cookie lines, keep every value in arrival order
		// under one key. HashMap keys are case-sensitive, so names differing only in case stay
		// apart.
		for (Header item: httpResponse.getAllHeaders()) {
			String key = item.getName();
			if (!headers.containsKey(key)) {
				headers.put(key, new ArrayList<String>());
			}
			headers.get(key).add(item.getValue());
		}
		response.headers = headers;
		response.source = ResponseBody.fromResponse(httpResponse);
		return response;
	}

	private HttpResponse executeRequest(HttpGet httpGet) throws ResponseException {
		Iterator<String> headerNames = headers.keySet().iterator();
		while (headerNames.hasNext()) {
			String headerName = headerNames.next();
			// addHeader appends, so headers already on the HttpGet are kept alongside the shared
			// ones.
			httpGet.addHeader(headerName, headers.get(headerName));
		}
		// setHeader replaces any Accept-Encoding value that came from the shared headers.
		httpGet.setHeader("Accept-Encoding", "gzip,deflate");
		try {
			return client.execute(httpGet);
		} catch (Exception e) {
			// Matching by class name lets this compile without Android classes. That error is
			// rethrown as is rather than wrapped.
			if (e.getClass().getName().equals("android.os.NetworkOnMainThreadException")) {
				throw (RuntimeException)e;
			}
			throw new ResponseException(e);
		}
	}

}
