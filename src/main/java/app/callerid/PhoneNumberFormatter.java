package app.callerid;

public final class PhoneNumberFormatter {
  /**
   * Throws on null. For example, "(12) 3-4*5" becomes "1234*51234", and "000123" becomes "0123".
   * The "000" check runs after the append.
   */
  public static String normalizeNumber(String number) {
    String normalized = number.replace(" ", "").replace("-", "").replace("(", "").replace(")", "");

    // Append the part before the last '*' to the number
    int prefillIdx = normalized.lastIndexOf("*");
    if (prefillIdx != -1) {
      normalized = normalized + normalized.substring(0, prefillIdx);
    }

    if (normalized.startsWith("000")) {
      // Drop the first two zeros of a "000" prefix
      normalized = normalized.substring(2);
    }

    return normalized;
  }
}
