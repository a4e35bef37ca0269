/*
 * Hashes a string with SHA-1 or MD5 and returns the digest as lowercase hex, 40 characters for
 * SHA-1 and 32 for MD5.
 */
package app.callerid;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public final class Hashes {

    public static String sha1(String s) {
        String hash = "";
        StringBuilder sb = new StringBuilder();

        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            // Encodes as UTF-8, whereas md5 uses the platform default charset; any failure here, a
            // null input included, is printed and leaves the empty result.
            byte[] bytes = s.getBytes("UTF-8");
            sha1.update(bytes, 0, bytes.length);
            bytes = sha1.digest();

            for (byte b : bytes)
                sb.append(String.format("%02X", b));
            hash = sb.toString().toLowerCase(Locale.US);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return hash;
    }

    public static String md5(String s) {
        String result = "";

        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // A null s throws NullPointerException out of md5, since only NoSuchAlgorithmException
            // is caught.
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i<messageDigest.length; i++) {
                // Masking with 0xFF stops sign extension, so byte -1 gives ff rather than
                // ffffffff; the loop then pads, turning 0x0A into 0a.
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                while (h.length() < 2) {
                    h = "0" + h;
                }
                hexString.append(h);
            }

            result = hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return result;
    }
}
