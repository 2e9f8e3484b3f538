/*
 * Signs and verifies UTF-8 text with SHA1withRSA using Base64-encoded keys: a PKCS#8 private key
 * for signing and an X.509 public key for verification. Both methods catch every exception, so
 * sign returns null and verify returns false when a key, the algorithm, or decoding fails.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payplugin.alipay;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

public final class RsaSigner {
	public static String sign(String content, String privateKey) {
        String charset = "utf-8";
        try{
        //private key
        PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec( Base64Coder.decode(privateKey) );
        KeyFactory keyf = KeyFactory.getInstance("RSA");
        PrivateKey priKey = keyf.generatePrivate(priPKCS8);

        java.security.Signature signature = java.security.Signature.getInstance("SHA1WithRSA");

        signature.initSign(priKey);
        signature.update( content.getBytes(charset) );

        byte[] signed = signature.sign();


		// The raw signature bytes are returned as Base64 text.
		return Base64Coder.encode(signed);
		}catch (Exception e) {
			e.printStackTrace();
		}

		return null;

	}
	/**
	 * <br>
	 * verify
	 * public key
	 * @param content 待验签的内容
	 * @param sign  签名值
	 * @param publickey 公钥
	 * @return
	 */
	public static boolean verify(String content, String sign, String publickey) {
        try
        {
        	KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            // The public key must be Base64 of an X.509 SubjectPublicKeyInfo encoding.
            byte[] encodedKey = Base64Coder.decode(publickey);
            PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));

			java.security.Signature signature = java.security.Signature.getInstance("SHA1WithRSA");

			signature.initVerify(pubKey);
			signature.update(content.getBytes("utf-8"));

			// The signature text is Base64-decoded before comparison; a malformed value throws and
			// yields false.
			boolean bverify = signature.verify( Base64Coder.decode(sign) );
			return bverify ;

		}
		catch (Exception e)
		{

			e.printStackTrace();
		}

		return false;

	}
}
