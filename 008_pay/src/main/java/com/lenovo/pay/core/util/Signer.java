/*
 * Produces a Base64 SHA1withRSA signature of a string. The RSA private key is given as
 * Base64-encoded PKCS#8 bytes, and the named charset turns the text into bytes.
 */
package com.lenovo.pay.core.util;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public final class Signer
{
    public static String sign(String contents, String singKey, String charset)
    {
        try
        {
            KeyFactory keyFactory;
            PrivateKey priKey;
            Signature signature;
            PKCS8EncodedKeySpec priPKCS8;
            byte[] signed;
            byte[] encodedKey = Base64.decode(singKey);
            priPKCS8 = new PKCS8EncodedKeySpec(encodedKey);
            keyFactory = KeyFactory.getInstance("RSA");
            priKey = keyFactory.generatePrivate(priPKCS8);
            signature = Signature.getInstance("SHA1WithRSA");
            signature.initSign(priKey);
            signature.update(contents.getBytes(charset));
            signed = signature.sign();
            return Base64.encode(signed);
        } catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }
}
