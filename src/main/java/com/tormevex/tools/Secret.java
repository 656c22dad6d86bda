/*
 * Encrypts and decrypts the strings exchanged with the service; Encrypt and Decrypt undo each
 * other when given the same key.
 */
package com.tormevex.tools;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** The web service's encoding: AES keyed by the key's SHA-256, as Base64 text. */
public class Secret {

	private static byte[] run(int mode, byte[] data, String key) throws Exception {
		// The key's SHA-256 is cut to its first 16 bytes, so any key string yields a fixed AES-128
		// key.
		byte[] hash = MessageDigest.getInstance("SHA-256").digest(
				key.getBytes(StandardCharsets.UTF_8));
		// ECB uses no IV, so the same text and key always give the same Base64 output.
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(Arrays.copyOf(hash, 16), "AES"));
		return cipher.doFinal(data);
	}

	public static String Encrypt(String text, String key) throws Exception {
		return Base64.getEncoder().encodeToString(
				run(Cipher.ENCRYPT_MODE, text.getBytes(StandardCharsets.UTF_8), key));
	}

	public static String Decrypt(String text, String key) throws Exception {
		// The text is trimmed first because Base64 decoding rejects surrounding whitespace; a
		// wrong key can make doFinal throw.
		return new String(run(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(text.trim()), key),
				StandardCharsets.UTF_8);
	}
}
