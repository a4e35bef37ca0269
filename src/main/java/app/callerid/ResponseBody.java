package app.callerid;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

/**
 * The body of an HTTP response, read whole and unzipped when the server sent it gzip-encoded.
 */
public final class ResponseBody {
	private final byte[] bytes;

	private ResponseBody(byte[] bytes) {
		this.bytes = bytes;
	}

	/**
	 * Reads the error stream when error is true, else the response stream.
	 */
	public static ResponseBody fromConnection(HttpURLConnection connection, boolean error) throws IOException {
		InputStream stream = error ? connection.getErrorStream() : connection.getInputStream();
		return stream == null ? new ResponseBody(new byte[0]) : read(stream, connection.getContentEncoding());
	}

	/**
	 * The body of an Apache HTTP response; a failed read is reported as ResponseException.
	 */
	public static ResponseBody fromResponse(HttpResponse response) throws ResponseException {
		try {
			Header encoding = response.getEntity().getContentEncoding();
			return read(response.getEntity().getContent(), encoding == null ? null : encoding.getValue());
		} catch (IOException e) {
			throw new ResponseException(e);
		}
	}

	private static ResponseBody read(InputStream stream, String encoding) throws IOException {
		if ("gzip".equalsIgnoreCase(encoding)) {
			stream = new GZIPInputStream(stream);
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int read; (read = stream.read(buffer)) != -1; ) {
				out.write(buffer, 0, read);
			}
			return new ResponseBody(out.toByteArray());
		} finally {
			stream.close();
		}
	}

	public String asString() {
		return new String(bytes, StandardCharsets.UTF_8);
	}
}
