package util;

/**
 * Small checks on values the server sends.
 */
public final class Constants {

	/**
	 * True for a non-empty run of digits.
	 */
	public static boolean isNumeric(String value) {
		return value != null && value.matches("\\d+");
	}
}
