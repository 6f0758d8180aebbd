package com.edm.internal;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Hex;

import stub.Settings;

/**
 * Stand-in for the maker's decipher of stored credentials: Base64 text of AES (ECB, PKCS#5
 * padding) enciphered JSON, with the key "decrypt.key" (hex) of stubs.properties.
 */
public class Decrypt {

	public static String getDeciphered(String enciphered) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Hex.decodeHex(Settings.get("decrypt.key")), "AES"));
			return new String(cipher.doFinal(Base64.getMimeDecoder().decode(enciphered)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new IllegalArgumentException("Could not decipher the credentials", e);
		}
	}
}
