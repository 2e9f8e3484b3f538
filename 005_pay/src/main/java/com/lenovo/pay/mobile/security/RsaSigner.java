/*
 * Signs text with RSA over SHA-1 using a Base64-encoded PKCS#8 private key and returns the
 * signature as Base64 text, or null when any step throws.
 */
package com.lenovo.pay.mobile.security;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public final class RsaSigner {

	public static String sign(final String content, final String key,
			final String encoding) {

		try {

			PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(
					Base64Codec.decode(key));

			KeyFactory keyf = KeyFactory.getInstance("RSA");

			PrivateKey priKey = keyf.generatePrivate(priPKCS8);

			Signature signature = Signature.getInstance("SHA1WithRSA");

			signature.initSign(priKey);
			// The content becomes bytes under the named charset, so the signer and the verifier
			// must use the same encoding.
			signature.update(content.getBytes(encoding));

			byte[] signed = signature.sign();

			return Base64Codec.encode(signed);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;

	}

}
