/*
 * Builds an RSA public key from modulus and exponent strings, and encrypts data with raw RSA in
 * 128-byte chunks, concatenating each chunk's ciphertext.
 */
package com.evvero.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RsaUtils {

	public static RSAPublicKey buildPublicKey(String modulus, String publicExponent, int radix)
			throws NoSuchAlgorithmException, InvalidKeySpecException {
		// radix is the base of both strings, for example 16 for hex digits.
		BigInteger m = new BigInteger(modulus, radix);
		BigInteger e = new BigInteger(publicExponent, radix);
		RSAPublicKeySpec keySpec = new RSAPublicKeySpec(m, e);
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		return (RSAPublicKey) keyFactory.generatePublic(keySpec);
	}

	public static byte[] encrypt(byte[] data, RSAPublicKey publicKey) throws IOException,
			InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {

		// With NoPadding each chunk is encrypted as a raw number, so the same input under the same
		// key gives the same output.
		Cipher cipher = Cipher.getInstance("RSA/ECB/NoPadding");
		cipher.init(Cipher.ENCRYPT_MODE, publicKey);
		int dataLen = data.length;
		int blockSize = 128;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int offset = 0;
		byte[] resultBuffer;
		// offset is recomputed from i after each pass: 300 bytes are split into chunks of 128, 128
		// and 44, giving three ciphertext blocks. Empty data skips the loop and returns an empty
		// array.
		for (int i = 0; dataLen - offset > 0; offset = i * blockSize) {
			if (dataLen - offset > blockSize) {
				resultBuffer = cipher.doFinal(data, offset, blockSize);
			} else {
				resultBuffer = cipher.doFinal(data, offset, dataLen - offset);
			}
			out.write(resultBuffer, 0, resultBuffer.length);
			i++;
		}
		byte[] result = out.toByteArray();
		out.close();
		return result;
	}
}
