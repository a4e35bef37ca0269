package app.callerid;

import android.util.Base64;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Base64 (no line breaks) for the server channel's encrypted payloads.
 */
public final class Base64Decoder {

	public static byte[] decode(byte[] data) {
		return Base64.decode(data, Base64.NO_WRAP);
	}

	/**
	 * Text that is no Base64 is an IOException.
	 */
	public static byte[] decode(String data) throws IOException {
		try {
			return decode(data.getBytes(StandardCharsets.UTF_8));
		} catch (IllegalArgumentException e) {
			throw new IOException(e);
		}
	}

	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
