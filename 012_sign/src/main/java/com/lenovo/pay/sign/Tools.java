package com.lenovo.pay.sign;

import java.util.Map;

/**
 * 说明：
 * 加签方式(sign-type):RSA
 */
public class Tools {

    /**
     * 生成有序签名串
     *
     * @param params 要请求的参数
     * @return 拼接后的签名串
     */
    public static String createLinkString(Map<String, String> params) {
        return SignCore.createLinkString(params);
    }

    /**
     * RSA签名
     *
     * @param content            加签内容
     * @param privateKey         私钥
     * @param characterEncoding  字符集
     * @return 签名值
     */
    public static String sign(String content, String privateKey, String characterEncoding) {
        return Rsa.sign(content, privateKey, characterEncoding);
    }

    /**
     * RSA效验
     *
     * @param content            待签名数据
     * @param sign               签名值
     * @param ali_public_key     公钥
     * @param characterEncoding 字符集
     * @return 是否验签通过
     */
    public static boolean verify(String content, String sign, String ali_public_key, String characterEncoding) {
        return Rsa.verify(content, sign, ali_public_key, characterEncoding);
    }

    /**
     * 验证签名，用于签名参数
     *
     * @param params 需要签名的参数
     * @param sign   签名结果
     * @return 是否验签通过
     */
    public static boolean signVeryfy(Map<String, String> params, String sign, String publicKey, String characterEncoding) {
        // The string is built from the filtered map, not the raw params, so the sender must sign
        // the same filtered, ordered link string. Any difference between the two strings makes
        // verification fail.
        Map<String, String> sParaNew = SignCore.paraFilter(params);
        String preSignStr = createLinkString(sParaNew);

        boolean isSign = false;
        // Pass the same character encoding that was used for signing, since the signature covers
        // the encoded bytes of preSignStr.
        isSign = verify(preSignStr, sign, publicKey, characterEncoding);
        return isSign;
    }

    /**
     * 验证签名，用于签名字符串
     *
     * @param body       待签名的字符串
     * @param sign       签名结果
     * @param publickKey 公钥
     * @return 是否验签通过
     */
    public static boolean signVeryfy(String body, String sign, String publickKey, String characterEncoding) {
        boolean isSign = false;
        // The body is verified as given, with no filtering or reordering, so it must match the
        // signed string exactly.
        isSign = verify(body, sign, publickKey, characterEncoding);
        return isSign;
    }

}
