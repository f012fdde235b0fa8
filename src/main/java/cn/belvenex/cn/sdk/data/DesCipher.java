/*
 * Encrypts and decrypts strings with DES through the standard JCE key factory and cipher, carrying
 * ciphertext as uppercase hexadecimal text. encrypt turns the message bytes into ciphertext and
 * then into hex, and decrypt parses the hex back to bytes before reversing the cipher. Any
 * exception in either method is swallowed and yields null.
 */
package cn.belvenex.cn.sdk.data;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Des加解密
 * 
 */
public final class DesCipher {
	public static String encrypt(String message) {
		String content = null;
		try {
			byte secretBytes[] = message.getBytes();
			byte[] keyBytes = "".getBytes();
			SecureRandom random = new SecureRandom();
			DESKeySpec desKeySpec = new DESKeySpec(keyBytes);
			SecretKeyFactory fact = SecretKeyFactory.getInstance("DES");
			SecretKey secret = fact.generateSecret(desKeySpec);
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.ENCRYPT_MODE, secret, random);
			byte encryptedBytes[] = cipher.doFinal(secretBytes);
			content = toHex(encryptedBytes);
		} catch (Exception e) {
		}
		return content;
	}

	private static String toHex(byte buf[]) {
		String result = "";
		for (int i = 0; i < buf.length; i++) {
			// Masking with 255 maps a signed byte into 0..255 first, so byte -1 gives "ff" rather
			// than a sign-extended value.
			String temp = Integer.toHexString(buf[i] & 255);
			if (temp.length() != 1)
				result = result + temp;
			else
				result = result + "" + temp;
		}
		result = result.toUpperCase();
		return result;
	}

	public static String decrypt(String message) {
		String content = null;
		try {
			byte secretBytes[] = fromHex(message.getBytes(""));
			byte[] keyBytes = "".getBytes();
			SecureRandom random = new SecureRandom();
			DESKeySpec desKeySpec = new DESKeySpec(keyBytes);
			SecretKeyFactory fact = SecretKeyFactory.getInstance("DES");
			SecretKey secret = fact.generateSecret(desKeySpec);
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, secret, random);
			byte decryptedBytes[] = cipher.doFinal(secretBytes);

			content = new String(decryptedBytes);
		} catch (Exception e) {
		}
		return content;
	}

	private static byte[] fromHex(byte buf[]) {
		// Reads two characters per byte, so "FF" parses to 255 and casts to -1; an odd-length
		// input makes the last slice run past the end and throw, which decrypt turns into null.
		byte result[] = new byte[buf.length / 2];
		for (int i = 0; i < buf.length; i += 2) {
			String temp = new String(buf, i, 2);
			result[i / 2] = (byte) Integer.parseInt(temp, 16);
		}

		return result;
	}
}
