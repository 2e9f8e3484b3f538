package com.lenovo.pay.mobile.iapppaysecservice.utils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * The SDK's cryptography: DES (ECB with a key, CBC with a key and an IV; Base64 text), MD5
 * (hex), RSA sign and verify with an exponent and a modulus given as hex strings, and the client
 * key set that InitRequest hands the server: a fresh DES key and IV, sent DES-encrypted under the
 * master key of the built-in key index.
 */
public class DesProxy {
	/** The built-in key index; the server derives the same master key from it. */
	public static final int KEY_ICC = 3401;
	public static final int KEY_UID = 17;
	/** The key sequence that this build's keys belong to. */
	public static final int KEY_SEQ = 1;
	private static final String LOCAL_KEY = "lpay3401";

	public static class KeyIndex {
		public int getIcc() {
			return KEY_ICC;
		}

		public int getUid() {
			return KEY_UID;
		}
	}

	public static class Keys {
		private final String key;
		private final String iv;

		Keys(String key, String iv) {
			this.key = key;
			this.iv = iv;
		}

		public String getKey() {
			return key;
		}

		public String getIv() {
			return iv;
		}

		/** The key, encrypted under the master key of the key index, for the server. */
		public String getSign() {
			return encrypt(key, masterKey(KEY_ICC, KEY_UID));
		}
	}

	public static String masterKey(int icc, int uid) {
		return digest(icc + ":" + uid).substring(0, 8);
	}

	public static KeyIndex getKeyIndex() {
		return new KeyIndex();
	}

	public static Keys getKeys() {
		return new Keys(randomKey(8), randomHex(8));
	}

	public static int getPadding() {
		return KEY_SEQ;
	}

	public static int getSessionPadding() {
		return KEY_SEQ;
	}

	/** A random key text, each character one of the 47 printable ones that differ in the seven bits DES reads of a byte. */
	private static String randomKey(int chars) {
		SecureRandom r = new SecureRandom();
		char[] c = new char[chars];
		for (int i = 0; i < chars; i++)
			c[i] = (char) ('"' + 2 * r.nextInt(47));
		return new String(c);
	}

	private static String randomHex(int chars) {
		byte[] b = new byte[chars / 2];
		new SecureRandom().nextBytes(b);
		return hex(b);
	}

	private static byte[] des(int mode, byte[] data, String key, String iv) throws Exception {
		byte[] k = new byte[8];
		byte[] kb = key.getBytes("UTF-8");
		System.arraycopy(kb, 0, k, 0, Math.min(8, kb.length));
		Cipher c = Cipher.getInstance(iv == null ? "DES/ECB/PKCS5Padding" : "DES/CBC/PKCS5Padding");
		javax.crypto.SecretKey sk = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(k));
		if (iv == null) {
			c.init(mode, sk);
		} else {
			byte[] v = new byte[8];
			byte[] ib = iv.getBytes("UTF-8");
			System.arraycopy(ib, 0, v, 0, Math.min(8, ib.length));
			c.init(mode, sk, new IvParameterSpec(v));
		}
		return c.doFinal(data);
	}

	public static String encrypt(String data, String key, String iv) {
		if (data == null || key == null)
			return null;
		try {
			return Base64.getEncoder().encodeToString(des(Cipher.ENCRYPT_MODE, data.getBytes("UTF-8"), key, iv));
		} catch (Exception e) {
			Logger.error("encrypt: " + e);
			return null;
		}
	}

	public static String encrypt(String data, String key) {
		return encrypt(data, key, null);
	}

	/** Encrypts under the device's local key. */
	public static String encrypt(String data) {
		return encrypt(data, LOCAL_KEY, null);
	}

	public static String decrypt(String data, String key, String iv) {
		if (data == null || key == null)
			return null;
		try {
			return new String(des(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(data), key, iv), "UTF-8");
		} catch (Exception e) {
			Logger.error("decrypt: " + e);
			return null;
		}
	}

	public static String decrypt(String data, String key) {
		return decrypt(data, key, null);
	}

	public static String decrypt(String data) {
		return decrypt(data, LOCAL_KEY, null);
	}

	/** MD5 of the UTF-8 text, in lower-case hex. */
	public static String digest(String text) {
		try {
			return hex(MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static String encode(String text) {
		return digest(text);
	}

	/** RSA: the text, as a number, raised to the exponent modulo the modulus; hex. */
	public static String sign(String text, String exponent, String modulus) {
		try {
			BigInteger m = new BigInteger(1, text.getBytes("UTF-8"));
			return m.modPow(new BigInteger(exponent, 16), new BigInteger(modulus, 16)).toString(16);
		} catch (Exception e) {
			Logger.error("sign: " + e);
			return "";
		}
	}

	/** RSA verify: the text that the signature was made of, or "" when it can't be read. */
	public static String verify(String signature, String exponent, String modulus) {
		try {
			byte[] b = new BigInteger(signature, 16).modPow(new BigInteger(exponent, 16), new BigInteger(modulus, 16))
					.toByteArray();
			int off = b.length > 1 && b[0] == 0 ? 1 : 0;
			return new String(b, off, b.length - off, "UTF-8");
		} catch (Exception e) {
			Logger.error("verify: " + e);
			return "";
		}
	}

	static String hex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (byte x : b)
			sb.append(String.format("%02x", x & 0xff));
		return sb.toString();
	}

	/** 002: the result sign handed back to the game, the text under the pricing reply's key and iv. */
	public static String encryptSign(String text, String key, String iv) {
		return encrypt(text, key, iv);
	}

	/** 002: the client key table's sequence; init runs again when the saved keys came under another. */
	public static int getKeySeq() {
		return KEY_SEQ;
	}

	public static int getSeqVersion() {
		return KEY_SEQ;
	}

	public static KeyParams getKeyParams() {
		return new KeyParams(KEY_SEQ, KEY_SEQ + 1);
	}

	/** 002: a fresh client key pair and DES key for init. */
	public static KeyStrings getKeyStrings() {
		String rsa = "";
		try {
			java.security.KeyPairGenerator g = java.security.KeyPairGenerator.getInstance("RSA");
			g.initialize(1024);
			rsa = Base64.getEncoder().encodeToString(g.generateKeyPair().getPublic().getEncoded());
		} catch (Exception e) {
			Logger.error("getKeyStrings: " + e);
		}
		return new KeyStrings(KEY_SEQ, rsa, randomHex(16));
	}

	public static final class KeyParams {
		private final int primaryIndex;
		private final int secondaryIndex;

		KeyParams(int primaryIndex, int secondaryIndex) {
			this.primaryIndex = primaryIndex;
			this.secondaryIndex = secondaryIndex;
		}

		public int getPrimaryIndex() {
			return primaryIndex;
		}

		public int getSecondaryIndex() {
			return secondaryIndex;
		}
	}

	public static final class KeyStrings {
		private final int index;
		private final String rsaKey;
		private final String aesKey;

		KeyStrings(int index, String rsaKey, String aesKey) {
			this.index = index;
			this.rsaKey = rsaKey;
			this.aesKey = aesKey;
		}

		public int getIndex() {
			return index;
		}

		public String getRsaKey() {
			return rsaKey;
		}

		public String getAesKey() {
			return aesKey;
		}
	}
}
