/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding under one fixed key.
 * encrypt puts a random 16-byte IV in front of the ciphertext and Base64-encodes the whole without
 * line breaks; decrypt splits that same layout apart, so it reads back only text made by encrypt.
 */
package com.game.bm.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keeps the stored points from being read or edited as plain numbers: AES with a fresh IV in front
 * of each text, in Base64.
 */
public class EncryptUtils {

	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	/**
	 * Arrays.copyOf pads the UTF-8 bytes with zeros or cuts them to exactly 16, giving a 128-bit
	 * AES key.
	 */
	private static final SecretKeySpec KEY = new SecretKeySpec(
			Arrays.copyOf("bluffscore".getBytes(StandardCharsets.UTF_8), 16), "AES");

	public static String encrypt(String plainText) {
		try {
			byte[] iv = new byte[16];
			// A new IV on every call makes the same points encrypt to a different text each time.
			new SecureRandom().nextBytes(iv);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, KEY, new IvParameterSpec(iv));
			byte[] cipherText = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
			byte[] ivAndCipherText = Arrays.copyOf(iv, iv.length + cipherText.length);
			System.arraycopy(cipherText, 0, ivAndCipherText, iv.length, cipherText.length);
			return Base64.encodeToString(ivAndCipherText, Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			// Cipher errors become unchecked, so callers need no throws clause.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Inverse of encrypt.
	 */
	public static String decrypt(String encryptedText) {
		try {
			byte[] ivAndCipherText = Base64.decode(encryptedText, Base64.NO_WRAP);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			// Bytes 0 to 15 are the IV and the rest is ciphertext; a wrong key or damaged text
			// fails in doFinal and comes out as IllegalStateException.
			cipher.init(Cipher.DECRYPT_MODE, KEY, new IvParameterSpec(ivAndCipherText, 0, 16));
			byte[] plainText = cipher.doFinal(ivAndCipherText, 16, ivAndCipherText.length - 16);
			return new String(plainText, StandardCharsets.UTF_8);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}
}
