package app.callerid;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128/CBC encryption of the server channel. A message travels as its 16-byte IV followed by the
 * cipher text; the two-argument forms take the IV separately.
 */
public final class CipherHelper {

	private static final byte[] KEY = "bx-callerid-key1".getBytes(StandardCharsets.UTF_8);
	private static final int IV_LENGTH = 16;

	public static byte[] generateIv() {
		byte[] iv = new byte[IV_LENGTH];
		new SecureRandom().nextBytes(iv);
		return iv;
	}

	public static byte[] encrypt(byte[] data, byte[] iv) {
		return run(Cipher.ENCRYPT_MODE, data, iv);
	}

	/**
	 * Encrypts under a fresh IV and puts the IV in front, the form that decrypt(byte[]) reads.
	 */
	public static byte[] encrypt(byte[] data) {
		byte[] iv = generateIv();
		byte[] cipherText = encrypt(data, iv);
		byte[] message = Arrays.copyOf(iv, IV_LENGTH + cipherText.length);
		System.arraycopy(cipherText, 0, message, IV_LENGTH, cipherText.length);
		return message;
	}

	/**
	 * Input that this cipher did not seal is reported as an IOException, as a bad Base64 text is.
	 */
	public static String decrypt(byte[] data, byte[] iv) throws IOException {
		try {
			return new String(run(Cipher.DECRYPT_MODE, data, iv), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			throw new IOException(e.getMessage(), e);
		}
	}

	public static String decrypt(byte[] message) throws IOException {
		if (message.length < IV_LENGTH) {
			throw new IOException("Bad cipher input");
		}
		return decrypt(Arrays.copyOfRange(message, IV_LENGTH, message.length), Arrays.copyOf(message, IV_LENGTH));
	}

	private static byte[] run(int mode, byte[] data, byte[] iv) {
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(iv));
			return cipher.doFinal(data);
		} catch (GeneralSecurityException e) {
			throw new IllegalArgumentException("Bad cipher input", e);
		}
	}
}
