package app.callerid;

import android.util.Base64;

/**
 * Base64 (no line breaks) for the server channel's encrypted payloads.
 */
public final class Base64Decoder {

	public static byte[] decode(byte[] data) {
		return Base64.decode(data, Base64.NO_WRAP);
	}

	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
