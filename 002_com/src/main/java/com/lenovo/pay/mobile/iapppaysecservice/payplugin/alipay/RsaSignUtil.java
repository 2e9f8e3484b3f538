/*
 * Creates and checks SHA1withRSA signatures over the UTF-8 bytes of a string. Keys and signatures
 * go in and out as Base64 text. Each method catches every exception and returns null or false.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payplugin.alipay;

import com.lenovo.pay.core.util.Base64;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

/**
 * RSA签名验签工具。
 */
public final class RsaSignUtil {
	
	/** 签名算法。 */
	private static final String SIGN_ALGORITHMS = "SHA1WithRSA";

	/**
	 * 签名。
	 * 
	 * @param content 待签名的内容
	 * @param privateKey RSA私钥
	 * @return 签名
	 */
	public static String sign(String content, String privateKey) {
		String charset = "utf-8";
		try {
			// The private key must be Base64 of PKCS#8 DER; a key in any other form throws and the
			// method returns null.
			PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(Base64.decode(privateKey));
			KeyFactory keyf = KeyFactory.getInstance("RSA");
			PrivateKey priKey = keyf.generatePrivate(priPKCS8);

			Signature signature = Signature
					.getInstance(SIGN_ALGORITHMS);

			signature.initSign(priKey);
			signature.update(content.getBytes(charset));

			byte[] signed = signature.sign();

			return Base64.encode(signed);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A null result means signing failed, whether from the key, the algorithm or the encoding.
		return null;
	}

	/**
	 * 验签。
	 * 
	 * @param content 待签名的内容
	 * @param sign 签名
	 * @param publicKey RSA公钥
	 * @return <code>true</code>表示签名正确，<code>false</code>表示签名不正确
	 */
	public static boolean verify(String content, String sign, String publicKey) {
		try {
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			// The public key must be Base64 of an X.509 SubjectPublicKeyInfo.
			byte[] encodedKey = Base64.decode(publicKey);
			PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));

			Signature signature = Signature
					.getInstance(SIGN_ALGORITHMS);

			signature.initVerify(pubKey);
			signature.update(content.getBytes("utf-8"));

			boolean bverify = signature.verify(Base64.decode(sign));
			return bverify;

		} catch (Exception e) {
			e.printStackTrace();
		}

		// A bad key or malformed signature also gives false, so callers cannot tell it apart from
		// a wrong signature.
		return false;
	}
}
