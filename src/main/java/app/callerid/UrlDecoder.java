package app.callerid;

public final class UrlDecoder {

    /**
     * Decodes URL-encoded bytes in place and returns them as a UTF-8 string.
     */
    public static String decode(byte[] bytes) {
        // Decodes into the caller's array, so the input is overwritten. Output never outruns
        // input, so lo stays at or behind li.
        byte[] outBytes = bytes;
        int length = outBytes.length;

        int li = 0;
        int lo = 0;
        while (li < length) {
            byte b = outBytes[li++];
            if (b == '+') {
                b = ' ';
            } else if (b == '%' && li + 1 < length) {
                // A '%' without two following bytes is kept as is. Non-hex digits count as
                // 0, so "%41" gives 0x41 and "%4g" gives 0x40.
                if (outBytes[li] == '2' && outBytes[li + 1] == '0') {
                    b = ' ';
                    li += 2;
                } else {
                    b = (byte) ((hexValue(outBytes[li++]) << 4) + hexValue(outBytes[li++]));
                }
            }
            outBytes[lo++] = b;
        }
        try {
            return new String(outBytes, 0, lo, "UTF8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static byte hexValue(final byte InChar) {
        if (InChar >= '0' && InChar <= '9') {
            return (byte) (InChar - '0');
        } else if (InChar >= 'a' && InChar <= 'f') {
            return (byte) ((InChar - 'a') + 10);
        } else if (InChar >= 'A' && InChar <= 'F') {
            return (byte) ((InChar - 'A') + 10);
        } else {
            return 0;
        }
    }
}
