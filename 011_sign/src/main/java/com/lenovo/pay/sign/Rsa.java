/*
 * Signs and checks text with RSA. The key text is decoded with the MIME Base64 decoder and turned
 * into a key by an RSA KeyFactory. The content's bytes in input_charset are then fed to a
 * SHA1WithRSA Signature. Any exception is printed and turned into a plain result.
 */
package com.lenovo.pay.sign;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

/**
 * SHA1withRSA over the content's bytes in the given charset; keys and signatures are Base64 text
 * (private key PKCS#8, public key X.509).
 */
public class Rsa {

	public static final String SIGN_ALGORITHMS = "SHA1WithRSA";

	/**
	 * Returns the signature as single-line Base64, or null on any exception, such as key text that
	 * cannot be decoded or an unknown charset name.
	 */
	public static String sign(String content, String privateKey, String input_charset) {
		try {
			PrivateKey priKey = KeyFactory.getInstance("RSA").generatePrivate(
					new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(privateKey)));
			Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
			signature.initSign(priKey);
			signature.update(content.getBytes(input_charset));
			return Base64.getEncoder().encodeToString(signature.sign());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The sign text is MIME-decoded too, so line breaks inside it are skipped. Any exception gives
	 * false, the same result as a signature that does not match.
	 */
	public static boolean verify(String content, String sign, String publicKey, String input_charset) {
		try {
			PublicKey pubKey = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.getMimeDecoder().decode(publicKey)));
			Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
			signature.initVerify(pubKey);
			signature.update(content.getBytes(input_charset));
			return signature.verify(Base64.getMimeDecoder().decode(sign));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
