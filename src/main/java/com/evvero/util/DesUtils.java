/*
 * Encrypts or decrypts a byte range with DES in ECB mode without padding, building the key from
 * the given password bytes on each call.
 */
package com.evvero.util;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesUtils {

	public static byte[] encrypt(byte[] input, int offset, int length, byte[] password)
			throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
			BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		SecureRandom random = new SecureRandom();
		// DESKeySpec takes the first 8 bytes of password and throws InvalidKeyException if there
		// are fewer.
		DESKeySpec desKey = new DESKeySpec(password);
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		SecretKey securekey = keyFactory.generateSecret(desKey);
		// Without padding, length must be a multiple of 8 or doFinal throws
		// IllegalBlockSizeException; the output has the same length as the input range.
		Cipher cipEntry = Cipher.getInstance("DES/ECB/NoPadding");
		// ECB uses no IV, so the same block under the same key encrypts to the same output on
		// every call.
		cipEntry.init(Cipher.ENCRYPT_MODE, securekey, random);
		return cipEntry.doFinal(input, offset, length);
	}

	public static byte[] decrypt(byte[] input, int offset, int length, byte[] password)
			throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
			BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		SecureRandom random = new SecureRandom();
		DESKeySpec desKey = new DESKeySpec(password);
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		SecretKey securekey = keyFactory.generateSecret(desKey);
		Cipher cipEntry = Cipher.getInstance("DES/ECB/NoPadding");
		// Mirrors encrypt, differing only in the cipher mode, so decrypting an encrypted range
		// with the same password returns the original bytes.
		cipEntry.init(Cipher.DECRYPT_MODE, securekey, random);
		return cipEntry.doFinal(input, offset, length);
	}

}
